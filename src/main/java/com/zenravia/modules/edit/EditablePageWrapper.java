/*
 * Adds editing decorations around JPublish page output while the session is in edit mode.
 * wrapHeader replaces the normal header with a configured toolbar page. wrap surrounds the normal
 * page with the header and footer pages of the PageEditor that the manager picks for the browser
 * and path. Both decorations render in a child context from createEditingContext, where "page" is
 * the decoration page and "editPage" is the page being edited.
 */
package com.zenravia.modules.edit;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.rensadex.users.User;
import com.zenravia.web.Browser;

import java.io.OutputStream;

import javax.servlet.http.HttpSession;

import org.jpublish.Configurable;
import org.jpublish.JPublishContext;
import org.jpublish.Page;
import org.jpublish.page.DefaultPageWrapper;

/**
** Page wrapper for JPublish pages
**/

public class EditablePageWrapper extends DefaultPageWrapper
  implements Configurable
{
  /**
   * Session attribute that turns edit mode on when it is present with any non-null value; its
   * value is never read.
   */
  public static final String EDIT_MODE_ATTRIBUTE = "editMode";

  protected PageEditorManager fieldPageEditorManager;
  protected String fieldEditToolbarPath;

  private static Logger log =
    LogManager.getLogger(EditablePageWrapper.class.getName());


  public EditablePageWrapper()
  {
  }


  public void setPageEditorManager(PageEditorManager inManager)
  {
    fieldPageEditorManager = inManager;
  }


  public void wrapHeader(JPublishContext inContext, String inPath,
    OutputStream inOutputStream)
    throws Throwable
  {
    String toolbarPath = getEditToolbarPath();
    // With no edit-toolbar configured, every page falls back to the default header. When the
    // toolbar is used, the default header is not written at all.
    if ((toolbarPath == null) || !isHeaderOk(inContext, inPath))
      {
        log.debug("Skipping header toolbar for " + inPath);
        super.wrapHeader(inContext, inPath, inOutputStream);
        return;        
      }

    log.info("Adding header toolbar for " + inPath);

    // get header page
    log.debug("Getting wrapper toolbar page: " + toolbarPath);
    Page toolbarPage =
      getSiteContext().getPageManager().getPage(toolbarPath);

    // render tool bar
    JPublishContext editingContext =
      createEditingContext(inContext, toolbarPage, inPath);
    toolbarPage.generate(editingContext, inOutputStream);
  }


  // overridden to add editor header and footer html decorations
  public void wrap(JPublishContext inContext, String inPath,
    OutputStream inOutputStream, boolean inUnstyled)
    throws Throwable
  {
    if (inUnstyled || !isEditable(inContext, inPath))
      {
        log.debug("Skipping editing decoration for " + inPath);
        super.wrap(inContext, inPath, inOutputStream, inUnstyled);
        return;
      }

    log.info("Adding editing decoration for " + inPath);

    Browser browser = (Browser) inContext.get("browser");
    // The manager picks the editor from the context's browser object and the path, and that editor
    // supplies both decoration pages.
    PageEditor editor = getPageEditorManager().getPageEditor(browser, inPath);

    // get header and footer decoration pages
    Page headerPage = editor.getDecorationHeader();
    Page footerPage = editor.getDecorationFooter();

    // render edit page header
    JPublishContext editingContext =
      createEditingContext(inContext, headerPage, inPath);
    // Order matters: header first, then the page through the default wrapper with the original
    // context so its own "page" entry is untouched, then the footer with this same editing
    // context.
    headerPage.generate(editingContext, inOutputStream);

    // render the normal page, using the original context
    super.wrap(inContext, inPath, inOutputStream, inUnstyled);

    // render edit page footer
    footerPage.generate(editingContext, inOutputStream);
  }


  public void loadConfiguration(Configuration inConfig)
    throws Exception
  {
    // A missing edit-toolbar child leaves the path null, which disables the toolbar in wrapHeader.
    fieldEditToolbarPath = inConfig.getChildValue("edit-toolbar");
    log.debug("Using edit toolbar path: " + fieldEditToolbarPath);
  }


  protected boolean isEditable(JPublishContext inContext, String inPath)
    throws Exception
  {
    boolean result = false;

    // Editable only when the path is non-null, the session has the edit-mode attribute, and the
    // page accepts the user; a null user is passed on as is.
    if (inPath != null)
      {
        HttpSession session = (HttpSession) inContext.get("session");
        User user = (User) inContext.get("user");

        if ((session != null)
          && (session.getAttribute(EDIT_MODE_ATTRIBUTE) != null))
          {
            Page page = getSiteContext().getPageManager().getPage(inPath);
            result = page.isEditableBy(user);
          }
      }

    return result;
  }


  protected boolean isHeaderOk(JPublishContext inContext, String inPath)
    throws Exception
  {
    if (inPath != null)
      {
        HttpSession session = (HttpSession) inContext.get("session");

        if ((session != null)
          && (session.getAttribute(EDIT_MODE_ATTRIBUTE) != null))
          {
            Page page = getSiteContext().getPageManager().getPage(inPath);
            String showToolbar = page.get("showToolbar");
            // Either condition shows the toolbar: an editable page, or a page whose showToolbar
            // property is exactly "true" ("TRUE" does not count). A user who cannot edit such a
            // page still sees the toolbar.
            if (isEditable(inContext, inPath) || "true".equals(showToolbar))
              {
                return true;
	      }
          }
      }

    return false;
  }


  protected JPublishContext createEditingContext(
    JPublishContext inContext, Page inWrapperPage, String inEditPath)
    throws Exception
  {
    Page editPage = getSiteContext().getPageManager().getPage(inEditPath);

    JPublishContext result = new JPublishContext(inContext, this);
    // The reserved-name check is off only for the two puts below and is switched back on at once,
    // so later use of this context is checked as before.
    result.disableCheckReservedNames(this);
    result.put("page", inWrapperPage);
    result.put("editPage", editPage);
    result.enableCheckReservedNames(this);

    return result;
  }


  protected PageEditorManager getPageEditorManager()
  {
    return fieldPageEditorManager;
  }


  protected String getEditToolbarPath()
  {
    return fieldEditToolbarPath;
  }
}
