/*
 * Checked exception for user and group management failures; its four constructors mirror those of
 * Exception.
 */
package com.rensadex.users;

public class UserManagerException extends Exception {

   public UserManagerException() {
      super();
   }

   public UserManagerException(String message) {
      super(message);
   }

   public UserManagerException(String message, Throwable cause) {
      super(message, cause);
   }

   public UserManagerException(Throwable cause) {
      super(cause);
   }

}
