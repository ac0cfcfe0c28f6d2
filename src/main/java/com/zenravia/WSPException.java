/*
 * Checked exception used across WSP, built from a message, a root cause, or both.
 */
package com.zenravia;

/**
 * The checked exception thrown throughout WSP.
 */
public class WSPException extends Exception {

  public WSPException(String inMsg) {
    super(inMsg);
  }

  public WSPException(String inMsg, Throwable inRootCause) {
    super(inMsg, inRootCause);
  }

  public WSPException(Throwable inRootCause) {
    super(inRootCause);
  }
}
