/*
 * Shared base for users and groups kept as XML files: it holds the file, a lazily parsed root
 * element and a map of string properties. Subclasses read their state from getRootElement in load,
 * helped by loadSet and loadProperties, and implement save by building a fresh document with
 * createPropertiesElement and writing it with saveDocument. Every property change validates its
 * input first and then calls save, so the change is on disk when the call returns. getProperties
 * exposes only a read-only view of the map.
 */
package com.rensadex.users.filesystem;

import com.rensadex.users.InvalidPropertyNameException;
import com.rensadex.users.PropertyContainer;
import com.rensadex.users.UnsupportedPropertyTypeException;
import com.rensadex.users.UserManagerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Base class for file system users and groups.
 */
public abstract class FileSystemObject implements PropertyContainer {

   protected File fieldFile;
   /**
    * Cached on the first getRootElement call and never refreshed, so saves made later do not
    * change it.
    */
   protected Element fieldRootElement;
   /**
    * Maps property names to String values; stays null until loadProperties or getRealProperties
    * fills it.
    */
   protected Map fieldProperties;

   protected FileSystemObject(File inFile) {
      fieldFile = inFile;
   }

   public File getFile() {
      return fieldFile;
   }

   protected void setFile(File file) {
      fieldFile = file;
   }

   public Object get(String inPropertyName) {
      // Returns null for a name that was never set.
      return getRealProperties().get(inPropertyName);
   }

   public void putAll(Map inProperties) throws UserManagerException {
      Iterator iter = inProperties.entrySet().iterator();
      while (iter.hasNext()) {
         Map.Entry entry = (Map.Entry) iter.next();
         // Every entry is checked before any is stored, so a map with one bad entry, such as
         // {"a":"x", "1b":"y"}, throws on "1b" and leaves "a" unset. A key that is not a String
         // fails the cast with a ClassCastException.
         validateProperty((String) entry.getKey(), entry.getValue());
      }

      getRealProperties().putAll(inProperties);
      save();
   }

   public void put(String inPropertyName, Object inPropertyValue)
         throws UserManagerException
   {
      validateProperty(inPropertyName, inPropertyValue);

      getRealProperties().put(inPropertyName, inPropertyValue);
      save();
   }

   public void remove(String inPropertyName) throws UserManagerException {
      // Removing an absent name still rewrites the file.
      getRealProperties().remove(inPropertyName);
      save();
   }

   public Map getProperties() {
      // Collections.unmodifiableMap returns a view, so later puts show through it, but callers
      // cannot change it.
      return Collections.unmodifiableMap(getRealProperties());
   }

   protected void validateProperty(String inName, Object inValue)
         throws UserManagerException
   {
      // The name must match isValidName, e.g. "first.name" is accepted and "first name" is
      // rejected.
      if (!isValidName(inName)) {
         throw new InvalidPropertyNameException(
            "The property name " + inName + " is invalid.  Property " +
            "names must start with an underscore or letter, and each " +
            "subsequent character must be an underscore, period, " +
            "letter, or digit."
         );
      }

      // Only String values are allowed, which keeps the toString calls in createPropertiesElement
      // and the reload in loadProperties lossless.
      if (!(inValue instanceof String)) {
         throw new UnsupportedPropertyTypeException(
            "Cannot support a property of type " +
               inValue.getClass().getName()
         );
      }
   }

   /**
    * Examples: "_x" and "first.name2" are valid; "2nd", "a b" and "" are not. Character.isLetter
    * also accepts non-ASCII letters such as 'é'.
    */
   protected boolean isValidName(String inName) {
      if ((inName == null) || (inName.length() == 0)) {
         return false;
      }

      char c = inName.charAt(0);
      if ((c != '_') && !Character.isLetter(c)) {
         return false;
      }

      for (int i = 1; i < inName.length(); i++) {
         c = inName.charAt(i);
         if ((c != '_') && (c != '.') && (!Character.isLetter(c))
               && (!Character.isDigit(c)))
         {
            return false;
         }
      }

      return true;
   }

   protected Element getRootElement() throws UserManagerException {
      // The file is parsed only on the first call; later calls return the cached element.
      if (fieldRootElement == null) {
         Document doc = null;
         try {
            SAXReader reader = new SAXReader();
            // Refuse DOCTYPE declarations so no external entities are resolved
            reader.setFeature(
               "http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream in = new FileInputStream(getFile());
            try {
               doc = reader.read(in);
            }
            finally {
               // Closing in finally releases the file even when parsing throws.
               in.close();
            }
         }
         catch (Exception ex) {
            // Any failure, such as a missing file, malformed XML or a DOCTYPE rejected by the
            // feature above, becomes a UserManagerException naming the file.
            throw new UserManagerException(
               "Could not load XML file " + getFile(),
               ex
            );
         }
         // Reached only after a successful read, so doc is non-null here.
         fieldRootElement = doc.getRootElement();
      }
      return fieldRootElement;
   }

   protected Set loadSet(Element inListElement) {
      HashSet set = new HashSet();
      // A missing list element yields an empty set; element names are ignored and only direct
      // children are read.
      if (inListElement != null) {
         Iterator iter = inListElement.elements().iterator();
         while (iter.hasNext()) {
            Element itemElem = (Element) iter.next();
            set.add(itemElem.getTextTrim());
         }
      }
      return set;
   }

   protected void saveDocument(Document inDocument)
      throws UserManagerException
   {
      try {
         // Opening the stream truncates the file, so its old content is lost once the writer is
         // created.
         Writer writer = new OutputStreamWriter(
            new FileOutputStream(getFile()), "UTF-8");
         try {
            new XMLWriter(writer).write(inDocument);
         }
         finally {
            // Closing flushes the writer; without it the buffered XML might never reach the file.
            writer.close();
         }
      }
      catch (Exception ex) {
         throw new UserManagerException(
            "Could not save user XML file: " + getFile(), ex
         );
      }
   }

   protected Element createPropertiesElement(DocumentFactory inFactory,
                                             String inElementName)
   {
      // Each entry becomes <property name="..." value="..."/>, the form loadProperties reads back.
      Element propertiesElem = inFactory.createElement(inElementName);
      Iterator iter = getRealProperties().entrySet().iterator();
      while (iter.hasNext()) {
         Map.Entry entry = (Map.Entry) iter.next();
         Element propertyElem = inFactory.createElement("property");
         propertyElem.addAttribute("name", entry.getKey().toString());
         propertyElem.addAttribute("value", entry.getValue().toString());
         propertiesElem.add(propertyElem);
      }
      return propertiesElem;
   }

   protected void loadProperties(Element inPropertiesElement) {
      Map properties = new HashMap();
      if (inPropertiesElement != null) {
         Iterator iter = inPropertiesElement.elementIterator();
         while (iter.hasNext()) {
            Element elem = (Element) iter.next();
            // Children with any other name are skipped, a property missing either attribute is
            // dropped, and a repeated name keeps its last value.
            if (elem.getName().equals("property")) {
               String name = elem.attributeValue("name");
               String value = elem.attributeValue("value");
               if (name != null && value != null) {
                  properties.put(name, value);
               }
            }
         }
      }
      // Replaces the whole map, so properties held only in memory are discarded.
      fieldProperties = properties;
   }

   protected Map getRealProperties() {
      // Created lazily so get and put work even when loadProperties has not run.
      if (fieldProperties == null) {
         fieldProperties = new HashMap();
      }
      return fieldProperties;
   }

   /**
    * Implementations must write the object's full state, since saveDocument replaces the file.
    */
   protected abstract void save() throws UserManagerException;

}
