package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;

import java.util.Map;

/**
 * Remove users from a group.  The users to be removed are specified
 * by the <tt>removeUsernames</tt> parameter, either as a single name
 * or as an array of names.
 */
public class RemoveUsersFromGroupCommand extends AbstractGroupCommand {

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
        
        // The value may be absent, a single String or a String array; any other type, including
        // null, leaves usernames null and the command does nothing.
        Object removeUsernames = inParameters.get("removeUsernames");
        
        String[] usernames = null;
        
        if(removeUsernames instanceof String)
            usernames = new String[]{(String) removeUsernames};
        else if(removeUsernames instanceof String[])
            usernames = (String[]) removeUsernames;
            
        if(usernames != null) {
            for(int i = 0; i < usernames.length; i++) {
                // Every name is looked up before its own removal, so an unknown name stops the
                // loop with earlier users already removed from the group.
                User user = getSiteContext().getUserManager().getUser(usernames[i]);
                if(user == null)
                    throw new UserNotFoundException("Could not find user " + usernames[i]);
                
                inGroup.removeUser(user);
            }
        }
        
        // Null output means no output parameters and no change of workflow state.
        return null;
    }

}
