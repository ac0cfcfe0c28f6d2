/*
 * Raised for a property value of a type that cannot be stored; FileSystemObject.validateProperty
 * throws it for any non-null value that is not a String.
 */
package com.rensadex.users;

public class UnsupportedPropertyTypeException extends UserManagerException {

   public UnsupportedPropertyTypeException() {
      super();
   }

   public UnsupportedPropertyTypeException(String message) {
      super(message);
   }

   public UnsupportedPropertyTypeException(String message, Throwable cause) {
      super(message, cause);
   }

   public UnsupportedPropertyTypeException(Throwable cause) {
      super(cause);
   }

}
