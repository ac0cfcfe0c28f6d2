package com.rensadex.filter;

/**
 * Filter implementation that performs a logical "OR" operation on the
 * results of a set of other filters.  Each filter in the list is evaluated.
 * If any one of them returns true, this filter returns true.  If none of
 * them pass, this filter returns false.
 */
public class OrFilter implements CompositeFilter {

   /**
    * Null until set by a constructor or setFilters; passes() needs a non-null array with no null
    * entries.
    */
   protected Filter[] fieldFilters;

   public OrFilter() {
   }

   public OrFilter(Filter[] inFilters) {
      fieldFilters = inFilters;
   }

   public OrFilter(Filter inFilter1, Filter inFilter2) {
      fieldFilters = new Filter[] { inFilter1, inFilter2 };
   }

   public Filter[] getFilters() {
      return fieldFilters;
   }

   /**
    * Stops at the first passing filter, so later filters are not evaluated. An empty array passes
    * nothing.
    */
   public boolean passes(Object inObj) throws FilterException {
      for (int i = 0; i < fieldFilters.length; i++) {
         if (fieldFilters[i].passes(inObj)) {
            return true;
         }
      }
      
      return false;
   }

   public void setFilters(Filter[] newFilters) {
      fieldFilters = newFilters;
   }

}
