/*
 * Loads the XML configuration of a page and of its directory for editing. The page path comes from
 * the editPath parameter. readConfig parses each configuration that has a reader into its root
 * element, which is wrapped in a Config and returned under pageconfig or dirconfig.
 */
package com.zenravia.modules.edit;

import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.io.File;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetConfigCommand extends AbstractCommand
{
  public Map execute(Map inParameters, Map inState)
    throws WSPException
  {
    try
      {
        String path = (String) inParameters.get("editPath");
        if (path == null)
          {
            throw new WSPException("Must specify editPath as a parameter");
    	  }

        // Sized for the two possible entries; a configuration with no reader is simply absent from
        // the result.
        Map map = new HashMap(2);

        Reader pagereader = getSiteContext().getPageManager().getPageConfigurationReader(path);
        if (pagereader != null)
          {
            Config pageconfig = new Config();
            pageconfig.setConfig(readConfig(pagereader));
            map.put("pageconfig", pageconfig);
	  }

        // The directory is the parent of the page path; for example, "/docs/index.html" gives
        // "/docs", and a path with no separator gives a null parent.
        Reader dirreader = getSiteContext().getPageManager().getPageConfigurationReader(new File(path).getParent());
        if (dirreader != null)
          {
            Config dirconfig = new Config();
            dirconfig.setConfig(readConfig(dirreader));
            map.put("dirconfig", dirconfig);
	  }

        return map;
      }
    catch (Throwable ex)
      {
        // Every failure leaves as a WSPException wrapping the cause, including the
        // missing-editPath one above.
        throw new WSPException(ex);
      }
  }


  protected Element readConfig(Reader inReader)
    throws Throwable
  {
    SAXReader reader = new SAXReader();
    // do not resolve external entities or DTDs from editable config files
    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    try
      {
        Document document = reader.read(inReader);
        return document.getRootElement();
      }
    finally
      {
        // Closed whether or not parsing succeeds.
        inReader.close();
      }
  }
}
