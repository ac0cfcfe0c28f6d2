/*
 * Produces EditablePageWrapper objects that already hold the PageEditorManager of the site's
 * EditModule. loadConfiguration finds that module by name and keeps its manager, and
 * createPageWrapper hands that manager to each new wrapper.
 */
package com.zenravia.modules.edit;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;

import org.jpublish.JPublishContext;
import org.jpublish.PageWrapper;
import org.jpublish.page.DefaultPageWrapperFactory;

/**
** Wrapper factory for EditablePageWrapper
**/

public class EditablePageWrapperFactory extends DefaultPageWrapperFactory
{
  public static final String DEFAULT_EDIT_MODULE_NAME = "Edit";

  protected PageEditorManager fieldPageEditorManager;

  private static Logger log =
    LogManager.getLogger(EditablePageWrapperFactory.class.getName());


  public EditablePageWrapperFactory()
  {
  }


  public void loadConfiguration(Configuration inConfig)
  {
    super.loadConfiguration(inConfig);

    // extract page editor manager from edit module
    String editModuleName =
      inConfig.getChildValue("edit-module-name", DEFAULT_EDIT_MODULE_NAME);
    // The name defaults to "Edit" and the module must be an EditModule. Its manager is read now,
    // so it is null unless the module's init has already run.
    EditModule editModule = (EditModule) getSiteContext().getModule(editModuleName);
    if (editModule != null)
      {
        setPageEditorManager(editModule.getPageEditorManager());
      }
    else
      {
        log.error("No EditModule found at name: " + editModuleName);
      }    
  }


  public PageWrapper createPageWrapper(JPublishContext inContext)
    throws Exception
  {
    // The cast requires the configured wrapper class to be EditablePageWrapper or a subclass.
    EditablePageWrapper wrapper = (EditablePageWrapper)
      super.createPageWrapper(inContext);
    wrapper.setPageEditorManager(getPageEditorManager());
    return wrapper;
  }


  protected PageEditorManager getPageEditorManager()
  {
    return fieldPageEditorManager;
  }


  protected void setPageEditorManager(PageEditorManager inManager)
  {
    fieldPageEditorManager = inManager;
  }
}
