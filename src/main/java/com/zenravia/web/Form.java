/*
 * Keeps a set of named string values as child elements under one dom4j root element, which is
 * created on first use as an element named "root" if none was set. Values are written and read by
 * child element name. The form's name is the root element's tag name, so renaming it renames the
 * element itself. Storage writes the whole owning document to a file named after the storage name
 * plus ".xml" under the home path, and reading it back replaces the root. The home path should
 * therefore be set before any storage call.
 */
package com.zenravia.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * The Form class contains a XML formatted set of name-value pairs.
 */
public class Form
	{
	protected Element fieldXmlRoot;
	protected String fieldName;
	protected String fieldHomePath;
	
public Form()
	{
	}

public Form(String inHomePath)
	{
	this.setHomePath(inHomePath);
	}

public Form(String inHomePath, String inName)
	{
	this.setHomePath(inHomePath);
	this.setName(inName);
	}

public String getHomePath()
	{
	return this.fieldHomePath;
	}
	
public void setHomePath(String inHomePath)
	{
	this.fieldHomePath = inHomePath;
	}
	
public String getName()
	{
	return this.getXmlRoot().getName();
	}
	
public void setName(String inName)
	{
	this.getXmlRoot().setName(inName);
	}
	
public void putAll(Map allParams)
	{
	// Keys are cast to String, so a key of another type throws ClassCastException. Entries whose
	// value is not a String are skipped silently.
	Iterator iter = allParams.entrySet().iterator();
	while (iter.hasNext())
		{
		Map.Entry entry = (Map.Entry)iter.next();
		String name = (String)entry.getKey();
		Object value = entry.getValue();
		if (value instanceof String)
			{this.put(name, (String)value);}
		}
	}
	
public void put(String inName, String inVal)
	{
	// An element with empty text returns "" rather than null, so it is updated in place. When
	// several children share a name, only the first is changed.
	if (this.get(inName) == null)
		{
		Element newElement = DocumentHelper.createElement(inName);
		newElement.setText(inVal);
		this.getXmlRoot().add(newElement);
		}
	else
		{this.getXmlRoot().element(inName).setText(inVal);}
	}
	
public boolean isValidSource(String inStorageName)
	{
	// A null name returns false here, instead of checking a file named "null.xml".
	if (inStorageName != null)
		{return this.getStorageFile(inStorageName).exists();}
	else
		{return false;}
	}
	
public void readFromStorage(String inStorageName)
		throws Exception
	{
	SAXReader reader = new SAXReader();
	// Do not resolve external entities or DTDs from stored files
	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	FileInputStream in = new FileInputStream(this.getStorageFile(inStorageName));
	try
		{
		Document document = reader.read(in);
		// Every value read or put before this call is discarded, because the root is replaced
		// outright.
		this.setXmlRoot(document.getRootElement());
		}
	finally
		{in.close();}
	}
	
protected File getStorageFile(String inStorageName)
	{
	// For example, home path "/data" and storage name "prefs" resolve to /data/prefs.xml.
	return new File(this.getHomePath(), inStorageName + ".xml");
	}

protected void setXmlRoot(Element inXmlRoot)
	{
	this.fieldXmlRoot = inXmlRoot;
	}

public String get(String inField)
	{
	Element el = this.getXmlRoot().element(inField);
	if (el != null)
		{return el.getText();}
	else
		{return null;}		
	}
	
protected Element getXmlRoot()
	{
	if (this.fieldXmlRoot == null)
		{this.fieldXmlRoot = DocumentHelper.createDocument().addElement("root");}
	return this.fieldXmlRoot;
	}

public void appendForm(Form otherForm)
	{
	// The other form's root is cloned, so later edits to either form stay separate. The clone is
	// nested as a child named after the other form.
	Element root = (Element)otherForm.getXmlRoot().clone();
	this.getXmlRoot().add(root);
	}

public void saveToStorage(String inStorageName)
		throws IOException
	{
	Writer writer = new FileWriter(this.getStorageFile(inStorageName));
	try
		{this.streamXml(writer);}
	finally
		{writer.close();}
	}

public String toXML()
		throws IOException
	{
	StringWriter stringWriter = new StringWriter();
	try
		{this.streamXml(stringWriter);}
	finally
		{stringWriter.close();}
	return stringWriter.toString();
	}

/**
 * Writes the owning document; trimmed text means surrounding whitespace in values is not
 * preserved.
 */
protected void streamXml(Writer inWriter)
		throws IOException
	{
	OutputFormat format = OutputFormat.createCompactFormat();
	format.setIndent(true);
	format.setNewlines(true);
	format.setTrimText(true);
	XMLWriter writer = new XMLWriter(inWriter, format);
	try
		{writer.write(this.getXmlRoot().getDocument());}
	finally
		{writer.close();}
	}
	
public Document toDocument()
	{
	// This is the live document, so changes made to it show up in this form's values.
	return this.getXmlRoot().getDocument();
	}
	
/**
 * Runs the XPath against the owning document.
 */
public List search(String inXPathSearch)
		throws Exception
	{
	return this.getXmlRoot().getDocument().selectNodes(inXPathSearch);
	}
	
}
