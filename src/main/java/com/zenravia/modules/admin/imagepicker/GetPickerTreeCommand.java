package com.zenravia.modules.admin.imagepicker;

import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;
import com.zenravia.webui.tree.WebTree;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GetPickerTreeCommand extends AbstractCommand {
  public Map execute(Map inParameters, Map inState) throws WSPException {
    WebTree helpTree = (WebTree) inState.get("pickTree");

    // A fresh tree is always built, replacing any stored one.
    helpTree = new WebTree(new PickerTreeModel(new File(getSiteContext().getRealPageRoot(), "/images/")));
    helpTree.setName("pickTree");

    // The root starts expanded, so its immediate children are listed without user action.
    helpTree.expandNode(helpTree.getModel().getRoot());
    // Stored under its name, "pickTree", the same key read above.
    inState.put(helpTree.getName(), helpTree);

    Map context = new HashMap(1);
    context.put("pickTree", helpTree);

    return context;
  }
}
