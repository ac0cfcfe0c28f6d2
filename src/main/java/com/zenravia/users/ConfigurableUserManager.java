package com.zenravia.users;

import com.rensadex.users.UserManager;

import org.jpublish.Configurable;
import org.jpublish.SiteContext;

/**
* A UserManager that is also Configurable and also has the idea of
* a SiteContext. This is a simple extension of UserManager and
* Configurable.
*/
public interface ConfigurableUserManager extends UserManager, Configurable {

  /**
  * Set the current SiteContext.
  */
  public void setSiteContext(SiteContext inSiteContext);

}
