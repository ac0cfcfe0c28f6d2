/*
 * Names the editor, by its configured name, to use for a browser and content path.
 */
package com.zenravia.modules.edit;

import com.zenravia.web.Browser;

import org.jpublish.Configurable;
import org.jpublish.SiteContext;

public interface PageEditorSelector extends Configurable
  {
  public String getPageEditor (SiteContext inContext, Browser inBrowser,
          String inContentPath)
          throws Exception;

  }
