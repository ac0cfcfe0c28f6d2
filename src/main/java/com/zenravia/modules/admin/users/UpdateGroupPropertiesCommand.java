package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;

import java.util.Map;

/**
 * This command allows properties to be edited for a group using a
 * PropertyContainerManipulator.  The input parameters are passed on
 * to the manipulator.
 */
public class UpdateGroupPropertiesCommand extends AbstractGroupCommand {
    
    /**
     * Perform the command on the given group with the given parameters.
     *
     * @param inParameters the input parameters
     * @param inState the current state of the workflow
     * @param inGroup the group
     * @return output parameters or possible new state
     * @throws UserManagerException on user management error
     */
    public Map executeGroupCommand(Map inParameters, Map inState, Group inGroup)
        throws UserManagerException, WSPException {

        // Every input parameter is passed on to the manipulator, which decides which of them
        // become group properties.
        getPropertyContainerManipulator().updateProperties(inParameters, inGroup);
        // Null output means no output parameters and no change of workflow state.
        return null;
    }
    
}
