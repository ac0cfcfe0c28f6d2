/*
 * Checked exception for an invalid property name; it is a UserManagerException, so handlers of
 * that type also catch it.
 */
package com.rensadex.users;

public class InvalidPropertyNameException extends UserManagerException {

   public InvalidPropertyNameException() {
      super();
   }

   public InvalidPropertyNameException(String message) {
      super(message);
   }

   public InvalidPropertyNameException(String message, Throwable cause) {
      super(message, cause);
   }

   public InvalidPropertyNameException(Throwable cause) {
      super(cause);
   }

}
