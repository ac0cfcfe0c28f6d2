/*
 * Stand-in written for this project: the error handler interface of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.config.ConfigurationException;

/**
 * Handles the errors raised while serving a request.
 */
public interface ErrorHandler {

    public void handleError(JPublishError inError);

    public void configure(Configuration inConfiguration) throws ConfigurationException;
}
