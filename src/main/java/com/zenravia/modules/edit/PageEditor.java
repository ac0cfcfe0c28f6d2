package com.zenravia.modules.edit;

import org.jpublish.Configurable;
import org.jpublish.Page;
import org.jpublish.SiteContext;

/**
 * Supplies the header and footer pages that are rendered around a page in edit mode.
 */
public interface PageEditor extends Configurable
{
  public void setSiteContext(SiteContext inContext);


  /**
  ** Returns the decoration header page
  **/
  
  public Page getDecorationHeader()
    throws Exception;


  /**
  ** Returns the decoration footer page
  **/
  
  public Page getDecorationFooter()
    throws Exception;
}
