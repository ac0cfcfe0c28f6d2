package com.zenravia.modules.edit;

import com.rensadex.users.User;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

/**
 * SetEditModeCommand will set the "editMode" value in the session 
 * (if set is true, its string value is written).
 *
 */
public class SetEditModeCommand extends AbstractCommand
  {
  public SetEditModeCommand ()
    {
    }

  public Map execute (Map inParameters, Map inState)
      throws WSPException
    {
    User user = getUser (inState);
    if (user != null && user.hasPermission ("wsp.edit"))
      {
      String editMode = getRequiredParameter (inParameters, "editMode");
      // Only a case-insensitive "true" stores the flag, kept as the caller's own string. Any other
      // value, such as "yes", clears it.
      if (Boolean.valueOf (editMode).booleanValue ())
        {
        inState.put ("editMode", editMode);
        }
      else
        {
        inState.remove ("editMode");
        }
      }
    return null;
    }
  }
