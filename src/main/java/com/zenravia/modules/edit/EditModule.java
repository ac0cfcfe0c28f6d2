/*
 * Sets up page editing for a JPublish site. init builds a PageEditorManager from the
 * page-editor-manager configuration and a WriteContentCommand adjusted by the notification
 * settings. getDefinedActions then wraps these and the other edit commands as named
 * CommandActions. The action map is built once, on its first request, and reuses the objects held
 * at that moment, so init must run first or the writeContent and getPageEditor actions receive
 * null. The three edit-lock actions share the one EditLockRegistry that getEditLockRegistry
 * creates lazily.
 */
package com.zenravia.modules.edit;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.zenravia.action.CommandAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jpublish.JPublishModule;
import org.jpublish.SiteContext;
import org.jpublish.action.Action;

/**
** Module for handling ZenraVia editing of page content.
**/

public class EditModule
  implements JPublishModule
{
  /**
   * Class loaded by reflection when the page-editor-manager element has no classname attribute.
   */
  protected static final String DEFAULT_PAGE_EDITOR_MANAGER =
    "com.zenravia.modules.edit.PageEditorManager";

  /**
   * Action name to CommandAction map; null until getDefinedActions first fills it, then returned
   * unchanged on every later call.
   */
  protected Map fieldActions;

  protected PageEditorManager fieldPageEditorManager;
  protected WriteContentCommand fieldWriteContentCommand;
  protected EditLockRegistry fieldEditLockRegistry;


  private static Logger log = LogManager.getLogger(EditModule.class.getName());


  public String getDescription()
  {
    return "Page Editor";
  }


  public void init(SiteContext inContext, Configuration inConfig)
    throws Exception
  {
    Configuration pageEditorManagerConfig =
      inConfig.getChild("page-editor-manager");
    // Without a page-editor-manager element no manager is created and the field stays null, but
    // the rest of init still runs.
    if (pageEditorManagerConfig != null)
      {
        // create page editor manager
        String classname = pageEditorManagerConfig.getAttribute("classname");
        if (classname == null)
          {
            classname = DEFAULT_PAGE_EDITOR_MANAGER;
          }

        try
          {
            log.debug("Creating page-editor-manager of type " + classname);
            // newInstance needs a public no-argument constructor; a class that is not a
            // PageEditorManager fails at this cast and is reported by the ClassCastException
            // handler.
            PageEditorManager manager =
              (PageEditorManager) Class.forName(classname).newInstance();
            // Stored before it is configured, so if loadConfiguration throws, the module keeps
            // this partly configured manager and the exception propagates out of init.
            setPageEditorManager(manager);

            // configure page editor
            manager.setSiteContext(inContext);
            manager.loadConfiguration(pageEditorManagerConfig);
          }
        catch (ClassNotFoundException e)
          {
            // These failures are only logged: init returns normally with no manager, and the
            // getPageEditor action later receives null.
            log.error("Could not find page-editor-manager class: " + classname);
          }
        catch (InstantiationException e)
          {
            log.error(
              "Could not instantiate page-editor-manager class: "
              + classname + ".  Reason: " + e.getMessage());
          }
        catch (IllegalAccessException e)
          {
            log.error(
              "Could not instantiate page-editor-manager class: "
              + classname + ".  Reason: " + e.getMessage());
          }
        catch (ClassCastException e)
          {
            log.error("Specified page-editor-manager class "
              + classname + " does not implement PageEditorManager");
          }
      }
    else
      {
        log.error("page-editor-manager not found");
      }

    // Created whether or not a notification element exists, so the writeContent action always has
    // a command; the settings below only adjust this same instance.
    setWriteContentCommand(new WriteContentCommand());
    Configuration notificationConfig =
      inConfig.getChild("notification");
    if (notificationConfig != null)
      {
        // Each setting is optional, and its setter is called only when the child element has a
        // value.
        String fromEmail = notificationConfig.getChildValue("from-email");
        if (fromEmail != null)
          {
            getWriteContentCommand().setFromAddress(fromEmail);
          }

        String groupEmailProperty =
          notificationConfig.getChildValue("group-email-property");
        if (groupEmailProperty != null)
          {
            getWriteContentCommand().setGroupEmailProperty(groupEmailProperty);
          }

        String smtpServer =
          notificationConfig.getChildValue("smtp-server");
        if (smtpServer != null)
          {
            getWriteContentCommand().setSMTPServer(smtpServer);
          }
      }
  }


  /**
   * Dependencies are captured here, on the first call: a manager set after this is not seen by the
   * getPageEditor action.
   */
  public Map getDefinedActions()
  {
    if (fieldActions == null)
      {
        fieldActions = new HashMap();
        fieldActions.put("setEditMode", new CommandAction(new SetEditModeCommand()));
        fieldActions.put("writeContent", new CommandAction(getWriteContentCommand()));
        fieldActions.put("writeConfig", new CommandAction(new WriteConfigCommand()));
        fieldActions.put("writeFile", new CommandAction(new WriteFileCommand()));
        fieldActions.put("getConfig", new CommandAction(new GetConfigCommand()));
        fieldActions.put("writeStylesheet", new CommandAction(new WriteStylesheetCommand()));
        fieldActions.put("getRevisions", new CommandAction(new GetRevisionsCommand()));
        fieldActions.put("getRevisionContent", new CommandAction(new GetRevisionContentCommand()));
        fieldActions.put("writeRevisionContent", new CommandAction(new WriteRevisionContentCommand()));
        fieldActions.put("getPageEditor",
          new CommandAction(new GetPageEditorCommand(fieldPageEditorManager)));
        fieldActions.put("checkSpelling", new CommandAction(new CheckSpellingCommand()));
        fieldActions.put("claimEditLock",
          new CommandAction(new ClaimEditLockCommand(getEditLockRegistry())));
        fieldActions.put("forciblyClaimEditLock",
          new CommandAction(new ForciblyClaimEditLockCommand(getEditLockRegistry())));
        fieldActions.put("releaseEditLock",
          new CommandAction(new ReleaseEditLockCommand(getEditLockRegistry())));

        // Gives every action a description equal to its map key; for example, the action under
        // "claimEditLock" gets the description "claimEditLock".
        Iterator actions = fieldActions.keySet().iterator();
        while(actions.hasNext())
          {
            String action = (String) actions.next();
            ((Action)fieldActions.get(action)).setDescription(action);
          }
      }

    return fieldActions;
  }


  public void destroy()
  {
  }


  public PageEditorManager getPageEditorManager()
  {
    return fieldPageEditorManager;
  }


  protected void setPageEditorManager(PageEditorManager inManager)
  {
    fieldPageEditorManager = inManager;
  }


  public WriteContentCommand getWriteContentCommand()
  {
    return fieldWriteContentCommand;
  }


  public void setWriteContentCommand(WriteContentCommand writeContentCommand)
  {
    fieldWriteContentCommand = writeContentCommand;
  }


  public EditLockRegistry getEditLockRegistry()
  {
    if (fieldEditLockRegistry == null)
      {
        fieldEditLockRegistry = new EditLockRegistry();
      }

    return fieldEditLockRegistry;
  }
}
