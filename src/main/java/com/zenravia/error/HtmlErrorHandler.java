/*
 * Handles any error by printing it to standard error, storing the exception as the request
 * attribute "wsp-exception" and telling the framework to forward to an error page, then marking
 * the error consumed.
 */
package com.zenravia.error;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.config.ConfigurationException;

import javax.servlet.http.HttpServletRequest;

import org.jpublish.ErrorHandler;
import org.jpublish.JPublishContext;
import org.jpublish.JPublishError;

public class HtmlErrorHandler implements ErrorHandler {

  protected String fieldPathToErrorFile;

  /**
   * Gets the path to the error page that this instance should forward to.
   */
  public String getPathToErrorFile() {
    // The default path is filled in lazily, so a path given through setPathToErrorFile wins, and
    // setting null brings the default back.
    if (fieldPathToErrorFile == null) {
      fieldPathToErrorFile = "/admin/errorPage.html";
    }
    return fieldPathToErrorFile;
  }

  public void setPathToErrorFile(String inPathToErrorFile) {
    fieldPathToErrorFile = inPathToErrorFile;
  }

  /**
   * Creates an error page.
   * 
   * @see org.jpublish.ErrorHandler#handleError(org.jpublish.JPublishError)
   */
  public void handleError(JPublishError error) {
    System.err.println(error.getError().toString());
    error.getError().printStackTrace();
    JPublishContext inContext = error.getContext();
    // Without a context nothing is forwarded and the error stays unconsumed.
    if (inContext != null) {
      HttpServletRequest req = (HttpServletRequest) inContext.get("request");
      req.setAttribute("wsp-exception", error.getError());
      inContext.put("forward", getPathToErrorFile());
      error.setConsumed(true);
    }
  }

  public void configure(Configuration configuration) throws ConfigurationException {

  }
}
