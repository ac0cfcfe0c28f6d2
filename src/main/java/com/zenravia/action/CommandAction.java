/*
 * Adapts a Command to the HTTP action pipeline: it hands the command the site context, flattens
 * request parameters into a map, wraps the session as a map that also carries the request and page
 * context, runs the command and copies each returned entry into the page context.
 */
package com.zenravia.action;

import com.anthonyeden.lib.config.Configuration;
import com.zenravia.WSPException;
import com.zenravia.util.SessionMap;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jpublish.JPublishContext;
import org.jpublish.SiteContext;

public class CommandAction extends HTTPAction {

  protected Command fieldCommand;
  
  public CommandAction(Command inCommand) {
    fieldCommand = inCommand;
  }
  
  public Command getCommand() {
    return fieldCommand;
  }

  protected void doExecute(JPublishContext inContext, Configuration inConfiguration, 
      HttpServletRequest inRequest, HttpServletResponse inResponse) throws Exception {

    SiteContext siteContext = (SiteContext) inContext.get("site");
    if (siteContext == null) {
      throw new WSPException("Site context was null");
    }
    
    // Must come before execute, since the command's helpers read the site context.
    getCommand().setSiteContext(siteContext);
    
    Map requestMap = new HashMap();
    Enumeration e = inRequest.getParameterNames();
    while (e.hasMoreElements()) {
      String paramName = (String) e.nextElement();
      String[] paramValues = inRequest.getParameterValues(paramName);
      // Single-valued parameters are stored as a String and repeated ones as the whole String
      // array, so "?a=1&a=2" puts an array under "a".
      if (paramValues.length == 1) {
        requestMap.put(paramName, paramValues[0]);
      } else {
        requestMap.put(paramName, paramValues);
      }
    }
    
    Map sessionMap = new SessionMap(inRequest.getSession());
    sessionMap.put("request", inRequest);
    sessionMap.put("context", inContext);
    
    Map output = getCommand().execute(requestMap, sessionMap);
    
    // A null result leaves the context untouched; returned keys overwrite existing context entries
    // of the same name.
    if (output != null) {
      Iterator iter = output.keySet().iterator();
      while (iter.hasNext()) {
        String name = (String) iter.next();
        inContext.put(name, output.get(name));
      }
    }
  }
}
