/*
 * Builds the XML for a tree by starting at the model's root and recursing into the children of
 * nodes marked as expanded, while the cell renderer produces each node's element. Expansion state
 * is kept per node object inside the tree. Callers mark nodes with expandNode, and the next render
 * includes those nodes' children. A missing model, renderer or name falls back to an empty
 * DefaultWebTreeModel, a DefaultWebTreeCellRenderer and the name WebTree.
 */
package com.zenravia.webui.tree;

import java.util.Map;
import java.util.WeakHashMap;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Renders a tree as an XML document.
 * Delegates to a WebTreeModel for node storage and to a WebTreeCellRenderer
 * for turning nodes into elements.  Only the children of expanded nodes
 * are rendered.
 *
 * @see javax.swing.tree.TreeModel
 */
public class WebTree {
    public static final Namespace WEB_TREE_NAMESPACE = Namespace.get("tree", "http://www.webui.example/xmlns/WebUI/Tree");
    public static final QName TREE_QNAME = new QName("tree", WebTree.WEB_TREE_NAMESPACE);
    public static final QName CHILDREN_QNAME = new QName("children", WebTree.WEB_TREE_NAMESPACE);

    protected WebTreeModel fieldModel;
    protected WebTreeCellRenderer fieldCellRenderer;
    /**
     * Keys are held weakly, so an entry goes away once the node is no longer reachable elsewhere;
     * lookups use the node's equals and hashCode.
     */
    protected WeakHashMap fieldExpandedNodes;
    protected String fieldName;

    public WebTree(WebTreeModel inModel) {
        fieldModel = inModel;
    }

    public WebTreeModel getModel() {
        if (fieldModel == null) {
            fieldModel = new DefaultWebTreeModel();
        }

        return fieldModel;
    }

    public void setModel(WebTreeModel model) {
        fieldModel = model;
    }

    public WebTreeCellRenderer getCellRenderer() {
        if (fieldCellRenderer == null) {
            fieldCellRenderer = new DefaultWebTreeCellRenderer();
        }

        return fieldCellRenderer;
    }

    public void setCellRenderer(WebTreeCellRenderer cellRenderer) {
        fieldCellRenderer = cellRenderer;
    }

    public Document render() {
        DocumentFactory factory = DocumentFactory.getInstance();

        Element rootElem = factory.createElement(TREE_QNAME);

        // With no root, the document is just an empty tree element, without even the name
        // attribute.
        if (getModel().getRoot() != null) {
            rootElem.addAttribute("name", getName());
            rootElem.add(renderNode(factory, getModel().getRoot()));
        }

        return factory.createDocument(rootElem);
    }

    public String getName() {
        if (fieldName == null) {
            fieldName = "WebTree";
        }

        return fieldName;
    }

    public void setName(String inName) {
        fieldName = inName;
    }

    public boolean hasBeenExpanded(Object inNode) {
        return getExpandedNodes().containsKey(inNode);
    }

    public void expandNode(Object inNode) {
        // The node is stored as both key and value, and hasBeenExpanded checks only whether the
        // key is present.
        getExpandedNodes().put(inNode, inNode);
    }

    protected Map getExpandedNodes() {
        if (fieldExpandedNodes == null) {
            fieldExpandedNodes = new WeakHashMap();
        }

        return fieldExpandedNodes;
    }

    protected Element renderNode(DocumentFactory inFactory, Object inNode) {
        Element nodeElem = getCellRenderer().getTreeCellElement(this, inNode, inFactory, hasBeenExpanded(inNode), getModel().isLeaf(inNode));

        // An expanded non-leaf gets a children element even when it has zero children. Example: an
        // expanded root with two unexpanded children gives tree, then node, then children, then
        // two node elements with no children of their own.
        if (!getModel().isLeaf(inNode) && hasBeenExpanded(inNode)) {
            Element childrenElem = inFactory.createElement(CHILDREN_QNAME);
            nodeElem.add(childrenElem);
            for (int i = 0; i < getModel().getChildCount(inNode); i++) {
                childrenElem.add(renderNode(inFactory, getModel().getChild(inNode, i)));
            }
        }
        return nodeElem;
    }
}
