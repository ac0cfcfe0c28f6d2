/*
 * For the group named by the required "groupname" parameter, builds two selectable user lists. Its
 * members go under "groupUserList", with the list named "removeUsernames". Every other user goes
 * under "otherUserList", with the list named "addUsernames", the key AddUsersToGroupCommand reads.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.Group;
import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;
import com.zenravia.webui.list.SelectableWebListCellRenderer;
import com.zenravia.webui.list.WebList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;

public class GetGroupUserListCommand extends AbstractCommand {
  protected WebList createGroupUserList(Group inGroup){
    DefaultListModel model = new DefaultListModel();

    Iterator iter = inGroup.getUsers().iterator();

    while(iter.hasNext()){
      model.addElement(iter.next());
    }

    WebList list = new WebList(model);
    list.setName("removeUsernames");
    list.setCellRenderer(new SelectableWebListCellRenderer(new UserListCellRenderer()));

    return list;
  }

  protected WebList createOtherUserList(Group inGroup){
    DefaultListModel model = new DefaultListModel();

    Iterator iter = getSiteContext().getUserManager().getUsers().iterator();

    while(iter.hasNext()){
      User user = (User) iter.next();

      // A user is added here only if the group's user collection does not contain it, so no member
      // appears in both lists.
      if(!inGroup.getUsers().contains(user)){
        model.addElement(user);
      }
    }

    WebList list = new WebList(model);
    list.setName("addUsernames");
    list.setCellRenderer(new SelectableWebListCellRenderer(new UserListCellRenderer()));

    return list;
  }

  public Map execute(Map inParameters, Map inState) throws WSPException {
    Map result = new HashMap();

    String groupName = getRequiredParameter(inParameters, "groupname");
    Group group = null;

    // Only the lookup is wrapped. Unlike in AbstractGroupCommand, a null result is not an error
    // here.
    try{
      group = getSiteContext().getUserManager().getGroup(groupName);
    }
    catch(UserManagerException ume){
      throw new WSPException(ume);
    }

    // When there is no such group, the result map is empty and both list keys are absent.
    if(group!=null){
      result.put("groupUserList", createGroupUserList(group));
      result.put("otherUserList", createOtherUserList(group));
    }

    return result;
  }
}
