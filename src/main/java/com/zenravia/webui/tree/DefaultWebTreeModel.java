/*
 * Implements WebTreeModel over DefaultWebTreeNode objects by casting each node argument and
 * passing the question to the node itself. The tree structure lives in the nodes, and the model
 * only holds the root.
 */
package com.zenravia.webui.tree;

/**
 * Stores the structure of a tree.  Each node is represented by a
 * DefaultWebTreeNode.
 *
 * @see WebTree
 */
public class DefaultWebTreeModel implements WebTreeModel {
    protected DefaultWebTreeNode fieldRoot;

    /**
     * Leaves the root null, so WebTree.render writes an empty tree element until setRoot is
     * called.
     */
    public DefaultWebTreeModel() {
    }

    public DefaultWebTreeModel(DefaultWebTreeNode inRoot) {
        fieldRoot = inRoot;
    }

    public Object getRoot() {
        return fieldRoot;
    }

    public void setRoot(DefaultWebTreeNode inRoot) {
        fieldRoot = inRoot;
    }

    /**
     * Any parent that is not a DefaultWebTreeNode throws ClassCastException here and in the other
     * lookups.
     */
    public Object getChild(Object parent, int index) {
        return ((DefaultWebTreeNode)parent).getChild(index);
    }

    public int getChildCount(Object parent) {
        return ((DefaultWebTreeNode)parent).getChildCount();
    }

    public boolean isLeaf(Object node) {
        return ((DefaultWebTreeNode) node).isLeaf();
    }

    public int getIndexOfChild(Object parent, Object child) {
        return ((DefaultWebTreeNode)parent).getIndexOfChild((DefaultWebTreeNode)child);
    }
}
