/*
 * Lists the groups of the user named by the required "username" parameter under "userGroupList";
 * an unknown user yields an empty map.
 */
package com.zenravia.modules.admin.users;

import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;
import com.zenravia.webui.list.WebList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;

public class GetUserGroupListCommand extends AbstractCommand {
  protected WebList createUserGroupList(User inUser){
    DefaultListModel model = new DefaultListModel();

    Iterator iter = inUser.getGroups().iterator();

    while(iter.hasNext()){
      model.addElement(iter.next());
    }

    // This list gets no name and uses GroupListCellRenderer without the
    // SelectableWebListCellRenderer wrapper that the other lists here use.
    WebList list = new WebList(model);
    list.setCellRenderer(new GroupListCellRenderer());

    return list;
  }

  public Map execute(Map inParameters, Map inState) throws WSPException {
    Map result = new HashMap();

    String username = getRequiredParameter(inParameters, "username");
    User user = null;

    try{
      user = getSiteContext().getUserManager().getUser(username);
    }
    catch(UserManagerException ume){
      throw new WSPException(ume);
    }

    // When the lookup returns null, the result map has no "userGroupList" key.
    if(user!=null){
      result.put("userGroupList", createUserGroupList(user));
    }

    return result;
  }
}
