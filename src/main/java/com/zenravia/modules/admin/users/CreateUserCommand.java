/*
 * Creates a user from the required "username", "password" and "retypedPassword" parameters, copies
 * the request's properties onto it, and returns it under "newUser".
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.HashMap;
import java.util.Map;

public class CreateUserCommand extends AbstractCommand {
  protected PropertyContainerManipulator fieldPropertyContainerManipulator;

  public Map execute(Map inParameters, Map inState) throws WSPException {
    Map result = new HashMap();

    String username = getRequiredParameter(inParameters, "username");
    String password = getRequiredParameter(inParameters, "password");
    String retypedPassword = getRequiredParameter(inParameters, "retypedPassword");

    // The user is created only when the two passwords are exactly equal, and the comparison is
    // case-sensitive. "Secret" against "secret" throws PasswordMismatchException and creates
    // nothing.
    if(password.equals(retypedPassword)){
      try{
        User user = getSiteContext().getUserManager().createUser(username, password);

        // Properties are applied to the user that createUser returned, after it has been created.
        getPropertyContainerManipulator().updateProperties(inParameters, user);

        result.put("newUser", user);

        return result;
      }
      catch(UserManagerException ume){
        // Wrapped so callers only ever see a WSPException.
        throw new WSPException(ume);
      }
    }
    else{
      throw new PasswordMismatchException("The two passwords did not match.");
    }
  }

  /**
   * Creates the manipulator on the first call and reuses it for later calls on this command
   * instance.
   */
  protected PropertyContainerManipulator getPropertyContainerManipulator(){
    if(fieldPropertyContainerManipulator==null){
      fieldPropertyContainerManipulator = new PropertyContainerManipulator();
    }

    return fieldPropertyContainerManipulator;
  }
}
