/*
 * Converts HTML into well-formed XHTML and writes only the children of its body element,
 * pretty-printed as UTF-8. The input is either the page's content file read from the real page
 * root on disk or, when a nested generator element is configured, the child's buffered output.
 * JTidy parses it to a W3C DOM, dom4j converts that to its own tree, and an XMLWriter serializes
 * each body child in document order. The Tidy instance, output format and readers are created
 * lazily on first use and then reused across calls on the same instance.
 */
package com.zenravia.generators;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.DOMReader;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.jpublish.JPublishContext;
import org.jpublish.Page;
import org.jpublish.SiteContext;
import org.w3c.dom.Document;
import org.w3c.tidy.Tidy;

/**
 * A Generator for transforming content files from HTMl to XHTML so that they
 * can be processed as XML.
 */
public class XHtmlGenerator extends AbstractGenerator {

  private static Logger log = LogManager.getLogger(XHtmlGenerator.class.getName());

  protected File fieldStylesheetRoot;
  protected Tidy fieldTidy;
  protected OutputFormat fieldOutputFormat;
  protected SAXReader fieldSAXReader;
  protected DOMReader fieldDomReader;

  public XHtmlGenerator() {
    this("xhtml");
  }

  public XHtmlGenerator(String inName) {
    super(inName);
  }

  protected Tidy getTidy() {
    if (fieldTidy == null) {
      fieldTidy = new Tidy();
      // XML output mode makes Tidy emit well-formed markup that dom4j can read, with the character
      // encoding set to UTF-8.
      fieldTidy.setXmlOut(true);
      fieldTidy.setCharEncoding(org.w3c.tidy.Configuration.UTF8);
    }
    return fieldTidy;
  }

  protected void setTidy(Tidy inTidy) {
    this.fieldTidy = inTidy;
  }

  public void generate(JPublishContext inContext, 
      Configuration inGenConfig, OutputStream inOutput) throws Throwable {
    
    InputStream in = null;
    
    if (inGenConfig == null || inGenConfig.getChild("generator") == null) {
      // Reads straight from the file system under the real page root, bypassing the page's
      // repository that FileGenerator and VelocityGenerator read through.
      Page page = (Page) inContext.get("page");
      in = new FileInputStream(new File(getSiteContext().getRealPageRoot(), page.getContentPath()));
    }else{
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      subGenerate(inContext, inGenConfig, out);
      in = new ByteArrayInputStream(out.toByteArray());
    }
      
    Document dom;
    try {
      dom = getTidy().parseDOM(in, null);
    } finally {
      // The input stream is closed whether or not Tidy parsing throws.
      in.close();
    }

    org.dom4j.Document doc = getDomReader().read(dom);

    // The root is expected to be html with a body child; anything outside body, such as the head,
    // is dropped from the output.
    Element bodyElement = doc.getRootElement().element("body");

    XMLWriter writer = new XMLWriter(inOutput, getOutputFormat());
    Iterator iter = bodyElement.nodeIterator();
    
    while (iter.hasNext()) {
      Node node = (Node) iter.next();
      writer.write(node);
    }
    
    // Flushing the writer pushes its buffered text to the stream, which is then flushed but left
    // open for the caller.
    writer.flush();
    inOutput.flush();
  }

  protected OutputFormat getOutputFormat() {
    if (fieldOutputFormat == null) {
      fieldOutputFormat = OutputFormat.createPrettyPrint();
      fieldOutputFormat.setEncoding("UTF-8");
    }
    return fieldOutputFormat;
  }

  protected void setOutputFormat(OutputFormat inOutputFormat) {
    this.fieldOutputFormat = inOutputFormat;
  }

  protected SAXReader getSAXReader() {
    if (fieldSAXReader == null) {
      fieldSAXReader = new SAXReader(false);
    }
    return fieldSAXReader;
  }

  protected void setSAXReader(SAXReader inSAXReader) {
    this.fieldSAXReader = inSAXReader;
  }

  protected DOMReader getDomReader() {
    if (fieldDomReader == null) {
      fieldDomReader = new DOMReader();
    }
    return fieldDomReader;
  }

  public void init(SiteContext inSite, Configuration inConfiguration) throws Exception {
    super.init(inSite, inConfiguration);
  }
}
