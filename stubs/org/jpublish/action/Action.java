/*
 * Stand-in written for this project: the action interface of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish.action;

import com.anthonyeden.lib.config.Configuration;

import org.jpublish.JPublishContext;

/**
 * A named piece of work run on a request, on a page or at startup and
 * shutdown. An action asks for a redirect by putting "redirect" in the
 * context.
 */
public interface Action {

    public void execute(JPublishContext inContext, Configuration inConfiguration) throws Exception;

    public void setDescription(String inDescription);

    public String getDescription();
}
