/*
 * Wraps the element that another list cell renderer produces in a selectable-item element. The
 * inner renderer supplies the content and this class adds the selection markup around it.
 */
package com.zenravia.webui.list;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;

public class SelectableWebListCellRenderer implements WebListCellRenderer {
    public static final QName SELECTABLE_ITEM_QNAME = DocumentFactory.getInstance().createQName("selectable-item", WebList.WEB_LIST_NAMESPACE);

    /**
     * Must be non-null when getListCellElement runs; it receives the same list, value and factory
     * unchanged.
     */
    protected WebListCellRenderer fieldSubRenderer;

    public SelectableWebListCellRenderer(WebListCellRenderer inSubRenderer) {
        fieldSubRenderer = inSubRenderer;
    }

    public Element getListCellElement(WebList inList, Object inValue, DocumentFactory inDocumentFactory) {
        Element selectableItemElem = inDocumentFactory.createElement(SELECTABLE_ITEM_QNAME);
        // With a DefaultWebListCellRenderer inside, the result is a selectable-item element
        // containing a node element containing a name element.
        selectableItemElem.add(getSubRenderer().getListCellElement(inList, inValue, inDocumentFactory));
        return selectableItemElem;
    }

    public WebListCellRenderer getSubRenderer() {
        return fieldSubRenderer;
    }

    public void setSubRenderer(WebListCellRenderer subRenderer) {
        fieldSubRenderer = subRenderer;
    }
}
