/*
 * Stand-in written for this project: the page definition of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish.page;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.config.XMLConfiguration;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.jpublish.Page;
import org.jpublish.SiteContext;

/**
 * The loaded configuration of a page path. It keeps one Page per request
 * path, so a page stays the same object while its definition is in use.
 */
public class PageDefinition {

    protected SiteContext fieldSiteContext;
    protected String fieldPagePath;
    protected Configuration fieldConfiguration;
    protected Map fieldPages = new HashMap();

    public PageDefinition(SiteContext inSiteContext, String inPagePath) {
        fieldSiteContext = inSiteContext;
        fieldPagePath = inPagePath;
    }

    public void loadConfiguration(InputStream in) throws Exception {
        loadConfiguration(new XMLConfiguration(in));
    }

    public void loadConfiguration(Configuration inConfiguration) {
        fieldConfiguration = inConfiguration;
    }

    public synchronized Page getPageInstance(String inPath) {
        Page page = (Page) fieldPages.get(inPath);
        if (page == null) {
            page = new Page(fieldSiteContext, inPath, fieldConfiguration);
            fieldPages.put(inPath, page);
        }
        return page;
    }
}
