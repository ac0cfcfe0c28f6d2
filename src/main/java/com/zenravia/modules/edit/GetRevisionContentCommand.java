package com.zenravia.modules.edit;

import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jpublish.FileRevision;

/**
** GetRevisionContentCommand
**
** <p>Get the content of a particular file revision. This command requires
** the following parameters:
** <ul>
** <li><b>path</b> (required) - The path of the file to get revisions from
** <li><b>revisionNumber</b> (required) - The number of the revision
**     to return
** </ul>
** It returns the follow session attributes:
** <ul>
** <li><b>revision</b> (FileRevision) - The FileRevision object for the
**     requested revision
** <li><b>revisionContent</b> (String) - The contents of the requested
**     revision
** </ul></p>
**
** @see FileRevision
**/

public class GetRevisionContentCommand extends AbstractCommand
{
  public GetRevisionContentCommand()
  {
  }


  public Map execute(Map inParameters, Map inState)
    throws WSPException
  {
    // Earlier results are cleared first, so a failed or unmatched lookup never leaves a stale
    // revision behind.
    inState.remove("revision");
    inState.remove("revisionContent");

    String path = getPath(inParameters);
    String revisionNumber = getRequiredParameter(inParameters,
      "revisionNumber");

    // revisions are expected from a previous getRevisions call
    List revisions = (List) inState.get("revisions");
    if (revisions == null)
      {
        throw new WSPException("Expecting session attribute \"revisions\"");
      }

    Iterator iter = revisions.iterator();
    while (iter.hasNext())
    {
      FileRevision revision = (FileRevision) iter.next();

      if (!revision.getNumber().equals(revisionNumber))
        {
          continue;
        }

      try
        {
          // get revision into memory
          String content = getRepository(path).getRevision(path, revision);
          inState.put("revision", revision);
          inState.put("revisionContent", content);
        }
      catch (UnsupportedOperationException uoe)
        {
          throw uoe;
        }      
      catch (Exception ex)
        {
          throw new WSPException(ex);
        }

        break;
      }

    return null;
  }
}
