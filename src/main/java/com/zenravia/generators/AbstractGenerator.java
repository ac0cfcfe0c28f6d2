/*
 * Base for generators that may wrap a child generator named in a nested "generator" element of
 * their configuration. init stores the site context, which subGenerate and
 * getRelatedEditableContent then use to look up the child by name and delegate to it, so init has
 * to run before either.
 */
package com.zenravia.generators;

import com.anthonyeden.lib.config.Configuration;

import java.io.OutputStream;
import java.util.List;

import org.jpublish.Generator;
import org.jpublish.JPublishContext;
import org.jpublish.Page;
import org.jpublish.SiteContext;

/** 
 * Useful extensions to Generator for allowing generators to be 
 * wrapped by other Generators.
 */
public abstract class AbstractGenerator implements Generator {

  private String fieldName;
  protected SiteContext fieldSiteContext;

  protected AbstractGenerator(String inName) {
    this.fieldName = inName;
  }

  protected void subGenerate(JPublishContext inContext,
      Configuration inParentGenConfig, OutputStream out) throws Throwable {
    // With no nested generator element nothing is written to the output.
    Configuration generatorElement = inParentGenConfig.getChild("generator");
    if (generatorElement != null) {
      Generator childgen = getSiteContext().getGenerator(generatorElement.getAttribute("name"));
      childgen.generate(inContext, generatorElement, out);
    }
  }  

  //implementing interface Generator

  public void init(SiteContext inSite, Configuration inConfiguration) throws Exception {
    fieldSiteContext = inSite;
  }
  
  public void destroy() {
  }

  public String getName() {
    return fieldName;
  }

  public List getRelatedEditableContent(Page inPage, Configuration inGenConfig)
      throws Exception {
    // With no configuration or no nested generator the result is null, not an empty list;
    // otherwise the child's answer is returned as is, and the child gets its own element so it can
    // delegate further.
    if (inGenConfig != null) {
      Configuration generatorElement = inGenConfig.getChild("generator");
      if (generatorElement != null) {
        Generator childGenerator =
            getSiteContext().getGenerator(generatorElement.getAttribute("name"));
        return childGenerator.getRelatedEditableContent(inPage, generatorElement);
      }
    }
    return null;
  }
  
  protected SiteContext getSiteContext() {
    return fieldSiteContext;
  }
}
