/*
 * Page-tree model whose root, and each child made through createPageTreeNode, is a HelpTreeNode
 * with help-specific names and links.
 */
package com.zenravia.modules.admin.help;

import com.zenravia.modules.admin.filemanager.PageTreeModel;
import com.zenravia.modules.admin.filemanager.PageTreeNode;

import java.io.File;

public class HelpTreeModel extends PageTreeModel {
  public HelpTreeModel(File inBaseDir){
    super(inBaseDir);
  }

  public void reload(){
    // The root's path is fixed to the help docs path rather than derived from the base directory.
    fieldRoot = new HelpTreeNode(getBaseDir(), "/admin/help/docs/");
  }

  protected PageTreeNode createPageTreeNode(File childFile, String path){
    return new HelpTreeNode(childFile, path);
  }
}
