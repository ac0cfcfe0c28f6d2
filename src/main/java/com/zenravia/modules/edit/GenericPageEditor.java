/*
 * PageEditor whose decoration header and footer are fixed page paths read from configuration and
 * looked up through the site's PageManager on each call. setSiteContext and loadConfiguration must
 * both be called before either decoration getter is used.
 */
package com.zenravia.modules.edit;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;

import org.jpublish.Page;
import org.jpublish.SiteContext;

/**
** Implementation of PageEditor for generic pages
**/

public class GenericPageEditor implements PageEditor
{
  protected SiteContext fieldSiteContext;  
  protected String fieldDecorationHeaderPath;
  protected String fieldDecorationFooterPath;
          

  private static Logger log =
    LogManager.getLogger(GenericPageEditor.class.getName());


  public GenericPageEditor()
  {
  }


  public void setSiteContext(SiteContext inContext)
  {
    fieldSiteContext = inContext;
  }


  public void loadConfiguration(Configuration inConfig)
    throws Exception
  {
    fieldDecorationHeaderPath = inConfig.getChildValue("decoration-header");
    // A missing path is only logged; the field stays null and is still passed to getPage later.
    if (fieldDecorationHeaderPath == null)
      {
        log.error("decoration-header must be set");
      }

    fieldDecorationFooterPath = inConfig.getChildValue("decoration-footer");
    if (fieldDecorationFooterPath == null)
      {
        log.error("decoration-footer must be set");
      }    
  }


  public Page getDecorationFooter()
    throws Exception
  {
    // The page is looked up on every call rather than kept here. A site context that was never set
    // fails here with a NullPointerException.
    return getSiteContext().getPageManager().getPage(
      getDecorationFooterPath());
  }


  public Page getDecorationHeader()
    throws Exception
  {
    return getSiteContext().getPageManager().getPage(
      getDecorationHeaderPath());
  }


  public String getDecorationHeaderPath()
  {
    return fieldDecorationHeaderPath;
  }


  public String getDecorationFooterPath()
  {
    return fieldDecorationFooterPath;
  }


  protected SiteContext getSiteContext()
  {
    return fieldSiteContext;
  }
}
