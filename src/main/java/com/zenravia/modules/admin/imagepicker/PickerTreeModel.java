/*
 * Page-tree model over the image folder whose root path is the image picker page with
 * path=/images/ as a query parameter.
 */
package com.zenravia.modules.admin.imagepicker;

import com.zenravia.modules.admin.filemanager.PageTreeModel;
import com.zenravia.modules.admin.filemanager.PageTreeNode;

import java.io.File;

public class PickerTreeModel extends PageTreeModel {
  public PickerTreeModel(File inBaseDir){
    super(inBaseDir);
  }

  public void reload(){
    fieldRoot = new PageTreeNode(getBaseDir(), "/admin/editors/html/mozilla/imagepicker.html?path=/images/");
  }
}
