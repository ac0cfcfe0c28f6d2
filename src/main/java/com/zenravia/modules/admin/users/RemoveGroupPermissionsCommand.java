/*
 * Removes the permissions named in "removePermissions" from the group that the base class looked
 * up, and returns no result map.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;

import java.util.Map;

public class RemoveGroupPermissionsCommand extends AbstractGroupCommand {
  public Map executeGroupCommand(Map inParameters, Map inState, Group inGroup) throws UserManagerException, WSPException {
    Object removePermissions = inParameters.get("removePermissions");

    // One permission arrives as a String and several as a String[]; a missing value, or one of any
    // other type, removes nothing.
    if(removePermissions instanceof String){
      inGroup.removePermission((String) removePermissions);
    }
    else if(removePermissions instanceof String[]){
      String[] permissions = (String[]) removePermissions;

      for(int i=0; i<permissions.length; i++){
        inGroup.removePermission(permissions[i]);
      }
    }

    return null;
  }
}
