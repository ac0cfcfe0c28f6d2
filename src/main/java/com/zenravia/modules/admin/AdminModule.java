/*
 * Registers the administration commands as JPublish actions under fixed names. getDefinedActions
 * builds the name-to-action map once, wrapping each command in a CommandAction, and returns that
 * same map on every later call. init and destroy do nothing, and getDescription returns a fixed
 * label.
 */
package com.zenravia.modules.admin;

import com.anthonyeden.lib.config.Configuration;
import com.zenravia.action.CommandAction;
import com.zenravia.modules.admin.help.GetHelpTreeCommand;
import com.zenravia.modules.admin.imagepicker.GetPickerTreeCommand;
import com.zenravia.modules.admin.users.AddUsersToGroupCommand;
import com.zenravia.modules.admin.users.CreateGroupCommand;
import com.zenravia.modules.admin.users.CreateGroupPropertiesCommand;
import com.zenravia.modules.admin.users.CreateUserCommand;
import com.zenravia.modules.admin.users.CreateUserPropertiesCommand;
import com.zenravia.modules.admin.users.DeleteGroupPropertiesCommand;
import com.zenravia.modules.admin.users.DeleteGroupsCommand;
import com.zenravia.modules.admin.users.DeleteUserPropertiesCommand;
import com.zenravia.modules.admin.users.DeleteUsersCommand;
import com.zenravia.modules.admin.users.GetGroupListCommand;
import com.zenravia.modules.admin.users.GetGroupUserListCommand;
import com.zenravia.modules.admin.users.GetUserGroupListCommand;
import com.zenravia.modules.admin.users.GetUserListCommand;
import com.zenravia.modules.admin.users.LoginCommand;
import com.zenravia.modules.admin.users.RemoveGroupPermissionsCommand;
import com.zenravia.modules.admin.users.RemoveUsersFromGroupCommand;
import com.zenravia.modules.admin.users.SetUserPasswordCommand;
import com.zenravia.modules.admin.users.UpdateGroupPropertiesCommand;
import com.zenravia.modules.admin.users.UpdateUserPropertiesCommand;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jpublish.JPublishModule;
import org.jpublish.SiteContext;
import org.jpublish.action.Action;

/**
** Module for ZenraVia administration: login, users and groups, and the
** help and image picker trees.
**/

public class AdminModule
  implements JPublishModule
{
  /**
   * Null until getDefinedActions first runs; afterwards it holds all 21 actions, one instance
   * each, shared by every caller.
   */
  protected Map fieldActions;


  /**
   * A fixed label, the same whatever the configuration.
   */
  public String getDescription()
  {
    return "Administration";
  }


  /**
   * Nothing is read from the context or configuration; the commands are built without them.
   */
  public void init(SiteContext inContext, Configuration inConfig)
    throws Exception
  {
  }


  /**
   * Each command is registered under its class name without "Command", with
   * a lower-case first letter; that name is also the action's description.
   */
  public Map getDefinedActions()
  {
    // Only the first call builds the map; later calls return the same map and the same action
    // objects.
    if (fieldActions == null)
      {
        fieldActions = new HashMap();
        // The key is the name an action is called by, e.g. "login" runs LoginCommand; each
        // CommandAction wraps its own fresh command instance.
        fieldActions.put("login", new CommandAction(new LoginCommand()));
        fieldActions.put("addUsersToGroup", new CommandAction(new AddUsersToGroupCommand()));
        fieldActions.put("createGroup", new CommandAction(new CreateGroupCommand()));
        fieldActions.put("createGroupProperties", new CommandAction(new CreateGroupPropertiesCommand()));
        fieldActions.put("createUser", new CommandAction(new CreateUserCommand()));
        fieldActions.put("createUserProperties", new CommandAction(new CreateUserPropertiesCommand()));
        fieldActions.put("deleteGroupProperties", new CommandAction(new DeleteGroupPropertiesCommand()));
        fieldActions.put("deleteGroups", new CommandAction(new DeleteGroupsCommand()));
        fieldActions.put("deleteUserProperties", new CommandAction(new DeleteUserPropertiesCommand()));
        fieldActions.put("deleteUsers", new CommandAction(new DeleteUsersCommand()));
        fieldActions.put("getGroupList", new CommandAction(new GetGroupListCommand()));
        fieldActions.put("getGroupUserList", new CommandAction(new GetGroupUserListCommand()));
        fieldActions.put("getUserGroupList", new CommandAction(new GetUserGroupListCommand()));
        fieldActions.put("getUserList", new CommandAction(new GetUserListCommand()));
        fieldActions.put("removeGroupPermissions", new CommandAction(new RemoveGroupPermissionsCommand()));
        fieldActions.put("removeUsersFromGroup", new CommandAction(new RemoveUsersFromGroupCommand()));
        fieldActions.put("setUserPassword", new CommandAction(new SetUserPasswordCommand()));
        fieldActions.put("updateGroupProperties", new CommandAction(new UpdateGroupPropertiesCommand()));
        fieldActions.put("updateUserProperties", new CommandAction(new UpdateUserPropertiesCommand()));
        // The last two entries serve the help tree and the image picker, not users and groups.
        fieldActions.put("getHelpTree", new CommandAction(new GetHelpTreeCommand()));
        fieldActions.put("getPickerTree", new CommandAction(new GetPickerTreeCommand()));

        // Runs after every put, so each of the 21 actions gets its own key as description, e.g.
        // the action under "deleteUsers" is described as "deleteUsers".
        Iterator actionNames = fieldActions.keySet().iterator();
        while(actionNames.hasNext())
          {
            String actionName = (String) actionNames.next();
            ((Action)fieldActions.get(actionName)).setDescription(actionName);
          }
      }

    // The map itself is returned, not a copy, so a change a caller makes shows in every later
    // call.
    return fieldActions;
  }


  /**
   * Nothing to release, as the module holds only the action map.
   */
  public void destroy()
  {
  }
}
