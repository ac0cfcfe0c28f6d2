package com.rensadex.filter;

/**
 * Filter implementation that returns the inverse test result of another
 * filter.
 */
public class NotFilter implements DecoratorFilter {

   /**
    * Must be set before passes() is called.
    */
   protected Filter fieldFilter = null;

   public NotFilter() {
   }

   public NotFilter(Filter inFilter) {
      fieldFilter = inFilter;
   }

   public Filter getFilter() {
      return fieldFilter;
   }

   public boolean passes(Object inObj)
      throws FilterException, ClassCastException
   {
      // Only the boolean result is inverted; exceptions from the wrapped filter still propagate.
      return (!fieldFilter.passes(inObj));
   }

   public void setFilter(Filter newFilter) {
      fieldFilter = newFilter;
   }

}
