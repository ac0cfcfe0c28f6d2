package com.rensadex.filter;

/**
 * A filter composed of a number of sub-filters.  There are currently two
 * CompositeFilter implementations - AndFilter and OrFilter.  The AndFilter
 * implements the logical "AND" operation, causing the composite filter to pass
 * only if all of its subfilters pass.  The OrFilter implements the logical
 * "OR" operation, causing the composite filter to pass when any of its
 * subfilters pass.
 */
public interface CompositeFilter extends Filter {

   /**
    * Gets all the filters used inside this composite filter.
    */
   Filter[] getFilters();

   /**
    * Sets the filters used by this composite filter.
    */
   void setFilters(Filter[] newFilters) throws FilterException;

}
