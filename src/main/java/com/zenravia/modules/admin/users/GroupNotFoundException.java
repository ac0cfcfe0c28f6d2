/*
 * WSPException subtype thrown here when a lookup by group name returns null; each constructor
 * passes its message and/or cause straight to WSPException.
 */
package com.zenravia.modules.admin.users;

import com.zenravia.WSPException;

public class GroupNotFoundException extends WSPException {
  public GroupNotFoundException(String inMsg) {
    super(inMsg);
  }

  public GroupNotFoundException(String inMsg, Throwable inRootCause) {
    super(inMsg, inRootCause);
  }

  public GroupNotFoundException(Throwable inRootCause) {
    super(inRootCause);
  }
}
