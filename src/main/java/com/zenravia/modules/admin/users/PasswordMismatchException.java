package com.zenravia.modules.admin.users;

import com.zenravia.WSPException;

/**
 * Thrown when a password and its retyped copy differ.
 */
public class PasswordMismatchException extends WSPException {
  /**
   * A WSPException, so commands that throw it need no extra throws clause.
   */
  public PasswordMismatchException(String inMsg) {
    super(inMsg);
  }
}
