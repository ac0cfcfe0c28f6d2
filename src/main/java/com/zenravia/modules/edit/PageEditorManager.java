/*
 * Builds named page editors and one selector from configuration, then picks an editor for a page
 * on request. setSiteContext must be called before loadConfiguration, because each editor receives
 * the site context when it is created. Each page-editor element is instantiated by reflection and
 * stored under its name attribute, and the page-editor-selector element yields the single
 * selector. getPageEditor loads the page by path, asks the selector for an editor name using the
 * browser and the page's content path, and looks that name up in the map. A missing attribute or
 * reflection error is logged rather than thrown, so the bad entry is skipped and the others still
 * load.
 */
package com.zenravia.modules.edit;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.zenravia.web.Browser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jpublish.Configurable;
import org.jpublish.Page;
import org.jpublish.SiteContext;

public class PageEditorManager implements Configurable
  {
  protected SiteContext fieldSiteContext;
  /**
   * Editors keyed by their name attribute; a later page-editor with the same name replaces the
   * earlier one.
   */
  protected Map fieldPageEditors = new HashMap ();
  /**
   * Stays null when no usable selector was configured, and then getPageEditor always returns null.
   */
  protected PageEditorSelector fieldPageEditorSelector;

  private static Logger log = LogManager.getLogger
          (PageEditorManager.class.getName());

  /**
   * Set the site context that is handed to every page editor created
   * by this manager.
   *
   * @param inContext The site context
   */
  public void setSiteContext (SiteContext inContext)
    {
    fieldSiteContext = inContext;
    }

  /**
   * Load the configuration for this configurable class. This option is
   * pased a Configuration object for the configuration information. The
   * configuration format is specific to each class.
   *
   * @param inConfig The Configuration object, never null
   */
  public void loadConfiguration (Configuration inConfig) throws Exception
    {
    Iterator iter = inConfig.getChildren ("page-editor").iterator ();
    while (iter.hasNext ())
      {
      // A missing attribute or reflection error only logs inside loadPageEditor, so the loop goes
      // on with the next element.
      loadPageEditor ((Configuration) iter.next ());
      }

    Configuration pageEditorSelectorConfig =
            inConfig.getChild ("page-editor-selector");
    // Without a selector, getPageEditor cannot return an editor, but loading still finishes
    // normally.
    if (pageEditorSelectorConfig != null)
      loadPageEditorSelector (pageEditorSelectorConfig);
    else
      log.error ("No page-editor-selector specified");
    }

  /**
   * Returns null when there is no selector or when the selector's name has no entry in the map, so
   * callers must handle null.
   */
  public PageEditor getPageEditor (Browser inBrowser, String inPath)
          throws Exception
    {
    PageEditor editor = null;
    if (fieldPageEditorSelector != null)
      {
      Page page = getSiteContext ().getPageManager ().getPage (inPath);
      // The selector receives the page's content path rather than inPath, so its choice can depend
      // on the underlying content.
      String editorName = fieldPageEditorSelector.getPageEditor
              (getSiteContext (), inBrowser, page.getContentPath ());
      editor = (PageEditor) fieldPageEditors.get (editorName);
      }
    if (editor == null)
      log.error ("No suitable PageEditor found.  Check PageEditorManager " +
              "configuration.");
    else
      log.debug ("Returning PageEditor: " + editor);
    return editor;
    }

  protected void loadPageEditor (Configuration inConfig)
          throws Exception
    {
    String name = inConfig.getAttribute ("name");
    String classname = inConfig.getAttribute ("classname");
    // Both attributes are checked before any class is loaded, and an element missing either one is
    // skipped with an error.
    if (name == null)
      {
      log.error ("page-editor must specify the 'name' attribute");
      return;
      }
    if (classname == null)
      {
      log.error ("page-editor " + name +
              " must specify the 'class' attribute");
      return;
      }
      
    try
      {
      log.debug ("Creating page-editor " + name + " of type " + classname);
      // The class needs a public no-argument constructor; a class that is not a PageEditor fails
      // the cast and reaches the ClassCastException handler.
      PageEditor editor = (PageEditor) Class.forName (classname).newInstance ();
      // The context is set before loadConfiguration so the editor can use it while configuring; it
      // is whatever setSiteContext stored by now.
      editor.setSiteContext (fieldSiteContext);
      editor.loadConfiguration (inConfig);
      log.debug ("Adding PageEditor " + name + ": " + editor);
      // Only reached when configuration succeeded; an exception from the editor's
      // loadConfiguration propagates and the editor is not stored.
      fieldPageEditors.put (name, editor);
      }
    catch (ClassNotFoundException e)
      {
      log.error ("Could not find page-editor class: " + classname);
      }
    catch (InstantiationException e)
      {
      log.error ("Could not instantiate page-editor class: " + classname +
              ".  Reason: " + e.getMessage ());
      }
    catch (IllegalAccessException e)
      {
      log.error ("Could not instantiate page-editor class: " + classname +
              ".  Reason: " + e.getMessage ());
      }
    catch (ClassCastException e)
      {
      log.error ("Specified page-editor class " + classname +
              " does not implement PageEditor");
      }
    }
    
  protected void loadPageEditorSelector (Configuration inConfig)
          throws Exception
    {
    String classname = inConfig.getAttribute ("classname");
    if (classname == null)
      {
      log.error ("page-editor-selector must specify the 'class' attribute");
      return;
      }
      
    try
      {
      log.debug ("Creating page-editor-selector of type " + classname);
      // Each call replaces any selector loaded earlier.
      fieldPageEditorSelector = (PageEditorSelector)
              Class.forName (classname).newInstance ();
      fieldPageEditorSelector.loadConfiguration (inConfig);
      }
    catch (ClassNotFoundException e)
      {
      log.error ("Could not find page-editor-selector class: " + classname);
      }
    catch (InstantiationException e)
      {
      log.error ("Could not instantiate page-editor-selector class: " +
      classname + ".  Reason: " + e.getMessage ());
      }
    catch (IllegalAccessException e)
      {
      log.error ("Could not instantiate page-editor-selector class: " +
      classname + ".  Reason: " + e.getMessage ());
      }
    catch (ClassCastException e)
      {
      log.error ("Specified page-editor-selector class " + classname +
      " does not implement PageEditorSelector");
      }
    }


  protected SiteContext getSiteContext ()
    {
    return fieldSiteContext;
    }
  }
