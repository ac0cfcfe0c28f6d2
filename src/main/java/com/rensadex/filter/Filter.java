package com.rensadex.filter;

/**
 * Defines a standard interface that can be used for many purposes - performing
 * tests on objects (where it can also be used as a specification for
 * what a valid object is), selecting objects from a collection, routing
 * objects to different destinations in a workflow, etc.
 *
 * Implementations of this interface are generically referred to as "filters"
 * in this framework.
 */
public interface Filter {

   /**
    * Returns true if the object passes the criteria of the filter.
    */
   boolean passes(Object inObj) throws FilterException, ClassCastException;

}
