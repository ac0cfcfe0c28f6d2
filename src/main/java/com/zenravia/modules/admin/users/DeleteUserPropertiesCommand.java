/*
 * Deletes the properties that the request names from the user named by "username", through the
 * base class's manipulator, and returns no result map.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;

import java.util.Map;

public class DeleteUserPropertiesCommand extends AbstractUserCommand {
  public Map executeUserCommand(Map inParameters, Map inState, User inUser) throws UserManagerException, WSPException{
    getPropertyContainerManipulator().deleteProperties(inParameters, inUser);

    return null;
  }
}
