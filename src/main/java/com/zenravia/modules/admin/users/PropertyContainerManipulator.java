package com.zenravia.modules.admin.users;

import com.rensadex.users.PropertyContainer;
import com.rensadex.users.UserManagerException;

import java.util.Iterator;
import java.util.Map;

/**
 * Changes the properties of a user or group from request parameters. Each method picks its own
 * parameters by name and leaves the others alone.
 */
public class PropertyContainerManipulator {
  public static final String PROPERTY_PREFIX = "property.";

  /**
   * Each "property.NAME" parameter sets the property NAME to its value.
   */
  public void updateProperties(Map inParameters, PropertyContainer inContainer) throws UserManagerException {
    Iterator iter = inParameters.keySet().iterator();

    while(iter.hasNext()){
      String name = (String) iter.next();

      if(name.startsWith(PROPERTY_PREFIX)){
        // "property.email" sets "email"; the value is stored as given, a String or a String[].
        inContainer.put(name.substring(PROPERTY_PREFIX.length()), inParameters.get(name));
      }
    }
  }

  /**
   * The "newPropertyName" and "newPropertyValue" parameters, single or repeated side by side,
   * add properties; an empty name is skipped.
   */
  public void createProperties(Map inParameters, PropertyContainer inContainer) throws UserManagerException {
    String[] names = toArray(inParameters.get("newPropertyName"));
    String[] values = toArray(inParameters.get("newPropertyValue"));

    // Pairs go by position: with 3 names and 2 values, at most 2 properties are added.
    for(int i=0; i<names.length && i<values.length; i++){
      if(names[i].length()>0){
        inContainer.put(names[i], values[i]);
      }
    }
  }

  /**
   * Removes the properties named by the "deletePropertyNames" parameter, single or repeated.
   */
  public void deleteProperties(Map inParameters, PropertyContainer inContainer) throws UserManagerException {
    String[] names = toArray(inParameters.get("deletePropertyNames"));

    for(int i=0; i<names.length; i++){
      inContainer.remove(names[i]);
    }
  }

  /**
   * Null or any other type gives an empty array, so a missing parameter changes nothing.
   */
  protected String[] toArray(Object inValue){
    if(inValue instanceof String){
      return new String[] { (String) inValue };
    }
    else if(inValue instanceof String[]){
      return (String[]) inValue;
    }

    return new String[0];
  }
}
