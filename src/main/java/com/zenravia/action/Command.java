/*
 * Contract for units of work that take request and session maps and return values for the page
 * context.
 */
package com.zenravia.action;

import com.zenravia.WSPException;

import java.util.Map;

import org.jpublish.SiteContext;

public interface Command {

  /**
   * Executes the command.
   */
  Map execute(Map inRequestMap, Map inSessionMap) throws WSPException;
  
  void setSiteContext(SiteContext inSiteContext);
}
