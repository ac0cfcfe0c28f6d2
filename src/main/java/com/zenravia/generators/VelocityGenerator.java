/*
 * Renders a page as a Velocity template, with the page context supplying the variables. The
 * template text is read as UTF-8 either from the page's content file or, when a nested generator
 * element is configured, from that child's buffered output, so a template can post-process another
 * generator's result. init starts the Velocity engine with the site's properties before any
 * rendering.
 */
package com.zenravia.generators;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.jpublish.JPublishContext;
import org.jpublish.Page;
import org.jpublish.Repository;
import org.jpublish.SiteContext;

/**
 * A Generator which evaluates the content file as a Velocity template and
 * outputs the result.
 */
public class VelocityGenerator extends AbstractGenerator {

  public final static String NAME = "velocity";

  private static Logger log = LogManager.getLogger(VelocityGenerator.class.getName());

  public VelocityGenerator() {
    super(NAME);
  }

  public void init(SiteContext inSite, Configuration inConfiguration) throws Exception {
    super.init(inSite, inConfiguration);
    // Velocity.init configures the static singleton engine, so every instance in the process
    // shares these properties.
    Velocity.init(getSiteContext().getVelocityProperties());
  }

  public void generate(JPublishContext inContext, 
      Configuration inConfig, OutputStream inOutput) throws Throwable {
    Writer out = new OutputStreamWriter(inOutput);
    Page page = (Page) inContext.get("page");
    Reader in = null;
    if (inConfig == null || inConfig.getChild("generator") == null) {
      Repository repository = page.getRepository();
      in = new InputStreamReader(repository.getInputStream(page.getContentPath()), "UTF-8");
    }else{
      ByteArrayOutputStream tmpout = new ByteArrayOutputStream();
      subGenerate(inContext, inConfig, tmpout);
      in = new InputStreamReader(new ByteArrayInputStream(tmpout.toByteArray()), "UTF-8");
    }
    
    try {
      // The page path serves as the log tag in Velocity's error messages for this template.
      Velocity.evaluate(inContext, out, page.getPath(), in);
    } catch (MethodInvocationException ex) {
      // Unwraps exceptions thrown by methods the template called, so callers see the original
      // cause instead of Velocity's wrapper.
      throw ex.getWrappedThrowable();
    } finally {
      // The writer buffers, so it is flushed even on failure. The underlying stream is not closed;
      // the template reader is.
      out.flush();
      in.close();
    }
  }
}
