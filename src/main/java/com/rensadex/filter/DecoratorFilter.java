package com.rensadex.filter;

/**
 * A filter that decorates or modifies the result of another filter.
 */
public interface DecoratorFilter extends Filter {

   /**
    * Gets the filter used by this filter.
    */
   Filter getFilter();

   /**
    * Sets the filter used by this filter.  The passing of any parameters
    * is implementation-specific and is left up to the conventions of the
    * implementation itself.
    */
   void setFilter(Filter newFilter);

}
