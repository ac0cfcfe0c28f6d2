package com.zenravia.users.filter;

import com.rensadex.filter.Filter;
import com.rensadex.filter.FilterException;
import com.rensadex.users.User;

/**
* A simple Filter that matches a given user by username.
*/
public class UserFilter implements Filter {

  // Protected Attributes
  protected String fieldUsername;

  /**
  * Create an empty UserFilter.
  */
  public UserFilter() {
    // Nothing
  }

  /**
  * Create an UserFilter with the specified username.
  */
  public UserFilter(String inUsername) {
    setUsername(inUsername);
  }

  /**
  * Returns true if the given object (a User) has the given
  * username.
  */
  public boolean passes(Object inObj) throws FilterException, ClassCastException {
  User user;

    user = (User) inObj;
    if (user == null) return false;
    // With no username set, every non-null user passes.
    if (getUsername() == null) return true;

    // The match is exact and case-sensitive; a user with a null user name throws
    // NullPointerException.
    return user.getUserName().equals(getUsername());
  }

  /**
  * Get the username of this filter.
  */
  public String getUsername() { return fieldUsername; }

  /**
  * Set the username of this filter.
  */
  public void setUsername(String newUsername) { fieldUsername = newUsername; }

}
