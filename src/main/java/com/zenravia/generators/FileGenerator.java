/*
 * Copies a page's content file from the page's repository to the output unchanged, using an
 * OutputFiller for the transfer; it never delegates to a child generator.
 */
package com.zenravia.generators;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.zenravia.util.OutputFiller;

import java.io.InputStream;
import java.io.OutputStream;

import org.jpublish.JPublishContext;
import org.jpublish.Page;
import org.jpublish.Repository;

/**
 * A Generator which simply copies the contents of the content file as output.
 */
public class FileGenerator extends AbstractGenerator {

  public final static String NAME = "file";

  private static Logger log = LogManager.getLogger(FileGenerator.class.getName());

  protected OutputFiller fieldOutputFiller;
  
  public FileGenerator() {
    super(NAME);
    fieldOutputFiller = new OutputFiller();
  }
  
  protected OutputFiller getOutputFiller() {
    return fieldOutputFiller;
  }

  public void generate(JPublishContext inContext, 
      Configuration inConfig, OutputStream inOutput) throws Exception {
    Page page = (Page) inContext.get("page");
    InputStream in = null;
    try {
      Repository repository = page.getRepository();
      in = repository.getInputStream(page.getContentPath());
      // A repository that returns no stream yields empty output rather than an error.
      if (in != null) {
        getOutputFiller().fill(in, inOutput);
      }
    } finally {
      // Closing the input and flushing the output happen even when the copy fails; the output
      // stream itself stays open for the caller.
      if (in != null) {
        in.close();
      }
      inOutput.flush();
    }
  }
}
