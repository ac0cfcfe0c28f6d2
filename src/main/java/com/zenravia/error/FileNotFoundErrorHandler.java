package com.zenravia.error;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.config.ConfigurationException;

import java.io.FileNotFoundException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jpublish.ErrorHandler;
import org.jpublish.JPublishContext;
import org.jpublish.JPublishError;

public class FileNotFoundErrorHandler implements ErrorHandler {

  protected String fieldPathToErrorFile;
  
  /**
   * Gets the path to the error page that this instance should forward 
   * to if isEditable() returns true.
   */
  public String getPathToErrorFile() {
    // Falls back to "/admin/error404.html" when no path was set, and keeps that default in the
    // field.
    if (fieldPathToErrorFile == null) {
      fieldPathToErrorFile = "/admin/error404.html";
    }
    return fieldPathToErrorFile;
  }
  
  public void setPathToErrorFile(String inPathToErrorFile) {
    fieldPathToErrorFile = inPathToErrorFile;
  }
  
  /**
   * If the exception that the error encapsulates is a FileNotFoundException
   * the stacktrace for the error is dumped to System.err and the exception is
   * added as a request attribute so that the error page can display an error
   * message with a link to the offending page.
   * 
   * This method only handles the exception if isEditable returns true.
   * 
   * @see org.jpublish.ErrorHandler#handleError(org.jpublish.JPublishError)
   */
  public void handleError(JPublishError error) {
    Throwable ex = error.getError();
    // Matches only the error itself or its direct cause. A FileNotFoundException nested deeper is
    // not handled.
    if (ex instanceof FileNotFoundException || ex.getCause() instanceof FileNotFoundException) {
      error.getError().printStackTrace();
      JPublishContext inContext = error.getContext();
      HttpServletRequest req = (HttpServletRequest) inContext.get("request");
      // The attribute is set even outside edit mode.
      req.setAttribute("wsp-exception", error.getError());
      // Only in edit mode is the request forwarded and the error marked consumed. Otherwise the
      // error stays unconsumed.
      if (isEditable(error.getContext())) {
        inContext.put("forward", getPathToErrorFile());
        error.setConsumed(true);
      }
    }
  }
  
  /**
   * Gets wether or not the user is in edit mode; edit mode is signified by the
   * existence of the "editMode" session attribute.
   */
  protected boolean isEditable(JPublishContext inContext) {
    boolean result = false;
    // Edit mode depends only on whether "editMode" is present, not on its value. With no session
    // in the context, the result is false.
    HttpSession session = (HttpSession) inContext.get("session"); 
    if (session != null) {
      if (session.getAttribute("editMode") != null) {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Reads no configuration, so the error path comes only from setPathToErrorFile or the default.
   */
  public void configure(Configuration configuration) throws ConfigurationException {
  }
}
