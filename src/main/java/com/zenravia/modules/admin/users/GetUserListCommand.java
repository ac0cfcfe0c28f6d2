/*
 * Builds a selectable WebList of every user the user manager returns and puts it in the result
 * under "userList".
 */
package com.zenravia.modules.admin.users;

import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;
import com.zenravia.webui.list.SelectableWebListCellRenderer;
import com.zenravia.webui.list.WebList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;

public class GetUserListCommand extends AbstractCommand {
  protected WebList createUserList(){
    DefaultListModel model = new DefaultListModel();

    Iterator iter = getSiteContext().getUserManager().getUsers().iterator();

    while(iter.hasNext()){
      model.addElement(iter.next());
    }

    WebList list = new WebList(model);
    // Named "deleteUsernames", the same key that DeleteUsersCommand reads.
    list.setName("deleteUsernames");
    list.setCellRenderer(new SelectableWebListCellRenderer(new UserListCellRenderer()));

    return list;
  }

  public Map execute(Map inParameters, Map inState) throws WSPException {
    Map result = new HashMap();

    result.put("userList", createUserList());

    return result;
  }
}
