package com.rensadex.users;

import java.util.Collection;

/**
 * <p/>
 * Encapsulates information about a user. Some attributes like names and email
 * addresses are defined, while other attributes can be associated with the user
 * by using the put() method defined in the PropertyContainer
 * interface.  Property values can be Strings, primitive types, or any
 * arbitrary java object.  However, the values must be serializable in some
 * fashion by the implementation of the interface.
 */
public interface User extends PropertyContainer {
   //User property names
   public static String FIRST_NAME_PROPERTY = "firstName";
   /**
    * These names are the keys in the properties map and in the saved "property" elements. Renaming
    * one leaves properties saved under the old name unreachable from the getters.
    */
   public static String LAST_NAME_PROPERTY = "lastName";
   public static String EMAIL_PROPERTY = "email";

   /**
    * Returns the user's user name, used as the unique identifier for the user.
    */
   String getUserName();

   /**
    * Gets the groups the user is associated with.  A user gains all
    * permissions given to the group.
    *
    * @return a collection of Group objects
    */
   Collection getGroups();

   /**
    * Determines whether the user has a particular permission.  The permission
    * is invalid if the user does not have the permission in any of their
    * groups.
    */
   boolean hasPermission(String inPermission);

   /**
    * Sets the user's password.  Any modifications in behavior necessary to
    * implement password security must be implemented by the implementation.
    */
   void setPassword(String inPassword) throws UserManagerException;

   /**
    * Gets the first name of the user.
    */
   public String getFirstName();

   /**
    * Gets the last name of the user.
    */
   public String getLastName();

   /**
    * Gets the email address of the user.
    */
   public String getEmail();

}
