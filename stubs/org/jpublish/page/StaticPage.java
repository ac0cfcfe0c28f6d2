/*
 * Stand-in written for this project: the static page of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish.page;

import org.jpublish.Page;
import org.jpublish.SiteContext;

/**
 * A page without configuration: its file is sent as it is.
 */
public class StaticPage extends Page {

    public StaticPage(SiteContext inSiteContext, String inPath) {
        super(inSiteContext, inPath, null);
    }
}
