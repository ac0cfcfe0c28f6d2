package com.zenravia.modules.admin.users;

import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;

import java.util.Map;

/**
 * This command allows properties to be edited for a user using a
 * PropertyContainerManipulator.  The input parameters are passed on
 * to the manipulator.
 */
public class UpdateUserPropertiesCommand extends AbstractUserCommand {

    /**
     * Perform the command on the given user with the given parameters.
     *
     * @param inParameters the input parameters
     * @param inState the current state of the workflow
     * @param inUser the user
     * @return output parameters or possible new state
     * @throws UserManagerException on user management error
     */
    public Map executeUserCommand(Map inParameters, Map inState, User inUser)
        throws UserManagerException, WSPException {
        
        // Every input parameter is passed on to the manipulator, which decides which of them
        // become user properties.
        getPropertyContainerManipulator().updateProperties(inParameters, inUser);
        // Null output means no output parameters and no change of workflow state.
        return null;
    }

}
