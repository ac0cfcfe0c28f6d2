package com.zenravia;

/**
 * The unchecked exception thrown where WSP cannot throw a checked one.
 */
public class WspRuntimeException extends RuntimeException {

  public WspRuntimeException(String inMsg, Throwable inRootCause) {
    super(inMsg, inRootCause);
  }

  /**
   * Unchecked, so it can pass through methods that declare no exceptions.
   */
  public WspRuntimeException(Throwable inRootCause) {
    super(inRootCause);
  }
}
