/*
 * Stand-in written for this project: the page wrapper factory of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish.page;

import com.anthonyeden.lib.config.Configuration;

import org.jpublish.Configurable;
import org.jpublish.JPublishContext;
import org.jpublish.PageWrapper;
import org.jpublish.SiteContext;

/**
 * Makes a page wrapper for each page. The wrapper class is the factory
 * element's &lt;page-wrapper&gt; (DefaultPageWrapper when absent); a
 * Configurable wrapper is configured with the factory element.
 */
public class DefaultPageWrapperFactory {

    protected SiteContext fieldSiteContext;
    protected Configuration fieldConfiguration;
    protected String fieldWrapperClassName = DefaultPageWrapper.class.getName();

    public void setSiteContext(SiteContext inSiteContext) {
        fieldSiteContext = inSiteContext;
    }

    public SiteContext getSiteContext() {
        return fieldSiteContext;
    }

    public void loadConfiguration(Configuration inConfiguration) {
        fieldConfiguration = inConfiguration;
        fieldWrapperClassName =
            inConfiguration.getChildValue("page-wrapper", fieldWrapperClassName);
    }

    public PageWrapper createPageWrapper(JPublishContext inContext) throws Exception {
        DefaultPageWrapper wrapper =
            (DefaultPageWrapper) Class.forName(fieldWrapperClassName).newInstance();
        wrapper.setSiteContext(getSiteContext());
        if (wrapper instanceof Configurable && fieldConfiguration != null) {
            ((Configurable) wrapper).loadConfiguration(fieldConfiguration);
        }
        return wrapper;
    }
}
