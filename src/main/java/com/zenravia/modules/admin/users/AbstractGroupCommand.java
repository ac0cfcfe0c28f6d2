/*
 * Base for commands that act on one existing group. execute reads the required "groupname"
 * parameter, looks the group up and passes it to the subclass's executeGroupCommand. A missing
 * group becomes GroupNotFoundException, and any UserManagerException is wrapped in a WSPException.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

public abstract class AbstractGroupCommand extends AbstractCommand {
  public static final String GROUP_NAME_PARAMETER = "groupname";

  /**
   * Stays null until first use; go through getPropertyContainerManipulator, which creates it
   * lazily.
   */
  protected PropertyContainerManipulator fieldPropertyManipulator;

  public Map execute(Map inParameters, Map inState) throws WSPException {
    String name = getRequiredParameter(inParameters, GROUP_NAME_PARAMETER);

    Group group = null;

    try{
      group = getSiteContext().getUserManager().getGroup(name);

      // Checked here, so subclasses never receive a null group.
      if(group==null){
        throw new GroupNotFoundException("Could not find group " + name);
      }

      return executeGroupCommand(inParameters, inState, group);
    }
    catch(UserManagerException ume){
      throw new WSPException(ume);
    }
  }

  protected abstract Map executeGroupCommand(Map inParameters, Map inState, Group inGroup) throws UserManagerException, WSPException;

  protected PropertyContainerManipulator getPropertyContainerManipulator(){
    if(fieldPropertyManipulator==null){
      fieldPropertyManipulator = new PropertyContainerManipulator();
    }

    return fieldPropertyManipulator;
  }
}
