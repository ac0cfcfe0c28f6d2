/*
 * Stand-in written for this project: the configurable interface of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish;

import com.anthonyeden.lib.config.Configuration;

/**
 * An object configured from its element of the site configuration.
 */
public interface Configurable {

    public void loadConfiguration(Configuration inConfiguration) throws Exception;
}
