package com.zenravia.modules.admin.users;

import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

/**
 * Logs in the user named by the required "username" parameter when the required "password"
 * parameter authenticates it: the session state then holds "username". Otherwise nothing changes
 * and a WSPException is thrown.
 */
public class LoginCommand extends AbstractCommand {
  public Map execute(Map inParameters, Map inState) throws WSPException {
    String username = getRequiredParameter(inParameters, "username");
    String password = getRequiredParameter(inParameters, "password");

    try{
      // An unknown name gives null here; the login then depends on authenticate refusing a null
      // user.
      User user = getSiteContext().getUserManager().getUser(username);

      if(!getSiteContext().getUserManager().authenticate(user, password)){
        throw new WSPException("Wrong user name or password");
      }
    }
    catch(UserManagerException ume){
      throw new WSPException(ume);
    }

    // Reached only after authentication succeeds.
    inState.put("username", username);

    // No result values.
    return null;
  }
}
