/*
 * Adapts a Swing TreeModel to WebTreeModel by passing each of the five calls through unchanged, so
 * an existing Swing tree can be rendered by WebTree. Node objects are whatever the Swing model
 * returns, so the cell renderer must handle those types rather than DefaultWebTreeNode.
 */
package com.zenravia.webui.tree;

import javax.swing.tree.TreeModel;

/**
 * This class provides a WebTreeModel that wraps a standard swing TreeModel.
 */
public class DelegatingTreeModel implements WebTreeModel {
    /**
     * Set only by the constructor; a null model makes the first forwarded call throw
     * NullPointerException.
     */
    protected TreeModel fieldTreeModel;

    public DelegatingTreeModel(TreeModel inTreeModel) {
        fieldTreeModel = inTreeModel;
    }

    /**
     * @see javax.swing.tree.TreeModel#getRoot()
     */
    public Object getRoot() {
        return fieldTreeModel.getRoot();
    }

    /**
     * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
     */
    public Object getChild(Object parent, int index) {
        return fieldTreeModel.getChild(parent, index);
    }

    /**
     * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
     */
    public int getChildCount(Object parent) {
        return fieldTreeModel.getChildCount(parent);
    }

    /**
     * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
     */
    public boolean isLeaf(Object node) {
        return fieldTreeModel.isLeaf(node);
    }

    /**
     * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
     */
    public int getIndexOfChild(Object parent, Object child) {
        return fieldTreeModel.getIndexOfChild(parent, child);
    }
}
