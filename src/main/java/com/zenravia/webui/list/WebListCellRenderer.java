package com.zenravia.webui.list;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;

/**
 * Turns a value from a WebList's model into an XML element.
 */
public interface WebListCellRenderer {
    /**
     * Returns one element per value; the factory is the one render uses for the whole document.
     */
    public Element getListCellElement(WebList inList, Object inValue, DocumentFactory inFactory);
}
