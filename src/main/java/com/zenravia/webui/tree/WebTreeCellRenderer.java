package com.zenravia.webui.tree;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;

/**
 * A WebTreeCellRenderer is responsible for transforming a tree node
 * into an XML element.
 */
public interface WebTreeCellRenderer {
    /**
     * Transform a tree node into an XML Element.
     *
     * @param inTree The WebTree that this node belongs to.
     * @param inValue This is the value that should be transformed into an
     * XML element.  No type information is provided.
     * @param inFactory A DOM4J DocumentFactory.
     * @param inHasBeenExpanded True if this node has been expanded in the tree.
     * @param inIsLeaf True if the model reports this node as a leaf.
     * @return A DOM4J Element representing the tree node.
     */
    public Element getTreeCellElement(WebTree inTree,
                                      Object inValue,
                                      DocumentFactory inFactory,
                                      boolean inHasBeenExpanded,
                                      boolean inIsLeaf);
}
