package com.zenravia.generators;

import com.anthonyeden.lib.config.Configuration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.fop.apps.Driver;
import org.jpublish.JPublishContext;
import org.jpublish.Page;
import org.xml.sax.InputSource;

/**
 * A Generator for transforming the output of another generator into a PDF file.
 * Requires the generator to have the following syntax in your ZenraVia
 * config file:
 * 
 * <pre>
 *          &lt;generator name=&quot;pdf&quot; class=&quot;com.zenravia.generators.PdfGenerator&quot;&gt; 
 *            &lt;generator name=&quot;velocity&quot; /&gt;
 *          &lt;/generator&gt; 
 * </pre>
 */
public class PdfGenerator extends AbstractGenerator {
  public PdfGenerator() {
    this("pdf");
  }

  public PdfGenerator(String inName) {
    super(inName);
  }

  public void generate(JPublishContext inContext, 
      Configuration inConfig, OutputStream inOutput) throws Throwable {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The nested generator's output is buffered in full and fed to FOP as the input document, so
    // it must be XSL-FO.
    subGenerate(inContext, inConfig, out);

    Page page = (Page) inContext.get("page");
    
    HttpServletResponse response = (HttpServletResponse) inContext.get("response");
    // The content type is set before any bytes are written, because headers cannot change once the
    // response is committed.
    response.setContentType("application/pdf");

    ByteArrayOutputStream outpdf = new ByteArrayOutputStream();
    // A static FOP setting, shared by every render in the process, so renders take turns. It
    // makes relative resources resolve against the content file's directory.
    synchronized (PdfGenerator.class) {
      org.apache.fop.configuration.Configuration.put("baseDir", 
          "file://" + page.getContentFile().getParent() + "/");
      Driver driver = new Driver(new InputSource(new ByteArrayInputStream(out.toByteArray())),
          outpdf) {
        // Registers only the standard element mapping in place of the default mappings.
        public void setupDefaultMappings() {
          addElementMapping("org.apache.fop.fo.StandardElementMapping");
        }
      };
      driver.setRenderer(Driver.RENDER_PDF);
      driver.run();
    }

    // Rendering fully into memory first gives the exact byte count for Content-Length.
    byte[] content = outpdf.toByteArray();

    response.setContentLength(content.length);

    inOutput.write(content);
    inOutput.flush();
  }
}
