/*
 * Saves the content parameter as the stylesheet named by the stylesheet parameter, through the
 * site's transformer manager.
 */
package com.zenravia.modules.edit;

import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Map;

public class WriteStylesheetCommand extends AbstractCommand
  {
  public WriteStylesheetCommand ()
    {
    }

  public Map execute (Map inParameters, Map inState)
      throws WSPException
    {
    String stylesheet = getRequiredParameter (inParameters, "stylesheet");
    String content = getRequiredParameter (inParameters, "content");

    try
      {
      getSiteContext ().getTransformerManager ().writeStylesheet (stylesheet, content);
      }
    catch (Exception ex)
      {
      // Any failure from the transformer manager is rewrapped as a WSPException.
      throw new WSPException (ex);
      }

    return null;
    }
  }
