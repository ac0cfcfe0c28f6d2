/*
 * Adds the users named in "addUsernames" to the group that the base class looked up, and returns
 * no result map.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;

import java.util.Map;

public class AddUsersToGroupCommand extends AbstractGroupCommand {
  public Map executeGroupCommand(Map inParameters, Map inState, Group inGroup) throws UserManagerException, WSPException {
    Object addUsernames = inParameters.get("addUsernames");
    String[] userNames = null;

    // One name arrives as a String and several as a String[]. A missing value, or one of any other
    // type, leaves userNames null, so nobody is added.
    if(addUsernames instanceof String){
      userNames = new String[] { (String) addUsernames };
    }
    else if(addUsernames instanceof String[]){
      userNames = (String[]) addUsernames;
    }

    if(userNames!=null){
      for(int i=0; i<userNames.length; i++){
        User user = getSiteContext().getUserManager().getUser(userNames[i]);

        // The exception stops the loop at this name, and the users before it stay added. For
        // ["ann","zed","bob"] with zed unknown, only ann is added.
        if(user==null){
          throw new UserNotFoundException("Could not find user " + userNames[i]);
        }

        inGroup.addUser(user);
      }
    }

    return null;
  }
}
