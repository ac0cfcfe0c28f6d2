/*
 * Keeps users and groups in two in-memory maps keyed by name and mirrors each create or delete
 * onto an XML file. load rebuilds both maps from the directories. The create methods write a new
 * file through writeElement, then load it and add it to its map. The delete methods unlink
 * memberships, delete the file and drop the map entry. Both directories must be set before load or
 * any create, since a null directory fails when it is listed or used.
 */
package com.rensadex.users.filesystem;

import com.rensadex.users.Group;
import com.rensadex.users.User;
import com.rensadex.users.UserManager;
import com.rensadex.users.UserManagerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.XMLWriter;

/**
 * A user manager that keeps one XML file per user in the user directory and
 * one per group in the group directory, each named after the user or group.
 */
public class FileSystemUserManager implements UserManager, FileSystemUserLocator {

   protected File fieldUserDirectory;
   protected File fieldGroupDirectory;
   /**
    * Name-to-user map, made by load or lazily by getUserMap, so lookups before load see an empty
    * map.
    */
   protected Map fieldUsers;
   protected Map fieldGroups;

   public FileSystemUserManager() {
   }

   /**
    * Reads every user file, then every group file, so that each group finds
    * its members among the users already loaded.
    */
   public void load() throws UserManagerException {
      // Fresh maps, so a second load drops everything read or created before it.
      fieldUsers = new HashMap();
      fieldGroups = new HashMap();

      File[] userFiles = listXMLFiles(getUserDirectory());
      for (int i = 0; i < userFiles.length; i++) {
         FileSystemUser user = new FileSystemUser(userFiles[i]);
         // Keyed by the name read from the file, not by the file name; if two files give the same
         // name, the one read later replaces the earlier.
         fieldUsers.put(user.getUserName(), user);
      }

      File[] groupFiles = listXMLFiles(getGroupDirectory());
      for (int i = 0; i < groupFiles.length; i++) {
         FileSystemGroup group = new FileSystemGroup(this, groupFiles[i]);
         fieldGroups.put(group.getName(), group);
      }
   }

   /**
    * Unlike getUser, a name with no entry throws instead of returning null.
    */
   public FileSystemUser getFileSystemUser(String userName)
      throws UserManagerException
   {
      FileSystemUser user = (FileSystemUser) getUserMap().get(userName);
      if (user == null) {
         throw new UserManagerException("No user file for " + userName);
      }
      return user;
   }

   public User getUser(String inUserName) throws UserManagerException {
      return (User) getUserMap().get(inUserName);
   }

   public boolean authenticate(User inUser, String inPassword)
      throws UserManagerException
   {
      // A null user, as getUser gives for an unknown name, is refused without a check; any other
      // user must be a FileSystemUser, as the cast requires.
      return (inUser != null)
         && ((FileSystemUser) inUser).authenticate(inPassword);
   }

   public User createUser(String inUserName, String inPassword)
      throws UserManagerException
   {
      // Only names already in memory are checked; a file on disk that load never read is not.
      if (getUserMap().containsKey(inUserName)) {
         throw new UserManagerException(
            "The user " + inUserName + " already exists");
      }

      DocumentFactory factory = DocumentFactory.getInstance();
      Element userElem = factory.createElement("user");
      userElem.addElement("user-name").setText(inUserName);
      // The password is stored as the result of FileSystemUser.hashPassword, not as given.
      userElem.addElement("password").setText(
         FileSystemUser.hashPassword(inPassword));
      userElem.addElement("properties");

      // The file is named after the user, e.g. "alice" becomes alice.xml in the user directory; it
      // is written before the map changes, so a failed write leaves the map as it was.
      File file = new File(getUserDirectory(), inUserName + ".xml");
      writeElement(file, userElem);

      FileSystemUser user = new FileSystemUser(file);
      getUserMap().put(inUserName, user);
      return user;
   }

   public Collection getUsers() {
      // A read-only view of the map's values, so later creates and deletes show through it.
      return Collections.unmodifiableCollection(getUserMap().values());
   }

