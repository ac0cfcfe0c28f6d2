package com.zenravia.webui.tree;

/**
 * WebTreeModel reads like a Swing TreeModel, providing access to tree nodes.
 * Nodes may be arbitrary Object instances.
 *
 * @see WebTreeCellRenderer for how these Objects are rendered.
 *
 * @see DefaultWebTreeModel for a concrete implementation, and
 * @see DelegatingTreeModel for a model that wraps a regular javax.swing
 * TreeModel.
 */
public interface WebTreeModel {
    /**
     * @see javax.swing.tree.TreeModel#getRoot()
     */
    public Object getRoot();
    /**
     * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
     */
    public Object getChild(Object parent, int index);
    /**
     * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
     */
    public int getChildCount(Object parent);
    /**
     * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
     */
    public boolean isLeaf(Object node);
    /**
     * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
     */
    public int getIndexOfChild(Object parent, Object child);
}
