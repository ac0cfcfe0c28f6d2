/*
 * Base for commands that act on one existing user. execute reads the required "username"
 * parameter, looks the user up and passes it to the subclass's executeUserCommand. A missing user
 * becomes UserNotFoundException, and any UserManagerException is wrapped in a WSPException.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

public abstract class AbstractUserCommand extends AbstractCommand {
  public static final String USERNAME_PARAMETER = "username";

  /**
   * Stays null until first use; go through getPropertyContainerManipulator, which creates it
   * lazily.
   */
  protected PropertyContainerManipulator fieldPropertyManipulator;

  public Map execute(Map inParameters, Map inState) throws WSPException {
    String username = getRequiredParameter(inParameters, USERNAME_PARAMETER);

    User user = null;

    try{
      user = getSiteContext().getUserManager().getUser(username);

      // Checked here, so subclasses never receive a null user.
      if(user==null){
        throw new UserNotFoundException("Could not find user " + username);
      }

      return executeUserCommand(inParameters, inState, user);
    }
    catch(UserManagerException ume){
      throw new WSPException(ume);
    }
  }

  protected abstract Map executeUserCommand(Map inParameters, Map inState, User inUser) throws UserManagerException, WSPException;

  protected PropertyContainerManipulator getPropertyContainerManipulator(){
    if(fieldPropertyManipulator==null){
      fieldPropertyManipulator = new PropertyContainerManipulator();
    }

    return fieldPropertyManipulator;
  }
}
