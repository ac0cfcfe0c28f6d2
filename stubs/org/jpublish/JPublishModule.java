/*
 * Stand-in written for this project: the module interface of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish;

import com.anthonyeden.lib.config.Configuration;

import java.util.Map;

/**
 * A module adds actions to the site.
 */
public interface JPublishModule {

    public void init(SiteContext inSiteContext, Configuration inConfiguration) throws Exception;

    public String getDescription();

    /**
     * @return a Map of action names to org.jpublish.action.Action objects
     */
    public Map getDefinedActions();

    public void destroy();
}
