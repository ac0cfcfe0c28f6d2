/*
 * Raised when a permission name breaks the naming rule; FileSystemGroup.addPermission throws it,
 * and each constructor hands its arguments straight to UserManagerException.
 */
package com.rensadex.users;

public class InvalidPermissionNameException extends UserManagerException {

   public InvalidPermissionNameException() {
      super();
   }

   public InvalidPermissionNameException(String message) {
      super(message);
   }

   public InvalidPermissionNameException(String message, Throwable cause) {
      super(message, cause);
   }

   public InvalidPermissionNameException(Throwable cause) {
      super(cause);
   }

}
