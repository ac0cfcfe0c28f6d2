/*
 * Holds the name, link URL and icon URL that DefaultWebListCellRenderer writes for one list entry;
 * every field can be changed through its setter and any of them may be null.
 */
package com.zenravia.webui.list;

public class DefaultWebListNode {
    protected String fieldName;
    protected String fieldURL;
    protected String fieldIconURL;

    /**
     * The shorter constructors pass null for the URL and icon URL, so the renderer leaves those
     * attributes out.
     */
    public DefaultWebListNode(String inName) {
        this(inName, null, null);
    }

    public DefaultWebListNode(String inName, String inURL) {
        this(inName, inURL, null);
    }

    public DefaultWebListNode(String inName, String inURL, String inIconURL) {
        fieldName = inName;
        fieldURL = inURL;
        fieldIconURL = inIconURL;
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

    public void setIconURL(String iconURL) {
        fieldIconURL = iconURL;
    }
}