   /**
    * Takes the user out of every group, then deletes the user's file.
    */
   public void deleteUser(User inUser) throws UserManagerException {
      // Walks a copy of the user's groups, so the loop does not depend on whether removeUser
      // changes the collection being walked.
      Iterator iter = new ArrayList(inUser.getGroups()).iterator();
      while (iter.hasNext()) {
         ((Group) iter.next()).removeUser(inUser);
      }

      ((FileSystemUser) inUser).getFile().delete();
      // Removed by the user's name, which is the key that load and createUser use.
      getUserMap().remove(inUser.getUserName());
   }

   public Group getGroup(String inGroupName) throws UserManagerException {
      return (Group) getGroupMap().get(inGroupName);
   }

   public Group createGroup(String inGroupName) throws UserManagerException {
      if (getGroupMap().containsKey(inGroupName)) {
         throw new UserManagerException(
            "The group " + inGroupName + " already exists");
      }

      DocumentFactory factory = DocumentFactory.getInstance();
      Element groupElem = factory.createElement("group");
      groupElem.addElement("group-name").setText(inGroupName);
      groupElem.addElement("users");
      groupElem.addElement("permissions");
      groupElem.addElement("properties");

      // Same checks and naming as createUser: "staff" becomes staff.xml in the group directory,
      // with empty users, permissions and properties elements.
      File file = new File(getGroupDirectory(), inGroupName + ".xml");
      writeElement(file, groupElem);

      FileSystemGroup group = new FileSystemGroup(this, file);
      getGroupMap().put(inGroupName, group);
      return group;
   }

   public Collection getGroups() {
      return Collections.unmodifiableCollection(getGroupMap().values());
   }

   /**
    * Takes every member out of the group, then deletes the group's file.
    */
   public void deleteGroup(Group inGroup) throws UserManagerException {
      // Each member drops the group from its own list before the group's file is deleted.
      Iterator iter = inGroup.getUsers().iterator();
      while (iter.hasNext()) {
         ((FileSystemUser) iter.next()).removeGroup(inGroup);
      }

      ((FileSystemGroup) inGroup).getFile().delete();
      getGroupMap().remove(inGroup.getName());
   }

   public File getUserDirectory() {
      return fieldUserDirectory;
   }

   public void setUserDirectory(File inUserDirectory) {
      fieldUserDirectory = inUserDirectory;
   }

   public File getGroupDirectory() {
      return fieldGroupDirectory;
   }

   public void setGroupDirectory(File inGroupDirectory) {
      fieldGroupDirectory = inGroupDirectory;
   }

   protected Map getUserMap() {
      // Lazy creation lets the getters and create methods work before load has run.
      if (fieldUsers == null) {
         fieldUsers = new HashMap();
      }
      return fieldUsers;
   }

   protected Map getGroupMap() {
      if (fieldGroups == null) {
         fieldGroups = new HashMap();
      }
      return fieldGroups;
   }

   protected File[] listXMLFiles(File inDirectory) {
      // listFiles gives null when the path is no directory or cannot be read; the empty array then
      // means nothing is loaded from it.
      File[] files = inDirectory.listFiles();
      if (files == null) {
         return new File[0];
      }

      ArrayList xmlFiles = new ArrayList();
      for (int i = 0; i < files.length; i++) {
         // Only regular files whose names end in ".xml", case-sensitive, so "bob.XML" and
         // subdirectories are skipped.
         if (files[i].isFile() && files[i].getName().endsWith(".xml")) {
            xmlFiles.add(files[i]);
         }
      }
      return (File[]) xmlFiles.toArray(new File[xmlFiles.size()]);
   }

   protected void writeElement(File inFile, Element inRootElement)
      throws UserManagerException
   {
      try {
         // Written as UTF-8 explicitly rather than in the platform's default encoding.
         Writer writer = new OutputStreamWriter(
            new FileOutputStream(inFile), "UTF-8");
         try {
            new XMLWriter(writer).write(
               DocumentFactory.getInstance().createDocument(inRootElement));
         }
         finally {
            // The finally block closes the writer even when writing fails.
            writer.close();
         }
      }
      catch (Exception ex) {
         // Any failure, from opening the file to writing it, becomes a UserManagerException naming
         // the file, with the cause kept.
         throw new UserManagerException("Could not write XML file: " + inFile, ex);
      }
   }

}
