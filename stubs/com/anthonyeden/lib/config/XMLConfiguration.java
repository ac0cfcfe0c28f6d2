/*
 * Stand-in written for this project: the XML configuration of the
 * com.anthonyeden.lib library, which no registry serves. Backed by dom4j.
 */
package com.anthonyeden.lib.config;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * A Configuration read from an XML document; each element is a node, its
 * trimmed text the value.
 */
public class XMLConfiguration implements Configuration {

    protected Element fieldElement;

    public XMLConfiguration(File inFile) throws ConfigurationException {
        try {
            fieldElement = read(new SAXReader().read(inFile));
        } catch (DocumentException e) {
            throw new ConfigurationException("Could not read " + inFile, e);
        }
    }

    public XMLConfiguration(InputStream in) throws ConfigurationException {
        try {
            fieldElement = read(new SAXReader().read(in));
        } catch (DocumentException e) {
            throw new ConfigurationException("Could not read configuration", e);
        }
    }

    public XMLConfiguration(Reader inReader) throws ConfigurationException {
        try {
            fieldElement = read(new SAXReader().read(inReader));
        } catch (DocumentException e) {
            throw new ConfigurationException("Could not read configuration", e);
        }
    }

    public XMLConfiguration(URL inURL) throws ConfigurationException {
        try {
            fieldElement = read(new SAXReader().read(inURL));
        } catch (DocumentException e) {
            throw new ConfigurationException("Could not read " + inURL, e);
        }
    }

    /**
     * Reads the named file; a file that cannot be read throws an
     * IllegalArgumentException.
     */
    public XMLConfiguration(String inFileName) {
        try {
            fieldElement = read(new SAXReader().read(new File(inFileName)));
        } catch (DocumentException e) {
            throw new IllegalArgumentException("Could not read " + inFileName, e);
        }
    }

    protected XMLConfiguration(Element inElement) {
        fieldElement = inElement;
    }

    private static Element read(Document inDocument) {
        return inDocument.getRootElement();
    }

    public String getName() {
        return fieldElement.getName();
    }

    public String getValue() {
        return fieldElement.getTextTrim();
    }

    public String getValue(String inDefaultValue) {
        String value = getValue();
        return (value == null) ? inDefaultValue : value;
    }

    public String getAttribute(String inName) {
        return fieldElement.attributeValue(inName);
    }

    public String getAttribute(String inName, String inDefaultValue) {
        String value = getAttribute(inName);
        return (value == null) ? inDefaultValue : value;
    }

    public List getAttributeNames() {
        List names = new ArrayList();
        for (Iterator iter = fieldElement.attributeIterator(); iter.hasNext();) {
            names.add(((Attribute) iter.next()).getName());
        }
        return names;
    }

    public Configuration getChild(String inName) {
        Element child = fieldElement.element(inName);
        return (child == null) ? null : new XMLConfiguration(child);
    }

    public List getChildren() {
        return wrap(fieldElement.elements());
    }

    public List getChildren(String inName) {
        return wrap(fieldElement.elements(inName));
    }

    public String getChildValue(String inName) {
        Configuration child = getChild(inName);
        return (child == null) ? null : child.getValue();
    }

    public String getChildValue(String inName, String inDefaultValue) {
        String value = getChildValue(inName);
        return (value == null) ? inDefaultValue : value;
    }

    private static List wrap(List inElements) {
        List children = new ArrayList(inElements.size());
        for (Iterator iter = inElements.iterator(); iter.hasNext();) {
            children.add(new XMLConfiguration((Element) iter.next()));
        }
        return children;
    }
}
