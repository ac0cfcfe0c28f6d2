package com.zenravia.modules.edit;

import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.rensadex.users.Group;
import com.rensadex.users.User;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;
import com.zenravia.modules.mail.PostMail;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jpublish.JPublishContext;
import org.jpublish.util.URLUtilities;

/**
 * WriteContentCommand will save the specified content to a page specified by
 * the "path" parameter.
 *
 */
public class WriteContentCommand extends AbstractCommand
  {
  protected String fieldFromAddress = null;
  protected String fieldGroupEmailProperty =
    "wsp.edit.notify";
  /**
   * Used for every notification unless setSMTPServer overrides it.
   */
  protected String fieldSMTPServer = "localhost";
  private static Logger log = LogManager.getLogger
    (WriteContentCommand.class.getName());

  public WriteContentCommand ()
    {
    }

  public Map execute (Map inParameters, Map inState)
      throws WSPException
    {
    String path = getPath(inParameters);
    String content = getRequiredParameter (inParameters, "content");
    JPublishContext context = (JPublishContext) inState.get ("context");
    URLUtilities urlUtils = (URLUtilities) context.get ("url_util");
    User user = getUser (inState);

    log.debug ("Writing content to path " + path);

    try
      {
      // The write comes first. If it throws, no mail goes out and the edit lock is not released.
      getRepository(path).put (context, path, content);
      // Notification stays off until a From address is set, because the address defaults to null.
      if (user != null && getFromAddress () != null)
        {
        Set emailAddresses = findNotificationEmailAddresses (user);
        if (!emailAddresses.isEmpty ())
          {
          /* Only send an email if we have a place to send that way to.  */

          PostMail mailer = new PostMail ();
          String editedURL = urlUtils.buildStandard (path);
          String message =
            "<html>\n" +
            "<head><title>WSP Edit Notification</title></head>\n" +
            "<body>\n" +
            "  <h3>WSP Edit Notification</h3>\n" +
            "  <p>User " + user.getUserName () + " has edited the page at " +
            "<a href=\"" + editedURL + "\">" + editedURL + "</a>.</p>\n" +
            "</body>\n" +
            "</html>";

          Iterator iter = emailAddresses.iterator ();
          while (iter.hasNext ())
            {
            String emailAddress = (String) iter.next ();
            try
              {
              mailer.postMail (emailAddress,
                "User " + user.getUserName () + " has edited " + path,
                message, getFromAddress (), getSMTPServer ());
              }
            catch (Exception ex)
              {
              // A failed address is logged and skipped, so the remaining recipients and the lock
              // release still go ahead.
              log.error ("Could not send edit notification to " + emailAddress +
                ": " + ex.getMessage ());
              }
            }
          }
        }

      // Runs the releaseEditLock action for this path once the content is stored.
      getSiteContext ().getActionManager ().execute
        ("releaseEditLock", path, context);
      }
    catch (Exception ex)
      {
      throw new WSPException (ex);
      }

    return null;
    }

  /**
   * Collects the email of every user in each of inUser's groups whose notification property is
   * exactly "true", compared case-sensitively. The set removes duplicates across groups, and users
   * with no email or an empty one are skipped.
   */
  protected Set findNotificationEmailAddresses (User inUser)
    {
    Set emailAddresses = new HashSet ();

    Iterator groupIter = inUser.getGroups ().iterator ();
    while (groupIter.hasNext ())
      {
      Group group = (Group) groupIter.next ();
      String notify = (String) group.get (getGroupEmailProperty ());
      if (notify != null && notify.equals ("true"))
        {
        Iterator userIter = group.getUsers ().iterator ();
        while (userIter.hasNext ())
          {
          String email = ((User) userIter.next ()).getEmail ();
          if (email != null && email.length () > 0)
            emailAddresses.add (email);
          }
        }
      }
    return emailAddresses;
    }

  /**
   * Get the address to send edit notification emails as (in the "From" header)
   */
  public String getFromAddress()
    {
    return fieldFromAddress;
    }

  /** Get the name of the property used to designate a group that should be
   * sent edit notifications.
   */
  public String getGroupEmailProperty()
    {
    return fieldGroupEmailProperty;
    }

  /**
   * Set the address to send edit notification emails as (in the "From" header)
   */
  public void setFromAddress (String fromAddress)
    {
    fieldFromAddress = fromAddress;
    }

  /** Set the name of the property used to designate a group that should be
   * sent edit notifications.
   */
  public void setGroupEmailProperty (String groupEmailProperty)
    {
    fieldGroupEmailProperty = groupEmailProperty;
    }

  /**
   * Get the SMTP server through which edit notification emails are sent
   */
  public String getSMTPServer()
    {
    return fieldSMTPServer;
    }

  /**
   * Set the SMTP server through which edit notification emails are sent
   */
  public void setSMTPServer (String smtpServer)
    {
    fieldSMTPServer = smtpServer;
    }
  }
