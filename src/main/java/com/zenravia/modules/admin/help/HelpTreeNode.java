/*
 * Tree node for a help file that rewrites its link and display name as soon as it is built.
 */
package com.zenravia.modules.admin.help;

import com.zenravia.modules.admin.filemanager.PageTreeNode;

import java.io.File;

public class HelpTreeNode extends PageTreeNode {

  protected PageTreeNode createPageTreeNode(File childFile, String path){
    return new HelpTreeNode(childFile, path);
  }

  public HelpTreeNode(File inFile, String inPath){
    super(inFile, inPath);
    initSettings();
  }

  protected void initSettings(){
    String name = getFile().getName();

    // XML pages are linked by their .html form, so ".../intro.xml" becomes ".../intro.html".
    if(getURL().endsWith(".xml")){
      setURL(getURL().substring(0, getURL().lastIndexOf(".")) + ".html");
    }

    name = name.replace('_', ' ');

    // The check dotIndex>0 leaves a name that starts with a dot whole. "Getting_Started.xml"
    // becomes "Getting Started".
    int dotIndex = name.lastIndexOf('.');
    if(dotIndex>0){
      name = name.substring(0, dotIndex);
    }

    setName(name);

    getIgnoreTypes().add(".xconf");
  }
}
