/*
 * Represents a group kept in one XML file. The constructor stores the locator and parses the file
 * at once: load reads the name, resolves each listed user name to a FileSystemUser through the
 * locator and links both sides, then reads the permissions and properties. Membership is held
 * twice, in this group's user set and in each user's in-memory group set, and addUser and
 * removeUser keep the two in step. Each change to users, permissions or properties updates memory
 * first and then rewrites the whole file through save.
 */
package com.rensadex.users.filesystem;

import com.rensadex.users.Group;
import com.rensadex.users.InvalidPermissionNameException;
import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;

public class FileSystemGroup extends FileSystemObject implements Group {

   protected FileSystemUserLocator fieldLocator;
   protected String fieldName;
   protected Set fieldUsers;
   protected Set fieldPermissions;

   protected FileSystemGroup(FileSystemUserLocator inLocator,
                             File inGroupFile)
      throws UserManagerException
   {
      super(inGroupFile);
      // Must be assigned before load(), because load looks up every listed user through the
      // locator.
      fieldLocator = inLocator;
      load();
   }

   /**
    * Returns the live set, so additions made through it skip the name check and reach the file
    * only on the next save.
    */
   public Collection getPermissions() {
      return fieldPermissions;
   }

   public String getName() {
      return fieldName;
   }

   protected void load() throws UserManagerException {
      // dom4j's element() returns null when the child is missing, so a file without group-name
      // fails here with a NullPointerException.
      fieldName = getRootElement().element("group-name").getTextTrim();
      // Reads the trimmed text of every child, e.g.
      // <users><user>admin</user><user>admin</user></users> gives {"admin"}.
      Set userNames = loadSet(getRootElement().element("users"));

      fieldUsers = new HashSet();
      Iterator iter = userNames.iterator();
      while (iter.hasNext()) {
         String userName = (String) iter.next();
         FileSystemUser user = getLocator().getFileSystemUser(userName);
         // Linking the user back to this group lets User.hasPermission see this group's
         // permissions; addGroup writes nothing to disk.
         user.addGroup(this);
         fieldUsers.add(user);
      }

      // Permission names read from the file are not checked against isValidName.
      fieldPermissions = loadSet(getRootElement().element("permissions"));
      loadProperties(getRootElement().element("properties"));
   }

   public FileSystemUserLocator getLocator() {
      return fieldLocator;
   }

   public Collection getUsers() {
      return fieldUsers;
   }

   public void addUser(User inUser) throws UserManagerException {
      // Neither FileSystemUser nor FileSystemObject overrides equals, so membership is by object
      // identity and depends on the locator handing back the same instance for a name.
      if (!getUsers().contains(inUser)) {
         getUsers().add(inUser);
         ((FileSystemUser) inUser).addGroup(this);
         // Only the group file is rewritten; FileSystemUser.save stores no group list, so the
         // user's file needs no change.
         save();
      }
   }

   public void removeUser(User inUser) throws UserManagerException {
      // Removing a user that is not a member does nothing and writes nothing.
      if (getUsers().contains(inUser)) {
         ((FileSystemUser) inUser).removeGroup(this);
         getUsers().remove(inUser);
         save();
      }
   }

   public void addPermission(String inPermission)
      throws UserManagerException
   {
      // For example "_admin.read" and "Report2" pass, while "9lives", "a-b" and the empty string
      // fail.
      if (!isValidName(inPermission)) {
         throw new InvalidPermissionNameException(
            "The permission name \"" + inPermission + "\" is invalid.  A " +
               "permission name must start " +
               "with an underscore or letter, and each subsequent character " +
               "must be an underscore, period, letter, or digit."
         );
      }

      // Adding a permission the group already has leaves the set unchanged, but the file is still
      // rewritten.
      getPermissions().add(inPermission);
      save();
   }

   public boolean hasPermission(String inPermission) {
      return getPermissions().contains(inPermission);
   }

   public void removePermission(String inPermission)
      throws UserManagerException
   {
      // The name is not validated here, and removing an absent permission still rewrites the file.
      getPermissions().remove(inPermission);
      save();
   }

   /**
    * Builds a fresh document from memory rather than editing the parsed root element, writing
    * group-name, users, permissions and properties, the same elements load reads back.
    */
   protected void save() throws UserManagerException {
      DocumentFactory factory = DocumentFactory.getInstance();

      Element groupElem = factory.createElement("group");

      Element groupNameElem = factory.createElement("group-name");
      groupNameElem.setText(getName());
      groupElem.add(groupNameElem);

      Element usersElem = factory.createElement("users");
      Iterator iter = getUsers().iterator();
      while (iter.hasNext()) {
         User user = (User) iter.next();
         Element userElem = factory.createElement("user");
         // Stores the user name, which load later passes to the locator to rebuild the membership.
         userElem.setText(user.getUserName());
         usersElem.add(userElem);
      }
      groupElem.add(usersElem);

      Element permissionsElem = factory.createElement("permissions");
      Iterator permissionIter = getPermissions().iterator();
      while (permissionIter.hasNext()) {
         String permission = (String) permissionIter.next();
         Element permissionElem = factory.createElement("permission");
         permissionElem.setText(permission);
         permissionsElem.add(permissionElem);
      }
      groupElem.add(permissionsElem);

      groupElem.add(createPropertiesElement(factory, "properties"));

      saveDocument(factory.createDocument(groupElem));
   }

}
