package com.zenravia.modules.admin.filemanager;

import com.zenravia.webui.tree.DefaultWebTreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A file or folder of a PageTreeModel. A folder's children are its files in name order, read when
 * first asked for; each child's URL is this URL plus its name, and "/" for a folder. A file is a
 * leaf.
 */
public class PageTreeNode extends DefaultWebTreeNode {
  protected File fieldFile;
  /**
   * Empty unless a caller adds endings; child nodes get their own empty list.
   */
  protected List fieldIgnoreTypes;

  public PageTreeNode(File inFile, String inURL){
    super(inFile.getName(), inURL);
    fieldFile = inFile;
  }

  public File getFile(){
    return fieldFile;
  }

  /**
   * File name endings left out of the children.
   */
  public List getIgnoreTypes(){
    if(fieldIgnoreTypes==null){
      fieldIgnoreTypes = new ArrayList();
    }

    return fieldIgnoreTypes;
  }

  public List getChildren(){
    // Read only once; changes in the folder do not appear in this node afterwards.
    if(fieldChildren==null){
      fieldChildren = new ArrayList();
      File[] files = getFile().listFiles();

      // Null for a plain file or an unreadable folder, which leaves no children.
      if(files!=null){
        // Sorted by path name; whether case counts depends on the platform.
        Arrays.sort(files);

        for(int i=0; i<files.length; i++){
          if(!isIgnored(files[i].getName())){
            // This URL must end with "/": "/" + "docs" + "/" gives "/docs/", then "/docs/a.html".
            String url = getURL() + files[i].getName() + (files[i].isDirectory() ? "/" : "");
            fieldChildren.add(createPageTreeNode(files[i], url));
          }
        }
      }
    }

    return fieldChildren;
  }

  public boolean isLeaf(){
    return !getFile().isDirectory();
  }

  protected boolean isIgnored(String inName){
    Iterator iter = getIgnoreTypes().iterator();

    while(iter.hasNext()){
      // A plain suffix test: ignoring "~" hides "page.html~".
      if(inName.endsWith((String) iter.next())){
        return true;
      }
    }

    return false;
  }

  /**
   * Override point so that subclasses get children of their own type.
   */
  protected PageTreeNode createPageTreeNode(File childFile, String path){
    return new PageTreeNode(childFile, path);
  }
}
