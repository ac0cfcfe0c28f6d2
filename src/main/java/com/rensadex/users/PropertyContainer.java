package com.rensadex.users;

import java.util.Map;

/**
 * Name-value store shared by users and groups. The file-system implementation writes the whole
 * backing file on every put, putAll and remove.
 */
public interface PropertyContainer {

   /**
    * Gets the value of the property with the given name, or null if there is
    * no property of that name.
    */
   Object get(String inName);

   /**
    * Sets the value of a property in the user.  The value passed in to the
    * method must be an object type that the implementation supports for
    * serialization.
    */
   void put(String inName, Object inValue) throws UserManagerException;

   /**
    * Adds many property/value pairs to the user.  Each value in the map
    * must be an object type that the implementation supports for
    * serialization.
    */
   void putAll(Map inProperties) throws UserManagerException;

   /**
    * Removes a property from the user.
    */
   void remove(String inName) throws UserManagerException;

   /**
    * Returns an immutable Map of all properties in the user.
    */
   Map getProperties();

}
