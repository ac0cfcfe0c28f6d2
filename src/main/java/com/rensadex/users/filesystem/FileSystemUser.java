/*
 * Represents a user kept in one XML file holding the user name, the password and the properties,
 * parsed at once by the constructor. Groups are not stored in this file; FileSystemGroup attaches
 * them in memory as groups load or change membership, and hasPermission asks each attached group.
 * setPassword stores a salted PBKDF2 hash in the form "{PBKDF2}salt:hash", while authenticate
 * accepts that form and compares any stored value without the prefix as plain text. Every change
 * rewrites the file through save.
 */
package com.rensadex.users.filesystem;

import com.rensadex.users.Group;
import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;

public class FileSystemUser extends FileSystemObject implements User {

   /**
    * Marks a stored password as "salt:hash", both in Base64; a stored
    * password without it is compared as it stands.
    */
   protected static final String HASH_PREFIX = "{PBKDF2}";

   protected String fieldUserName;
   /**
    * Holds either the prefixed hash form or, when the file stored it so, a plain-text password.
    */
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
      // Created lazily with a small initial capacity; only addGroup and removeGroup, called from
      // FileSystemGroup, change its contents.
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
      // Returns on the first group that grants the permission; a user with no groups has no
      // permissions.
      while (iter.hasNext()) {
         Group group = (Group) iter.next();

         if (group.hasPermission(inPermission)) {
            return true;
         }
      }

      return false;
   }

   public void setPassword(String inPassword) throws UserManagerException {
      // A fresh salt is drawn on every call, so setting the same password twice yields two
      // different stored strings.
      fieldPassword = hashPassword(inPassword);
      save();
   }

   protected void load() throws UserManagerException {
      fieldUserName = getRootElement().element("user-name").getTextTrim();
      // Stored as read; a plain-text password stays plain text until setPassword replaces it.
      fieldPassword = getRootElement().element("password").getTextTrim();
      loadProperties(getRootElement().element("properties"));
   }

   protected String getPassword() {
      return fieldPassword;
   }

   public boolean authenticate(String inPassword) {
      String password = getPassword();
      // A null on either side fails authentication rather than throwing.
      if ((inPassword == null) || (password == null)) {
         return false;
      }
      if (!password.startsWith(HASH_PREFIX)) {
         // A stored value without the prefix is compared directly to the supplied text.
         return inPassword.equals(password);
      }
      // Base64 output contains no colon, so the first colon separates salt from hash; "{PBKDF2}"
      // is 8 characters, so the salt is substring(8, colon).
      int colon = password.indexOf(':');
      byte[] salt = Base64.getDecoder().decode(
         password.substring(HASH_PREFIX.length(), colon));
      // The supplied password is hashed with the stored salt and the result is compared byte for
      // byte with the stored hash.
      return MessageDigest.isEqual(hash(inPassword, salt),
         Base64.getDecoder().decode(password.substring(colon + 1)));
   }

   /**
    * Returns the stored form of the password, salted and hashed.
    */
   protected static String hashPassword(String inPassword) {
      // 16 salt bytes encode to 24 Base64 characters, and the 32-byte hash encodes to 44, so the
      // stored string is 8 + 24 + 1 + 44 = 77 characters.
      byte[] salt = new byte[16];
      new SecureRandom().nextBytes(salt);
      Base64.Encoder encoder = Base64.getEncoder();
      return HASH_PREFIX + encoder.encodeToString(salt) + ":"
         + encoder.encodeToString(hash(inPassword, salt));
   }

   protected static byte[] hash(String inPassword, byte[] inSalt) {
      try {
         // 10000 PBKDF2 iterations with a 256-bit key length give a 32-byte result; changing
         // either breaks verification of passwords already stored.
         return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(new PBEKeySpec(inPassword.toCharArray(), inSalt,
               10000, 256)).getEncoded();
      }
      catch (GeneralSecurityException ex) {
         // A missing algorithm surfaces as an unchecked exception, so callers such as authenticate
         // need not declare it.
         throw new IllegalStateException(ex);
      }
   }

   public String getFirstName() {
      // The cast holds because validateProperty accepts only String values; the result is null
      // when the property is unset.
      return (String) get(User.FIRST_NAME_PROPERTY);
   }

   public String getLastName() {
      return (String) get(User.LAST_NAME_PROPERTY);
   }

   public String getEmail() {
      return (String) get(User.EMAIL_PROPERTY);
   }

   protected void addGroup(Group inGroup) throws UserManagerException {
      // Changes memory only; no save happens, since the user file does not record groups.
      getGroups().add(inGroup);
   }

   protected void removeGroup(Group inGroup) throws UserManagerException {
      getGroups().remove(inGroup);
   }

   /**
    * Writes the user name, the password and the properties; group membership is left out and is
    * rebuilt from the group files.
    */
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
