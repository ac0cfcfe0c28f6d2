/*
 * Implements Filter with a passes method that returns true for every object, and carries a string
 * and an int parameter set through the constructor or the bean accessors.
 */
package com.rensadex.filter;

public class SampleFilter implements Filter {

   protected String fieldStringParam;
   protected int fieldIntParam;

   public SampleFilter() {
   }

   public SampleFilter(String inStringParam, int inIntParam) {
      fieldStringParam = inStringParam;
      fieldIntParam = inIntParam;
   }

   public boolean passes(Object inObj)
      throws FilterException, ClassCastException
   {
      // The argument is never inspected, so null and objects of any type all pass.
      return true;
   }

   public int getIntParam() {
      return fieldIntParam;
   }

   public void setIntParam(int intParam) {
      fieldIntParam = intParam;
   }

   public String getStringParam() {
      return fieldStringParam;
   }

   public void setStringParam(String stringParam) {
      fieldStringParam = stringParam;
   }

}
