package com.zenravia.webui.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a DefaultWebTreeModel: a name, an optional URL and icon URL, and
 * a list of child nodes.  A node without children is a leaf.
 */
public class DefaultWebTreeNode {
    protected static int fieldNextID;

    protected int fieldID;
    protected String fieldName;
    protected String fieldURL;
    protected String fieldIconURL;
    protected List fieldChildren;

    public DefaultWebTreeNode(String inName, String inURL) {
        fieldID = nextID();
        fieldName = inName;
        fieldURL = inURL;
    }

    protected static synchronized int nextID() {
        return fieldNextID++;
    }

    /**
     * Unique among the nodes created in this class loader.
     */
    public int getID() {
        return fieldID;
    }

    public String getName() {
        return fieldName;
    }

    public void setName(String name) {
        fieldName = name;
    }

    public String getURL() {
        return fieldURL;
    }

    public void setURL(String url) {
        fieldURL = url;
    }

    public String getIconURL() {
        return fieldIconURL;
    }

    public List getChildren() {
        if (fieldChildren == null) {
            fieldChildren = new ArrayList();
        }

        return fieldChildren;
    }

    public void addChild(DefaultWebTreeNode inChild) {
        getChildren().add(inChild);
    }

    public DefaultWebTreeNode getChild(int inIndex) {
        return (DefaultWebTreeNode)getChildren().get(inIndex);
    }

    public int getChildCount() {
        return getChildren().size();
    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    public int getIndexOfChild(DefaultWebTreeNode inChild) {
        return getChildren().indexOf(inChild);
    }
}
