package com.rensadex.users;

import java.util.Collection;

/**
 * Defines a user group, which is a set of users that inherit a set of
 * permissions.
 */
public interface Group extends PropertyContainer {

   /**
    * Gets all users in the group.
    *
    * @return a collection of User objects
    */
   Collection getUsers();

   /**
    * Gets all permissions granted to users in this group.
    *
    * @return a collection of permission names
    */
   Collection getPermissions();

   /**
    * Returns the name of the group.
    */
   public String getName();

   /**
    * Adds a user to the group.
    *
    * @param inUser the user to add to the group
    */
   public void addUser(User inUser) throws UserManagerException;

   /**
    * Removes a user from the group.
    *
    * @param inUser the user to remove from the group
    */
   public void removeUser(User inUser) throws UserManagerException;

   /**
    * Adds a permission to the group.
    *
    * @param inPermission the permission to add to the group
    */
   public void addPermission(String inPermission) throws UserManagerException;

   /**
    * Removes a permission from the group.
    *
    * @param inPermission the permission to remove from the group
    */
   public void removePermission(String inPermission)
      throws UserManagerException;

   /**
    * Determines whether the group has a permission.
    */
   public boolean hasPermission(String inPermission);

}
