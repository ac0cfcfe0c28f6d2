/*
 * Stores the text held in the session under revisionContent into the repository entry for the
 * requested page.
 */
package com.zenravia.modules.edit;

import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

import org.jpublish.JPublishContext;

/**
 * WriteRevisionContentCommand will save the session variable "revisionContent"
 * to a page specified by the "path" parameter.
 *
 */
public class WriteRevisionContentCommand extends AbstractCommand
  {
  public Map execute (Map inParameters, Map inState)
      throws WSPException
    {
    String path = getPath(inParameters);
    String content = (String) inState.get ("revisionContent");
    JPublishContext context = (JPublishContext) inState.get ("context");

    // Checked before the repository is touched, so a missing revision writes nothing.
    if (content == null)
      throw new WSPException ("Expected session attribute \"revisionContent\"");
      
    try
      {
      getRepository(path).put (context, path, content);
      }
    catch (Exception e)
      {
      // Repository failures are rewrapped so callers deal with a single exception type.
      throw new WSPException (e);
      }
    
    return null;
    }
  }
