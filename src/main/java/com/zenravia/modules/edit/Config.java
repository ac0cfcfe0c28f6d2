package com.zenravia.modules.edit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * An editable page configuration: the root element of a &lt;page&gt;
 * document with its template, generators, content file, page actions and
 * properties.
 */
public class Config
  {
  protected Element fieldConfig;

  public void setConfig (Element inConfig)
    {
    fieldConfig = inConfig;
    }

  /**
   * A new Config starts as an empty &lt;page&gt; document.
   */
  public Element getConfig ()
    {
    if (fieldConfig == null)
      fieldConfig = DocumentHelper.createDocument ().addElement ("page");
    return fieldConfig;
    }

  public boolean isEmpty ()
    {
    // Only child elements count; text and attributes do not.
    return getConfig ().elements ().isEmpty ();
    }

  /**
   * Removes every element with the name.
   */
  public void removeElements (String inName)
    {
    Iterator iter = getConfig ().elements (inName).iterator ();
    while (iter.hasNext ())
      getConfig ().remove ((Element) iter.next ());
    }

  /**
   * Removes the first element with the name, if any.
   */
  public void removeElement (String inName)
    {
    Element element = getConfig ().element (inName);
    if (element != null)
      getConfig ().remove (element);
    }

  /**
   * Sets the text of the first element with the name, adding it if there is
   * none.
   */
  public void saveElement (String inName, String inValue)
    {
    Element element = getConfig ().element (inName);
    if (element == null)
      element = getConfig ().addElement (inName);
    // setText replaces any text the element already had.
    element.setText (inValue);
    }

  /**
   * @return a copy of the property names, in order
   */
  public List getAllProperties ()
    {
    List names = new ArrayList ();
    Iterator iter = getConfig ().elements ("property").iterator ();
    while (iter.hasNext ())
      names.add (((Element) iter.next ()).attributeValue ("name"));
    return names;
    }

  /**
   * Only the first property with the name is removed; any duplicates stay.
   */
  public void removeProperty (String inName)
    {
    Element property = findProperty (inName);
    if (property != null)
      getConfig ().remove (property);
    }

  public void saveProperty (String inName, String inValue)
    {
    Element property = findProperty (inName);
    if (property == null)
      property = getConfig ().addElement ("property").addAttribute ("name", inName);
    property.setText (inValue);
    }

  protected Element findProperty (String inName)
    {
    Iterator iter = getConfig ().elements ("property").iterator ();
    while (iter.hasNext ())
      {
      Element property = (Element) iter.next ();
      // Properties lacking a name attribute never match.
      if (inName.equals (property.attributeValue ("name")))
        return property;
      }
    return null;
    }
  }
