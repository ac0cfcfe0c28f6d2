/*
 * Looks up the PageEditor for the page being rendered and returns it under pageEditor. The
 * JPublish context comes from the state map. Its browser and the page's content path select the
 * editor from the manager given at construction.
 */
package com.zenravia.modules.edit;

import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;
import com.zenravia.web.Browser;

import java.util.HashMap;
import java.util.Map;

import org.jpublish.JPublishContext;
import org.jpublish.Page;

/**
** Action to set the page editor object in a page.
**
** <p>Adds the following value to the result map:
** <ul>
** <li><b>pageEditor</b> - Page editor
** </ul></p>
**/

public class GetPageEditorCommand extends AbstractCommand
{
  protected PageEditorManager fieldManager;


  public GetPageEditorCommand(PageEditorManager inManager)
  {
    setPageEditorManager(inManager);
  }


  public Map execute(Map inParameters, Map inState)
    throws WSPException
  {
    try
      {
        Map result = new HashMap();

        JPublishContext context = (JPublishContext) inState.get("context");
        Browser browser = (Browser) context.get("browser");
        Page page = (Page) context.get("page");
        // With no page in the context, the result map is empty rather than null.
        if (page != null)
          {
            String path = page.getContentPath();
            PageEditor editor =
              getPageEditorManager().getPageEditor(browser, path);
            result.put("pageEditor", editor);
          }

        return result;
      }
    catch (Exception ex)
      {
        // A state map without a context fails with a NullPointerException, which is wrapped here
        // like any other exception.
        throw new WSPException(ex);
      }
  }


  protected void setPageEditorManager(PageEditorManager inManager)
  {
    fieldManager = inManager;
  }


  protected PageEditorManager getPageEditorManager()
  {
    return fieldManager;
  }
}
