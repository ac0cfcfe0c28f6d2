/*
 * Builds a selectable WebList of every group the user manager returns and puts it in the result
 * under "groupList".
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

public class GetGroupListCommand extends AbstractCommand {
  protected WebList createGroupList(){
    DefaultListModel model = new DefaultListModel();

    Iterator iter = getSiteContext().getUserManager().getGroups().iterator();

    while(iter.hasNext()){
      model.addElement(iter.next());
    }

    WebList list = new WebList(model);
    // Named "deleteGroupNames", the same key that DeleteGroupsCommand reads.
    list.setName("deleteGroupNames");
    // Each group is drawn by GroupListCellRenderer, wrapped in SelectableWebListCellRenderer.
    list.setCellRenderer(new SelectableWebListCellRenderer(new GroupListCellRenderer()));

    return list;
  }

  public Map execute(Map inParameters, Map inState) throws WSPException {
    Map result = new HashMap();

    result.put("groupList", createGroupList());

    return result;
  }
}
