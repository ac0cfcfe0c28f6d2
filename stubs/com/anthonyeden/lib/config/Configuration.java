/*
 * Stand-in written for this project: the configuration interface of the
 * com.anthonyeden.lib library, which no registry serves. Only the members
 * the project calls.
 */
package com.anthonyeden.lib.config;

import java.util.List;

/**
 * A node of a configuration tree: a name, a text value, attributes and child
 * nodes.
 */
public interface Configuration {

    public String getName();

    public String getValue();

    public String getValue(String inDefaultValue);

    public String getAttribute(String inName);

    public String getAttribute(String inName, String inDefaultValue);

    /**
     * @return the attribute names (Strings)
     */
    public List getAttributeNames();

    /**
     * @return the first child with the given name, or null
     */
    public Configuration getChild(String inName);

    /**
     * @return all children (Configuration objects)
     */
    public List getChildren();

    /**
     * @return the children with the given name (Configuration objects)
     */
    public List getChildren(String inName);

    /**
     * @return the value of the first child with the given name, or null
     */
    public String getChildValue(String inName);

    public String getChildValue(String inName, String inDefaultValue);
}
