/*
 * Base for commands that turn a parameter map into results, holding the site context that a caller
 * injects through setSiteContext before any helper that reaches the page manager, default
 * repository or user manager runs. Helpers read required parameters, put a leading slash on paths,
 * pick the repository of the page at a path, and look up the user whose name sits under "username"
 * in the state map; lookup failures surface as WSPException.
 */
package com.zenravia.action;

import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;

import java.util.Map;

import org.jpublish.Page;
import org.jpublish.Repository;
import org.jpublish.SiteContext;

/**
 * Abstract class for implementing Command pattern objects.
 */
abstract public class AbstractCommand implements Command {

  protected SiteContext fieldSiteContext;

  protected AbstractCommand() {
  }
  
  protected SiteContext getSiteContext() {
    return fieldSiteContext;
  }
  
  public void setSiteContext(SiteContext inSiteContext) {
    fieldSiteContext = inSiteContext;
  }

  protected String getRequiredParameter(Map inParameters, String inParameterName)
      throws WSPException {
    // A parameter sent more than once arrives from CommandAction as a String array, which this
    // String cast does not accept.
    String parameter = (String) inParameters.get(inParameterName);
    if (parameter == null) {
      throw new WSPException("No " + inParameterName + " request parameter was specified");
    }
    return parameter;
  }
  
  /** 
   * Gets the path request parameter.
   */
  protected String getPath(Map inParameters) throws WSPException {
    return getPath(inParameters, "path"); 
  }
  
  protected String getPath(Map inParameters, String inPathParam) throws WSPException {
    return normalizePath(getRequiredParameter(inParameters, inPathParam));
  }
  
  protected String normalizePath(String inPath) {
    String path = inPath;
    // For example "docs/a.html" becomes "/docs/a.html", while "/docs/a.html" and null pass through
    // unchanged.
    if (path != null && !path.startsWith("/")) {
      path = "/" + path;
    }
    return path;
  }
  
  protected Repository getRepository(String inPath) throws WSPException {
    try {
      Page page = getSiteContext().getPageManager().getPage(inPath);
      // A path with no page falls back to the site's default repository instead of failing.
      if (page == null) {
        return getSiteContext().getDefaultRepository();
      } else {
        return page.getRepository();
      }
    } catch (Exception ex) {
      throw new WSPException(ex);
    }
  }
  
  protected User getUser(Map inState) throws WSPException {
    try {
      return getSiteContext().getUserManager().getUser((String) inState.get("username"));
    } catch (UserManagerException ume) {
      throw new WSPException(ume);
    }
  }
}
