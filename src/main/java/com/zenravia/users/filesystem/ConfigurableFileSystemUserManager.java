package com.zenravia.users.filesystem;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.rensadex.users.UserManagerException;
import com.rensadex.users.filesystem.FileSystemUserManager;
import com.zenravia.users.ConfigurableUserManager;

import java.io.File;

import org.jpublish.SiteContext;

/**
* A simple extention of FileSystemUserManager to make it configurable.
* Configuration looks like this:
*
* <manager class="com.zenravia.users.filesystem.ConfigurableFileSystemUserManager">
*   <user-directory>data/users</user-directory>
*   <group-directory>data/groups</group-directory>
* </manager>
*/
public class ConfigurableFileSystemUserManager extends FileSystemUserManager
  implements ConfigurableUserManager {

  // Static Attributes
  private static final Logger log = LogManager.getLogger(ConfigurableFileSystemUserManager.class.getName());

  // Protected Attributes
  protected SiteContext fieldSiteContext;

  /**
  * Load the configuration from the specified Configuration object. This
  * will initialize the class.
  */
  public void loadConfiguration(Configuration config) throws Exception {
  String userDirStr, groupDirStr;
  File userDir, groupDir;

    // Find user directory
    userDirStr = config.getChildValue("user-directory");
    if (userDirStr == null) {
      throw new UserManagerException("Expected a <user-directory> configuration element");
    }
    // The path is resolved against the site root, so setSiteContext must have been called before
    // this method; with no context set, this line throws a NullPointerException.
    userDir = new File(getSiteContext().getRoot(), userDirStr);
    log.info("Using user directory "+userDir);
    if (!userDir.exists()) {
      log.debug("Creating nonexistent user directory "+userDir);
      // The result of mkdirs is ignored, so a directory that cannot be created is only noticed
      // later, when load reads from it.
      userDir.mkdirs();
    }

    // Find group directory
    groupDirStr = config.getChildValue("group-directory");
    if (groupDirStr == null) {
      throw new UserManagerException("Expected a <group-directory> configuration element");
    }
    groupDir = new File(getSiteContext().getRoot(), groupDirStr);
    log.info("Using group directory "+groupDir);
    if (!groupDir.exists()) {
      log.debug("Creating nonexistent group directory "+groupDir);
      groupDir.mkdirs();
    }

    // Set directories and load
    setUserDirectory(userDir);
    setGroupDirectory(groupDir);
    // Both directories must be set before load, which reads from them.
    load();
  }

  /**
  * Set the current SiteContext.
  */
  public void setSiteContext(SiteContext inSiteContext) {
    fieldSiteContext = inSiteContext;
  }

  /**
  * Get the current SiteContext.
  */
  protected SiteContext getSiteContext() {
    return fieldSiteContext;
  }

}
