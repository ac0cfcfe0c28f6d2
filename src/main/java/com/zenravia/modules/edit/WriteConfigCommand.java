/*
 * Applies form parameters to two XML configurations at once: the page's own and the one for its
 * parent directory. Each is read through the page manager when a reader exists, changed in place
 * by saveChangesToConfig with the prefix "page" or "dir", and written back through the page
 * manager. Parameter keys follow the pattern prefix.setting, such as page.template or
 * dir.generator.1, so one request can edit both levels. Edit permission is required, and any
 * failure is wrapped in a WSPException.
 */
package com.zenravia.modules.edit;

import com.rensadex.users.User;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class WriteConfigCommand extends AbstractCommand
  {
  public WriteConfigCommand ()
    {
    }

  public Map execute (Map inParameters, Map inState)
      throws WSPException
    {
    User user = getUser (inState);
    // Checked before anything is read, so a user without wsp.edit causes no configuration access.
    if (user == null || !user.hasPermission ("wsp.edit"))
      throw new WSPException ("Cannot change a page's configuration without edit permission");

    try
      {
      String path = (String) inParameters.get ("editPath");
      if (path == null)
        throw new WSPException ("Must specify editPath as a parameter");

      Config pageconfig = new Config();
      Config dirconfig = new Config();

      Reader pagereader = getSiteContext().getPageManager ().getPageConfigurationReader (path);
      if (pagereader != null)
        {
        pageconfig.setConfig (readConfig (pagereader));
        }
      // The directory configuration comes from the parent of editPath; for "docs/a.html" that is
      // "docs".
      Reader dirreader = getSiteContext().getPageManager ().getPageConfigurationReader (new File (path).getParent());
      if (dirreader != null)
        {
        dirconfig.setConfig (readConfig (dirreader));
        }

      // Emptiness is recorded before the changes so the writes below can tell whether anything
      // existed before or exists now.
      boolean wasPageEmpty = pageconfig.isEmpty();
      boolean wasDirEmpty = dirconfig.isEmpty();

      saveChangesToConfig (inParameters, pageconfig, "page");
      saveChangesToConfig (inParameters, dirconfig, "dir");

      // Skips the write only when the configuration was empty before and is still empty, so a page
      // without settings gets no empty file, while a configuration that became empty is still
      // written.
      if (wasPageEmpty == false || pageconfig.isEmpty() == false)
        {
        Writer pagewriter = getSiteContext().getPageManager ().getPageConfigurationWriter (path);
        writeConfig (pageconfig, pagewriter);
        }

      if (wasDirEmpty == false || dirconfig.isEmpty() == false)
        {
        Writer dirwriter = getSiteContext().getPageManager ().getPageConfigurationWriter (new File (path).getParent());
        writeConfig (dirconfig, dirwriter);
        }

      return null;
      }
    catch (Throwable ex)
      {
      // Throwable is caught because the read and write helpers declare it; the WSPException for a
      // missing editPath is wrapped here as well.
      throw new WSPException (ex);
      }
    }

  protected Element readConfig (Reader inReader)
    throws Throwable
    {
    SAXReader reader = new SAXReader();
    // Do not resolve external entities while parsing configuration files
    reader.setFeature ("http://xml.org/sax/features/external-general-entities", false);
    reader.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
    try
      {
      Document document = reader.read (inReader);
      return document.getRootElement ();
      }
    finally
      {
      // Closed even when parsing fails, so each call releases the reader it was given.
      inReader.close ();
      }
    }
    
  protected void writeConfig (Config inConfig, Writer inWriter)
    throws Throwable
    {
    OutputFormat format = OutputFormat.createPrettyPrint ();
    try
      {
      XMLWriter writer = new XMLWriter (inWriter, format);
      // Writes the whole document that owns the config element, not just the element.
      writer.write (inConfig.getConfig ().getDocument ());
      }
    finally
      {
      inWriter.close ();
      }
    }

  protected void saveChangesToConfig (Map inParameters, Config inConfig, String inType)
    {
    // Each helper reads only keys that begin with inType, so the same parameter map feeds both the
    // page and the directory configuration.
    saveProperties (inParameters, inConfig, inType);

    saveTemplate (inParameters, inConfig, inType);

    saveGenerators (inParameters, inConfig, inType);

    saveContentFile (inParameters, inConfig, inType);

    saveActions (inParameters, inConfig, inType);
    }

  protected void saveGenerators (Map inParameters, Config inConfig, String inType)
    {
    // Existing generators are removed first, so the parameters fully describe the new list.
    inConfig.removeElements ("generator");
    int i = 1;
    Element currentGen = null;
    // Reads prefix.generator.1, .2 and so on until a value is missing or empty; if 1 and 3 are
    // sent without 2, only 1 is saved.
    while (true)
      {
      String generatorKey = inType + ".generator." + i;
      String generator = (String) inParameters.get (generatorKey);
      if (generator == null || generator.length () == 0)
        break;

      // The first generator goes under the root, and each later one is added inside the previous
      // one, so three generators nest three levels deep.
      if (currentGen == null)
        currentGen = inConfig.getConfig ().addElement ("generator");
      else
        currentGen = currentGen.addElement ("generator");
      currentGen.addAttribute ("name", generator);

      // Only an xslt generator gets a stylesheet child, taken from the same key with .xslt
      // appended, such as page.generator.1.xslt.
      if (generator.equals ("xslt"))
        {
        String xslt = (String) inParameters.get (generatorKey + ".xslt");
        currentGen.addElement ("stylesheet").setText (xslt);
        }

      i++;
      }
    }

  protected void saveActions (Map inParameters, Config inConfig, String inType)
    {
    inConfig.removeElements ("page-action");
    Object action = inParameters.get (inType + ".page-action");
    // A multi-valued parameter arrives as String[] and each non-empty value becomes its own
    // page-action element; a single value goes through saveElement.
    if (action instanceof String[])
      {
      String[] sactions = (String[]) action;
      for (int j = 0; j < sactions.length; j++)
        {
        if (sactions[j].length () > 0)
          {
          inConfig.getConfig ().addElement ("page-action").setText (sactions[j]);
          }
        }
      }
    else
      {
      if (action != null && ((String) action).length () > 0)
        inConfig.saveElement ("page-action", (String) action);
      }
    }

  protected void saveContentFile (Map inParameters, Config inConfig, String inType)
    {
    String contentfile = (String) inParameters.get (inType + ".contentfile");
    // A missing parameter removes the element, while an empty string is saved as given.
    if (contentfile != null)
      inConfig.saveElement ("contentfile", contentfile);
    else
      inConfig.removeElement ("contentfile");
    }

  protected void saveTemplate (Map inParameters, Config inConfig, String inType)
    {
    String noTemplate = (String) inParameters.get (inType + ".template.none");
    // The .template.none flag takes priority over .template and stores an empty template element,
    // which differs from the removal done for an empty .template value.
    if (noTemplate != null)
      {
      inConfig.saveElement ("template", "");
      }
    else
      {
      String value = (String) inParameters.get (inType + ".template");
      if (value == null || value.length () == 0)
        inConfig.removeElement ("template");
      else
        inConfig.saveElement ("template", value);
      }
    }

  protected void saveProperties (Map inParameters, Config inConfig, String inType)
    {
    // Change any existing properties
    Iterator iter = inConfig.getAllProperties ().iterator ();
    while (iter.hasNext ())
      {
      String property = (String) iter.next ();
      // Each existing property is looked up by its current name, as in page.property.title.name
      // and page.property.title.value, and saved again under the submitted name, which allows
      // renaming.
      String newname = (String) inParameters.get
        (inType + ".property." + property + ".name");
      String value = (String) inParameters.get
        (inType + ".property." + property + ".value");

      // Removed first, so a missing or empty value deletes the property.
      inConfig.removeProperty (property);
      if (value != null && value.length () > 0)
        inConfig.saveProperty (newname, value);
      }

    // Insert any new properties
    Iterator props = inParameters.keySet ().iterator ();
    while (props.hasNext ())
      {
      String prop = (String) props.next ();
      // Only the two slots newproperty1 and newproperty2 are recognised; other new-property keys
      // are ignored.
      if (prop.startsWith (inType + ".newproperty1.name"))
        saveNewProperty (inParameters, inConfig, inType, 1);
      if (prop.startsWith (inType + ".newproperty2.name"))
        saveNewProperty (inParameters, inConfig, inType, 2);
      }
    }

  protected void saveNewProperty (Map inParameters, Config inConfig, String inType, int inNumber)
    {
    String name = (String) inParameters.get
      (inType + ".newproperty" + inNumber + ".name");
    String value = (String) inParameters.get
      (inType + ".newproperty" + inNumber + ".value");
    // An empty value removes any property with that name, so a new-property slot can also delete
    // one.
    if (value != null && value.length () != 0)
      inConfig.saveProperty (name, value);
    else
      inConfig.removeProperty (name);
    }

  }
