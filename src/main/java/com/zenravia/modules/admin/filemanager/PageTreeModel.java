package com.zenravia.modules.admin.filemanager;

import com.zenravia.webui.tree.DefaultWebTreeModel;

import java.io.File;

/**
 * A tree of the files below a folder of the site.
 */
public class PageTreeModel extends DefaultWebTreeModel {
  protected File fieldBaseDir;

  public PageTreeModel(File inBaseDir){
    fieldBaseDir = inBaseDir;
    // Built at once; later changes in the folder appear only after reload.
    reload();
  }

  public File getBaseDir(){
    return fieldBaseDir;
  }

  /**
   * Builds the tree again from the folder, rooted at the URL "/".
   */
  public void reload(){
    // Replaces the root, so any children read earlier are dropped.
    fieldRoot = createPageTreeNode(getBaseDir(), "/");
  }

  protected PageTreeNode createPageTreeNode(File childFile, String path){
    return new PageTreeNode(childFile, path);
  }
}
