package com.zenravia.modules.admin.imagepicker;

import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;
import com.zenravia.webui.tree.WebTree;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GetPickerTreeCommand extends AbstractCommand {
  public Map execute(Map inParameters, Map inState) throws WSPException {
    // A fresh tree is always built, replacing any stored one.
    WebTree pickTree = new WebTree(new PickerTreeModel(new File(getSiteContext().getRealPageRoot(), "/images/")));
    pickTree.setName("pickTree");

    // The root starts expanded, so its immediate children are listed without user action.
    pickTree.expandNode(pickTree.getModel().getRoot());
    // Stored under its name, "pickTree".
    inState.put(pickTree.getName(), pickTree);

    Map context = new HashMap(1);
    context.put("pickTree", pickTree);

    return context;
  }
}
