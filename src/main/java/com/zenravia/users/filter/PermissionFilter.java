package com.zenravia.users.filter;

import com.rensadex.filter.Filter;
import com.rensadex.filter.FilterException;
import com.rensadex.users.User;

/**
* A simple Filter that matches users that have the given permission.
*/
public class PermissionFilter implements Filter {

  // Protected Attributes
  protected String fieldPermission;

  /**
  * Create an empty PermissionFilter.
  */
  public PermissionFilter() {
    // Nothing
  }

  /**
  * Create an PermissionFilter with the specified permission.
  */
  public PermissionFilter(String inPermission) {
    setPermission(inPermission);
  }

  /**
  * Returns true if the given object (a User) has the given permission
  */
  public boolean passes(Object inObj) throws FilterException, ClassCastException {
  User user;

    user = (User) inObj;
    if (user == null) return false;
    // With no permission set, every non-null user passes.
    if (getPermission() == null) return true;

    // The permission check itself is left to the User.
    return user.hasPermission(getPermission());
  }

  /**
  * Get the permission to match.
  */
  public String getPermission() { return fieldPermission; }

  /**
  * Set the permission to match.
  */
  public void setPermission(String permission) { this.fieldPermission = permission; }

}
