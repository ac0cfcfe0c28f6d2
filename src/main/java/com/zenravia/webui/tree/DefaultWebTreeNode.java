package com.zenravia.webui.tree;

import com.zenravia.webui.list.DefaultWebListNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a DefaultWebTreeModel: a list node with an ID and a list of
 * child nodes.  A node without children is a leaf.
 */
public class DefaultWebTreeNode extends DefaultWebListNode {
    /**
     * Shared by every node; the first node gets ID 0.
     */
    protected static int fieldNextID;

    protected int fieldID;
    protected List fieldChildren;

    public DefaultWebTreeNode(String inName, String inURL) {
        super(inName, inURL);
        fieldID = nextID();
    }

    /**
     * Synchronized so that two nodes created at the same time never draw the same ID.
     */
    protected static synchronized int nextID() {
        return fieldNextID++;
    }

    /**
     * Unique among the nodes created in this class loader.
     */
    public int getID() {
        return fieldID;
    }

    public List getChildren() {
        // Created on first use, so a node that never has children allocates no list.
        if (fieldChildren == null) {
            fieldChildren = new ArrayList();
        }

        return fieldChildren;
    }

    public void addChild(DefaultWebTreeNode inChild) {
        getChildren().add(inChild);
    }

    public DefaultWebTreeNode getChild(int inIndex) {
        // Throws IndexOutOfBoundsException when the index is outside 0 to getChildCount() - 1.
        return (DefaultWebTreeNode)getChildren().get(inIndex);
    }

    public int getChildCount() {
        return getChildren().size();
    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    public int getIndexOfChild(DefaultWebTreeNode inChild) {
        // Returns -1 when the node is not a child of this one.
        return getChildren().indexOf(inChild);
    }
}
