package com.rensadex.filter;

/**
 * Filter implementation that performs a logical "AND" operation on the
 * results of a set of other filters.  Each filter in the list is evaluated.
 * If any one of them returns false, this filter returns false.  If all of
 * them pass, this filter returns true.
 */
public class AndFilter implements CompositeFilter {

   /**
    * Null until set by a constructor or setFilters; passes() needs a non-null array with no null
    * entries.
    */
   protected Filter[] fieldFilters;

   public AndFilter() {
   }

   public AndFilter(Filter[] inFilters) {
      fieldFilters = inFilters;
   }

   public AndFilter(Filter inFilter1, Filter inFilter2) {
      fieldFilters = new Filter[] { inFilter1, inFilter2 };
   }

   public Filter[] getFilters() {
      return fieldFilters;
   }

   /**
    * Stops at the first failing filter, so later filters are not evaluated. An empty array passes
    * everything.
    */
   public boolean passes(Object inObj) throws FilterException {
      for (int i = 0; i < fieldFilters.length; i++) {
         if (!fieldFilters[i].passes(inObj)) {
            return false;
         }
      }
      
      return true;
   }

   public void setFilters(Filter[] newFilters) {
      fieldFilters = newFilters;
   }

}
