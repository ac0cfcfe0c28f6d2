package com.zenravia.modules.admin.users;

import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;

import java.util.Map;

/**
 * Update the password of a user.  The user's password will be set to
 * the value of the <tt>password</tt> parameter, which must match the
 * <tt>retypedPassword</tt> parameter.
 */
public class SetUserPasswordCommand extends AbstractUserCommand {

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
        
        // Both values must be present before the comparison, so a missing parameter fails before
        // any password change.
        String password = getRequiredParameter(inParameters, "password");
        String retypedPassword = getRequiredParameter(inParameters, "retypedPassword");

        // The comparison is exact and case-sensitive; the password is only set when both strings
        // match.
        if(password.equals(retypedPassword))
            inUser.setPassword(password);
        else
            throw new PasswordMismatchException("The two passwords do not match.");
            
        // Null output means no output parameters and no change of workflow state.
        return null;
    }

}
