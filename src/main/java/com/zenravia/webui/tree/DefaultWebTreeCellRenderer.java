/*
 * Renders one tree node as a node element carrying the expansion and leaf flags that WebTree
 * computes, followed by the node's id, name, url and icon-url read from a DefaultWebTreeNode. For
 * example, an expanded branch with id 7 gives a node element with has-been-expanded="true",
 * leaf="false" and id="7", plus a name child.
 */
package com.zenravia.webui.tree;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultWebTreeCellRenderer implements WebTreeCellRenderer {
    public static final QName NODE_QNAME = new QName("node", WebTree.WEB_TREE_NAMESPACE);
    public static final QName NAME_QNAME = new QName("name", WebTree.WEB_TREE_NAMESPACE);

    public Element getTreeCellElement(WebTree inTree,
                                      Object inValue,
                                      DocumentFactory inFactory,
                                      boolean inHasBeenExpanded,
                                      boolean inLeaf) {
        Element elem = inFactory.createElement(NODE_QNAME);

        // String.valueOf writes each flag as the text true or false.
        elem.addAttribute("has-been-expanded", String.valueOf(inHasBeenExpanded));
        elem.addAttribute("leaf", String.valueOf(inLeaf));

        fillInElement(elem, inTree, inFactory, inValue);
        return elem;
    }

    private void fillInElement(Element inElement, WebTree inTree, DocumentFactory inFactory, Object inValue) {
        // Only DefaultWebTreeNode values are accepted here. A model such as DelegatingTreeModel
        // that returns other node types needs a different renderer, or this cast throws
        // ClassCastException.
        DefaultWebTreeNode node = (DefaultWebTreeNode)inValue;

        inElement.addAttribute("id", String.valueOf(node.getID()));

        Element nameElem = inFactory.createElement(NAME_QNAME);
        nameElem.setText(node.getName());
        inElement.add(nameElem);

        if (node.getURL() != null) {
            inElement.addAttribute("url", node.getURL());
        }

        if (node.getIconURL() != null) {
            inElement.addAttribute("icon-url", node.getIconURL());
        }
    }
}
