/*
 * Adds the request's properties to the group named by "groupname", through the base class's lazily
 * created manipulator, and returns no result map.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;

import java.util.Map;

public class CreateGroupPropertiesCommand extends AbstractGroupCommand {
  public Map executeGroupCommand(Map inParameters, Map inState, Group inGroup) throws WSPException, UserManagerException{
    getPropertyContainerManipulator().createProperties(inParameters, inGroup);

    return null;
  }
}
