/*
 * Stand-in written for this project: the generator interface of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish;

import com.anthonyeden.lib.config.Configuration;

import java.io.OutputStream;
import java.util.List;

/**
 * Writes the body of a page. The configuration is the page's generator
 * element, which may nest the generator whose output this one works on.
 */
public interface Generator {

    public void init(SiteContext inSiteContext, Configuration inConfiguration) throws Exception;

    public void destroy();

    public String getName();

    public void generate(JPublishContext inContext, Configuration inConfiguration,
        OutputStream inOutput) throws Throwable;

    public List getRelatedEditableContent(Page inPage, Configuration inConfiguration)
        throws Exception;
}
