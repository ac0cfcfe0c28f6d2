/*
 * Renders one list value as a node element in the list namespace. The element holds a name child
 * element and optional url and icon-url attributes, all read from a DefaultWebListNode.
 */
package com.zenravia.webui.list;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultWebListCellRenderer implements WebListCellRenderer {
    public static final QName NODE_QNAME = new QName("node", WebList.WEB_LIST_NAMESPACE);
    public static final QName NAME_QNAME = new QName("name", WebList.WEB_LIST_NAMESPACE);

    public Element getListCellElement(WebList inList, Object inValue, DocumentFactory inFactory) {
        Element elem = inFactory.createElement(NODE_QNAME);
        // The value must be a DefaultWebListNode; any other type throws ClassCastException at this
        // cast.
        DefaultWebListNode node = (DefaultWebListNode)inValue;

        Element nameElem = inFactory.createElement(NAME_QNAME);
        nameElem.setText(node.getName());
        elem.add(nameElem);

        // A null URL leaves the attribute off rather than writing an empty one, and the icon URL
        // below works the same way.
        if (node.getURL() != null) {
            elem.addAttribute("url", node.getURL());
        }

        if (node.getIconURL() != null) {
            elem.addAttribute("icon-url", node.getIconURL());
        }

        return elem;
    }
}
