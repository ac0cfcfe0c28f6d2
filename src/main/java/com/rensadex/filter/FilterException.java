package com.rensadex.filter;

/**
 * Thrown when a filter cannot evaluate an object.
 */
public class FilterException extends Exception {

   /**
    * Only a message is kept; no cause can be chained.
    */
   public FilterException(String message) {
      super(message);
   }

}
