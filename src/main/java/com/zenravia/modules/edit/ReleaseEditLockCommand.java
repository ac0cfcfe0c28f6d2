/*
 * Releases the edit lock on the path given in the editPath parameter, on behalf of the current
 * user.
 */
package com.zenravia.modules.edit;

import com.rensadex.users.User;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

public class ReleaseEditLockCommand extends AbstractCommand
  {
  protected EditLockRegistry fieldEditLockRegistry;

  public ReleaseEditLockCommand (EditLockRegistry inEditLockRegistry)
    {
    setEditLockRegistry (inEditLockRegistry);
    }

  public Map execute (Map inParameters, Map inState)
      throws WSPException
    {
    User user = getUser (inState);
    // Without a user, nothing is unlocked and the command still returns normally instead of
    // failing.
    if (user != null)
      {
      String editPath = getPath (inParameters, "editPath");
      getEditLockRegistry ().unlockPath (editPath, user);
      }
    // Always null, because the command produces no result map.
    return null;
    }

  public EditLockRegistry getEditLockRegistry ()
    {
    return fieldEditLockRegistry;
    }

  public void setEditLockRegistry (EditLockRegistry editLockRegistry)
    {
    fieldEditLockRegistry = editLockRegistry;
    }

  }
