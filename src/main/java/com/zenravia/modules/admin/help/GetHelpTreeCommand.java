/*
 * Builds the help tree once per state map and then reuses it: the first call creates a WebTree
 * over the help docs folder under the site's real page root, expands its root and stores it in the
 * state, and every call returns it under "helpTree".
 */
package com.zenravia.modules.admin.help;

import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;
import com.zenravia.webui.tree.WebTree;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GetHelpTreeCommand extends AbstractCommand {
  public Map execute(Map inParameters, Map inState) throws WSPException {
    WebTree helpTree = (WebTree) inState.get("helpTree");

    if(helpTree==null){

      helpTree = new WebTree(new HelpTreeModel(new File(getSiteContext().getRealPageRoot(), "/admin/help/docs/")));
      helpTree.setName("helpTree");

      helpTree.expandNode(helpTree.getModel().getRoot());
      // It is stored under its own name, "helpTree", which is the key read above, so later calls
      // find it and skip the rebuild.
      inState.put(helpTree.getName(), helpTree);
    }

    Map context = new HashMap(1);
    context.put("helpTree", helpTree);

    return context;
  }
}
