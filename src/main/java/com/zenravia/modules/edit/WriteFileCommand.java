/*
 * Writes the content parameter to a file at a relative path under the site's static root,
 * replacing any existing file. Absolute paths are refused at once, and the resolved target is
 * compared with the root by canonical path before anything is written.
 */
package com.zenravia.modules.edit;

import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * WriteFileCommand will save the specified content to a file below the
 * site's static root directory.
 *
 */
public class WriteFileCommand extends AbstractCommand
  {
  private static Logger log = LogManager.getLogger
    (WriteFileCommand.class.getName());

  public WriteFileCommand ()
    {
    }

  public Map execute (Map inParameters, Map inState)
      throws WSPException
    {
    String path = getRequiredParameter (inParameters, "path");
    String content = getRequiredParameter (inParameters, "content");

    // A quick refusal of leading slashes; paths such as "../x" are still caught only by the
    // canonical check below.
    if (path.startsWith ("/") || path.startsWith ("\\"))
      throw new WSPException ("Writing a file with an absolute path is not permitted");
      
    log.debug ("Writing file to path " + path);

    FileWriter out = null;
    try
      {
      File root = new File (getSiteContext().getRealStaticRoot (), "");
      File target = new File (getSiteContext().getRealStaticRoot (), path);
      // Example: with root /srv/static, the path "../etc/x" resolves to /srv/etc/x, does not start
      // with /srv/static/, and is refused.
      if (!isWithin (root, target))
        throw new WSPException ("Writing a file outside the static root is not permitted");
      out = new FileWriter (target);
      out.write (content);
      }
    catch (IOException ioe)
      {
      throw new WSPException (ioe);
      }
    finally 
      {
      try
        {
        // A failure while closing is reported as a WSPException too.
        if (out != null)
          out.close ();
        }
      catch (IOException ioe)
        {
        throw new WSPException (ioe);
        }
      }

    return null;
    }

  private static boolean isWithin (File inRoot, File inTarget) throws IOException
    {
    String rootPath = inRoot.getCanonicalPath ();
    String targetPath = inTarget.getCanonicalPath ();
    // The separator is appended so that a sibling such as /srv/static2 does not match the root
    // /srv/static; the root path itself also fails the test.
    String prefix = rootPath.endsWith (File.separator) ? rootPath : rootPath + File.separator;
    return targetPath.startsWith (prefix);
    }
  }
