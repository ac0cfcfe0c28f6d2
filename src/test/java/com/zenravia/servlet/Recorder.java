/*
 * A test module that is also its own action. init, each run of the record action and destroy each
 * append a string to the shared events list, so a test can check the order in which the site calls
 * them.
 */
package com.zenravia.servlet;

import com.anthonyeden.lib.config.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jpublish.JPublishContext;
import org.jpublish.JPublishModule;
import org.jpublish.SiteContext;
import org.jpublish.action.Action;

/**
 * A module whose one action, "record", and whose life cycle are written down in order.
 */
public class Recorder implements JPublishModule, Action {
  /**
   * This list is static, so every Recorder instance shares it and a test must clear it before
   * starting a site.
   */
  public static List events = new ArrayList();

  public void init(SiteContext inSite, Configuration inConfig) {
    events.add("init");
  }

  public Map getDefinedActions() {
    return Collections.singletonMap("record", this);
  }

  public void execute(JPublishContext inContext, Configuration inConfig) {
    // Appends "record true" when the context holds a site value, and "record false" otherwise.
    events.add("record " + (inContext.get("site") != null));
  }

  public void destroy() {
    events.add("destroy");
  }

  public String getDescription() {
    return "Recorder";
  }

  public void setDescription(String inDesc) {
  }
}
