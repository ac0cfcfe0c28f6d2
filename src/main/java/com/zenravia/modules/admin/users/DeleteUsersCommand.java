/*
 * Deletes each user named in "deleteUsernames", which is the name GetUserListCommand gives its
 * user list, and returns no result map.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

public class DeleteUsersCommand extends AbstractCommand {
  public Map execute(Map inParameters, Map inState) throws WSPException {
    Object deleteUsernames = inParameters.get("deleteUsernames");
    String[] userNames = null;

    // One name arrives as a String and several as a String[]; any other value deletes nothing.
    if(deleteUsernames instanceof String){
      userNames = new String[] { (String) deleteUsernames };
    }
    else if(deleteUsernames instanceof String[]){
      userNames = (String[]) deleteUsernames;
    }

    if(userNames!=null){
      for(int i=0; i<userNames.length; i++){
        try{
          User user = getSiteContext().getUserManager().getUser(userNames[i]);

          // UserNotFoundException is not caught below, so it ends the loop. Users earlier in the
          // list stay deleted, and later ones are not tried.
          if(user==null){
            throw new UserNotFoundException("Could not find user " + userNames[i]);
          }
          else{
            getSiteContext().getUserManager().deleteUser(user);
          }
        }
        catch(UserManagerException ume){
          // A failure from the user manager also stops the loop at the name that failed.
          throw new WSPException(ume);
        }
      }
    }

    return null;
  }
}
