/*
 * The browser list and the default come from loadConfiguration, which must run before
 * getPageEditor. Each lookup then scans that list in configuration order.
 */
package com.zenravia.modules.edit;

import com.anthonyeden.lib.config.Configuration;
import com.zenravia.web.Browser;

import java.util.Iterator;
import java.util.List;

import org.jpublish.SiteContext;

/**
 * Chooses the page editor by the browser's User-Agent: the editor of the
 * first &lt;browser user-agent="..." page-editor="..."/&gt; whose text the
 * User-Agent contains, else the &lt;default-page-editor&gt;.
 */
public class UserAgentPageEditorSelector implements PageEditorSelector
  {
  protected List fieldBrowsers;
  protected String fieldDefaultPageEditor;

  public void loadConfiguration (Configuration inConfig) throws Exception
    {
    // Kept in configuration order, which decides the winner when several entries match.
    fieldBrowsers = inConfig.getChildren ("browser");
    fieldDefaultPageEditor = inConfig.getChildValue ("default-page-editor");
    }

  public String getPageEditor (SiteContext inContext, Browser inBrowser,
          String inContentPath)
          throws Exception
    {
    // No browser, or one without a User-Agent, goes straight to the default.
    String userAgent = (inBrowser == null) ? null : inBrowser.getUserAgent ();
    if (userAgent != null)
      {
      Iterator iter = fieldBrowsers.iterator ();
      while (iter.hasNext ())
        {
        Configuration browser = (Configuration) iter.next ();
        // A case-sensitive substring test: a user-agent attribute "abc" matches "x abc/1.0" but
        // not "ABC".
        if (userAgent.indexOf (browser.getAttribute ("user-agent")) >= 0)
          return browser.getAttribute ("page-editor");
        }
      }
    return fieldDefaultPageEditor;
    }
  }
