package com.rensadex.users.filesystem;

import com.rensadex.users.UserManagerException;

/**
 * Interface to allow users to be looked up in the file system.
 */
public interface FileSystemUserLocator {

   /**
    * Locates the user with the given user name.
    */
   public FileSystemUser getFileSystemUser(String userName)
      throws UserManagerException;

}
