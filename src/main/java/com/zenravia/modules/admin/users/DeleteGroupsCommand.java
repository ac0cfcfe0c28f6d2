/*
 * Deletes each group named in "deleteGroupNames", which is the name GetGroupListCommand gives its
 * group list, and returns no result map.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

public class DeleteGroupsCommand extends AbstractCommand {
  public Map execute(Map inParameters, Map inState) throws WSPException {
    Object deleteGroupNames = inParameters.get("deleteGroupNames");
    String[] groupNames = null;

    // One name arrives as a String and several as a String[]; any other value deletes nothing.
    if(deleteGroupNames instanceof String){
      groupNames = new String[] { (String) deleteGroupNames };
    }
    else if(deleteGroupNames instanceof String[]){
      groupNames = (String[]) deleteGroupNames;
    }

    if(groupNames!=null){
      for(int i=0; i<groupNames.length; i++){
        try{
          Group group = getSiteContext().getUserManager().getGroup(groupNames[i]);

          // GroupNotFoundException is not caught below, so it ends the loop. Groups earlier in the
          // list stay deleted, and later ones are not tried.
          if(group==null){
            throw new GroupNotFoundException("Could not find group " + groupNames[i]);
          }
          else{
            getSiteContext().getUserManager().deleteGroup(group);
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
