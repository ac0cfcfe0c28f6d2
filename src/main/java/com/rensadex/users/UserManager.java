package com.rensadex.users;

import java.util.Collection;

/**
 * Interface for an authentication manager - a facility for obtaining
 * information about users and groups, and authenticating username and
 * password combinations.
 *
 * This interface is defined to be as open as possible with respect to the
 * vision and the implementation details of the user manager.  Additional
 * features or methods can be added to the concrete implementation class if
 * desired or needed.
 */
public interface UserManager {

   /**
    * Returns information about a single user or null if the user does not exist
    * and cannot be created.
    */
   User getUser(String inUserName) throws UserManagerException;

   /**
    * Returns true if the supplied username and password combination are a valid
    * way of authenticating a user.
    */
   boolean authenticate(User inUser, String inPassword)
      throws UserManagerException;

   /**
    * Creates a new user.
    *
    * If the manager supports the notion of user groups, the implementation
    * should place new users in a default group as appropriate.
    *
    * If the user name and password are valid, the implementation must return
    * a valid User object.  If the user already exists, the implementation
    * should not overwrite the existing user- it must throw an exception
    * to prevent unintentional overwrites.
    */
   User createUser(String inUserName, String inPassword)
      throws UserManagerException;

   /**
    * Returns all users. This could be a lot of users!!
    *
    * @return an unmodifiable collection object of user objects.
    */
   Collection getUsers();

   /**
    * Deletes a user. After this operation, there should not be any record of
    * the user in the user manager.  If the implementation allows for soft
    * deletes (ie, setting an active flag to false), then the implementation
    * must manually remove the user from any groups it is associated with.
    */
   void deleteUser(User inUser) throws UserManagerException;

   /**
    * Returns information about a single group or null if the group does not
    * exist.  The implementation should not attempt to create the group
    * automatically- a separate method, createGroup(), is used to
    * handle adding new groups.
    */
   Group getGroup(String inGroupName) throws UserManagerException;

   /**
    * Creates a new group.
    *
    * If the group already exists, the manager should throw an exception
    * to catch cases where the client is unintentionally overwriting a group.
    */
   Group createGroup(String inGroupName) throws UserManagerException;

   /**
    * Returns all groups.
    *
    * @return a read-only collection of group objects
    */
   Collection getGroups();

   /**
    * Deletes a group.
    */
   void deleteGroup(Group inGroup) throws UserManagerException;
}
