package com.zenravia.users.filter;

import com.rensadex.filter.Filter;
import com.rensadex.filter.FilterException;
import com.rensadex.users.Group;
import com.rensadex.users.User;

import java.util.Iterator;

/**
* A simple Filter that matches users that are part of a given group.
*/
public class GroupFilter implements Filter {

  // Protected Attributes
  protected String fieldGroupName;

  /**
  * Create an empty GroupFilter.
  */
  public GroupFilter() {
    // Nothing
  }

  /**
  * Create an GroupFilter with the specified group name.
  */
  public GroupFilter(String inGroupName) {
    setGroupName(inGroupName);
  }

  /**
  * Returns true if the given object (a User) is part of the given
  * group name.
  */
  public boolean passes(Object inObj) throws FilterException, ClassCastException {
  User user;
  Group group;
  Iterator iter;

    // Any object that is not a User throws ClassCastException rather than failing the filter.
    user = (User) inObj;
    if (user == null) return false;
    // A null group name matches every non-null user, the same as an empty filter.
    if (getGroupName() == null) return true;

    iter = user.getGroups().iterator();
    while (iter.hasNext()) {
      group = (Group) iter.next();
      // Names are compared exactly and case-sensitively; a group whose getName returns null throws
      // NullPointerException here.
      if (group.getName().equals(getGroupName())) return true;
    }

    return false;
  }

  /**
  * Get the name of the group that matches this filter.
  */
  public String getGroupName() { return fieldGroupName; }

  /**
  * Set the name of the group that matches this filter.
  */
  public void setGroupName(String newGroupName) { fieldGroupName = newGroupName; }

}
