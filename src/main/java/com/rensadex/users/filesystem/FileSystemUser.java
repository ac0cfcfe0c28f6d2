package com.rensadex.users.filesystem;

import com.rensadex.users.Group;
import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;

public class FileSystemUser extends FileSystemObject implements User {

   protected String fieldUserName;
   protected String fieldPassword;
   protected Set fieldGroups;

   protected FileSystemUser(File inUserFile)
      throws UserManagerException
   {
      super(inUserFile);
      load();
   }

   public String getUserName() {
      return fieldUserName;
   }

   public Collection getGroups() {
      if (fieldGroups == null) {
         fieldGroups = new HashSet(3);
      }
      return fieldGroups;
   }

   /**
    * Determines whether the user has a particular permission.
    */
   public boolean hasPermission(String inPermission) {
      Iterator iter = getGroups().iterator();
      while (iter.hasNext()) {
         Group group = (Group) iter.next();

         if (group.hasPermission(inPermission)) {
            return true;
         }
      }

      return false;
   }

   public void setPassword(String inPassword) throws UserManagerException {
      fieldPassword = inPassword;
      save();
   }

   protected void load() throws UserManagerException {
      fieldUserName = getRootElement().element("user-name").getTextTrim();
      fieldPassword = getRootElement().element("password").getTextTrim();
      loadProperties(getRootElement().element("properties"));
   }

   protected String getPassword() {
      return fieldPassword;
   }

   public boolean authenticate(String inPassword) {
      return ((inPassword != null) && (inPassword.equals(getPassword())));
   }

   public String getFirstName() {
      return (String) get(User.FIRST_NAME_PROPERTY);
   }

   public String getLastName() {
      return (String) get(User.LAST_NAME_PROPERTY);
   }

   public String getEmail() {
      return (String) get(User.EMAIL_PROPERTY);
   }

   protected void addGroup(Group inGroup) throws UserManagerException {
      getGroups().add(inGroup);
   }

   protected void removeGroup(Group inGroup) throws UserManagerException {
      getGroups().remove(inGroup);
   }

   protected void save() throws UserManagerException {
      DocumentFactory factory = DocumentFactory.getInstance();

      Element userElem = factory.createElement("user");

      Element userNameElem = factory.createElement("user-name");
      userNameElem.setText(getUserName());
      userElem.add(userNameElem);

      Element passwordElem = factory.createElement("password");
      passwordElem.setText(getPassword());
      userElem.add(passwordElem);

      Element propertiesElem = createPropertiesElement(factory, "properties");
      userElem.add(propertiesElem);

      saveDocument(factory.createDocument(userElem));
   }

}
