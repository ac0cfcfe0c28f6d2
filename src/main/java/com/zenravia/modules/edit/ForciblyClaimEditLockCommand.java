/*
 * Command that takes the edit lock on a page path for the logged-in user through the shared
 * EditLockRegistry, using the registry's forcible lock call.
 */
package com.zenravia.modules.edit;

import com.rensadex.users.User;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

public class ForciblyClaimEditLockCommand extends AbstractCommand
{
  protected EditLockRegistry fieldEditLockRegistry;


  public ForciblyClaimEditLockCommand(EditLockRegistry inEditLockRegistry)
  {
    setEditLockRegistry(inEditLockRegistry);
  }


  public Map execute(Map inParameters, Map inState)
    throws WSPException
  {
    User user = getUser(inState);
    // An anonymous request fails before the registry is touched.
    if (user == null)
      {
        throw new WSPException("Cannot edit a page without logging in");
      }

    String editPath = getPath(inParameters, "editPath");
    getEditLockRegistry().forciblyLockPath(editPath, user);

    // No result map is returned; the only effect is the lock change.
    return null;
  }


  public EditLockRegistry getEditLockRegistry()
  {
    return fieldEditLockRegistry;
  }


  public void setEditLockRegistry(EditLockRegistry editLockRegistry)
  {
    fieldEditLockRegistry = editLockRegistry;
  }
}
