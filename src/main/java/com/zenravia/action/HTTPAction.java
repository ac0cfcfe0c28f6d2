package com.zenravia.action;

import com.anthonyeden.lib.config.Configuration;
import com.zenravia.WSPException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jpublish.JPublishContext;
import org.jpublish.action.Action;

/**
 * Abstract class for implementing Actions which expect HTTP request and 
 * response objects on the JPublishContext.
 */
abstract public class HTTPAction implements Action {

  /**
   * The description is only stored and returned here.
   */
  protected String fieldDescription;
  
  /**
   * Zero argument constructor.
   */
  public HTTPAction() {
  }
  
  public void setDescription(String inDesc) {
    fieldDescription = inDesc;
  }
  
  public String getDescription() {
    return fieldDescription;
  }
  
  /** 
   * Executes the logic for the Action. If the JPublishContext does not contain
   * the request and response, then a WSPException will be thrown.
   */
  public void execute(JPublishContext context, Configuration configuration) throws Exception {
    HttpServletRequest request = (HttpServletRequest) context.get("request");
    HttpServletResponse response = (HttpServletResponse) context.get("response");
    
    if (request == null || response == null) {
      throw new WSPException("Could not retrieve request or response from the context");
    }
    
    doExecute(context, configuration, request, response);
  }

  /**
   * Subclasses receive a request and response that execute has already checked are not null.
   */
  abstract protected void doExecute(JPublishContext context, Configuration configuration,
      HttpServletRequest inRequest, HttpServletResponse inResponse) throws Exception;
  
  /**
   * Reads straight from the servlet request, so a repeated parameter yields only its first value.
   * An empty string is returned as is; only absence throws.
   */
  protected String getRequiredParameter(HttpServletRequest inRequest, String inParameterName)
      throws WSPException {
    String parameter = inRequest.getParameter(inParameterName);
    if (parameter == null) {
      throw new WSPException("No " + inParameterName + " request parameter was specified");
    }
    return parameter;
  }
}
