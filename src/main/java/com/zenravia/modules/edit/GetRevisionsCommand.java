package com.zenravia.modules.edit;

import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.List;
import java.util.Map;

/**
** This action will get a list of FileRevision objects which
** describe the available revisions of a file for a particular
** file repository. It requires the following parameters:
** <ul>
** <li><b>path</b> (required) - The path to get revisions for
** </ul>
** It returns the following session attributes:
** <ul>
** <li><b>revisions</b> (List) - List of FileRevision Objects
** </ul></p>
**
** <p>If there are no revisions available, this component will
** just not add that session attribute.</p>
**/

public class GetRevisionsCommand extends AbstractCommand
{
  private static Logger log =
    LogManager.getLogger(GetRevisionsCommand.class.getName());


  public GetRevisionsCommand()
  {
  }


  public Map execute(Map inParameters, Map inState)
    throws WSPException
  {
    // Old revisions are removed first, so the attribute is absent whenever the lookup fails or
    // returns null.
    inState.remove("revisions");

    String path = getPath(inParameters);

    try
      {
        List revisions = getRepository(path).getRevisions(path);
        if (revisions != null)
          {
            inState.put("revisions", revisions);
          }
      }
    catch (UnsupportedOperationException uoe)
      {
        // repository does not support revisions
      }
    catch (Exception ex)
      {
        log.warn("Got exception trying to retrieve revisions: " + ex.getMessage());
      }

    return null;
  }
}
