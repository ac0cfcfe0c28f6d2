package com.zenravia.modules.edit;

import com.rensadex.users.User;
import com.zenravia.WSPException;

import java.util.Map;

/**
 * Like its superclass, but refuses a lock that another user holds.
 */
public class ClaimEditLockCommand extends ForciblyClaimEditLockCommand
{
  public ClaimEditLockCommand(EditLockRegistry inEditLockRegistry)
  {
    super(inEditLockRegistry);
  }


  /**
   * A user must be logged in. The lock on editPath is then taken for that user unless another
   * user holds it, which is refused with a WSPException naming that user.
   */
  public Map execute(Map inParameters, Map inState)
    throws WSPException
  {
    User user = getUser(inState);
    if (user == null)
      {
        throw new WSPException("Cannot edit a page without logging in");
      }

    String editPath = getPath(inParameters, "editPath");
    // lockPath succeeds again for the holder, so a user can claim their own lock again.
    if (!getEditLockRegistry().lockPath(editPath, user))
      {
        throw new WSPException(editPath + " is being edited by "
          + getEditLockRegistry().getLockHolder(editPath).getUserName());
      }

    return null;
  }
}
