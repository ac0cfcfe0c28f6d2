package com.zenravia.modules.edit;

import com.rensadex.users.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps who is editing which path. A path is locked by at most one user at a
 * time.
 */
public class EditLockRegistry
  {
  /**
   * Keyed by path; all access goes through the synchronized methods.
   */
  protected Map fieldLocks = new HashMap ();

  /**
   * Takes the lock on the path if it is free, or keeps it if the user holds it
   * already.
   *
   * @return false if another user holds the lock
   */
  public synchronized boolean lockPath (String inPath, User inUser)
    {
    User holder = getLockHolder (inPath);
    // Holders are compared by user name, so another User object with the same name counts as the
    // holder.
    if (holder != null && !holder.getUserName ().equals (inUser.getUserName ()))
      return false;
    // Also replaces the stored User with the one given.
    fieldLocks.put (inPath, inUser);
    return true;
    }

  /**
   * Takes the lock on the path, whoever holds it.
   */
  public synchronized void forciblyLockPath (String inPath, User inUser)
    {
    fieldLocks.put (inPath, inUser);
    }

  /**
   * Releases the lock on the path if the user holds it.
   */
  public synchronized void unlockPath (String inPath, User inUser)
    {
    User holder = getLockHolder (inPath);
    // A user who does not hold the lock leaves it in place without notice.
    if (holder != null && holder.getUserName ().equals (inUser.getUserName ()))
      fieldLocks.remove (inPath);
    }

  /**
   * @return the user holding the lock on the path, or null
   */
  public synchronized User getLockHolder (String inPath)
    {
    return (User) fieldLocks.get (inPath);
    }
  }
