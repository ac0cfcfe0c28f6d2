/*
 * Creates a group from the required "groupname" parameter, copies the request's properties onto it
 * through a lazily created PropertyContainerManipulator, and returns the group under "newGroup".
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.HashMap;
import java.util.Map;

public class CreateGroupCommand extends AbstractCommand {
  protected PropertyContainerManipulator fieldPropertyContainerManipulator;

  public Map execute(Map inParameters, Map inState) throws WSPException {
    Map result = new HashMap();

    String name = getRequiredParameter(inParameters, "groupname");

    try{
      Group group = getSiteContext().getUserManager().createGroup(name);

      // Properties are applied to the group that createGroup returned, after it has been created.
      getPropertyContainerManipulator().updateProperties(inParameters, group);

      result.put("newGroup", group);

      return result;
    }
    catch(UserManagerException ume){
      throw new WSPException(ume);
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
