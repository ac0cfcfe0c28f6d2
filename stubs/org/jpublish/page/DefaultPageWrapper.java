/*
 * Stand-in written for this project: the default page wrapper of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish.page;

import java.io.OutputStream;

import org.jpublish.JPublishContext;
import org.jpublish.PageWrapper;
import org.jpublish.SiteContext;

/**
 * Writes no header and the page as it is.
 */
public class DefaultPageWrapper implements PageWrapper {

    protected SiteContext fieldSiteContext;

    public void setSiteContext(SiteContext inSiteContext) {
        fieldSiteContext = inSiteContext;
    }

    public SiteContext getSiteContext() {
        return fieldSiteContext;
    }

    public void wrapHeader(JPublishContext inContext, String inPath, OutputStream inOutput)
        throws Throwable {
    }

    public void wrap(JPublishContext inContext, String inPath, OutputStream inOutput,
        boolean inUnstyled) throws Throwable {
        getSiteContext().getPageManager().getPage(inPath).generate(inContext, inOutput, inUnstyled);
    }
}
