/*
 * Tests a file-backed user manager by building it over fresh "users" and "groups" folders in a
 * temporary directory, changing users, groups, properties and permissions, and then loading a
 * second manager over the same folders to check that every change reached the disk. The second
 * test checks that duplicate user and group names are refused, that invalid property and
 * permission names are refused, and that unknown or null user names yield null.
 */
package com.rensadex.users.filesystem;

import static org.junit.Assert.*;

import com.rensadex.users.*;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemUserManagerTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /**
    * Each call loads a new manager from whatever the folders already hold, so a second call reads
    * back what the first one wrote; both folders must exist before load runs.
    */
   FileSystemUserManager manager() throws Exception {
      FileSystemUserManager m = new FileSystemUserManager();
      m.setUserDirectory(new File(tmp.getRoot(), "users"));
      m.setGroupDirectory(new File(tmp.getRoot(), "groups"));
      m.getUserDirectory().mkdir();
      m.getGroupDirectory().mkdir();
      m.load();
      return m;
   }

   /**
    * Reads the user's backing file as UTF-8 so the test can check its raw text.
    */
   String text(User inUser) throws Exception {
      return new String(Files.readAllBytes(((FileSystemUser) inUser).getFile().toPath()), "UTF-8");
   }

   @Test
   public void usersAndGroupsPersist() throws Exception {
      FileSystemUserManager m = manager();
      User ann = m.createUser("ann", "pw");
      User bob = m.createUser("bob", "pw");
      Group eds = m.createGroup("eds");
      Group all = m.createGroup("all");
      ann.put(User.EMAIL_PROPERTY, "ann@x");
      eds.put("notify", "true");
      eds.addPermission("wsp.edit");
      eds.addUser(ann);
      eds.addUser(bob);
      all.addUser(ann);
      // Deleting a user and a group also drops them from memberships, so afterwards the first user
      // belongs only to the remaining group, as the next assertion checks.
      m.deleteUser(bob);
      m.deleteGroup(all);
      assertEquals(1, ann.getGroups().size());
      assertTrue(m.authenticate(ann, "pw"));
      assertFalse(m.authenticate(ann, "px"));
      assertTrue(ann.hasPermission("wsp.edit"));
      // the password is kept hashed, when created and when set
      assertFalse(text(ann).contains("pw<"));
      ann.setPassword("pw");
      assertFalse(text(ann).contains("pw<"));

      // A fresh manager over the same folders proves that the state was persisted and did not live
      // only in memory.
      m = manager();
      ann = m.getUser("ann");
      eds = m.getGroup("eds");
      assertTrue(m.authenticate(ann, "pw"));
      assertEquals("ann@x", ann.getEmail());
      assertEquals("true", eds.get("notify"));
      assertTrue(ann.hasPermission("wsp.edit"));
      assertTrue(eds.getUsers().contains(ann));
      assertEquals(1, ann.getGroups().size());
      assertEquals(1, eds.getUsers().size());
      assertEquals(1, m.getUsers().size());
      assertEquals(1, m.getGroups().size());
   }

   @Test
   public void refusals() throws Exception {
      FileSystemUserManager m = manager();
      User ann = m.createUser("ann", "pw");
      Group eds = m.createGroup("eds");
      try {
         m.createUser("ann", "x");
         fail();
      } catch (UserManagerException e) {
      }
      try {
         m.createGroup("eds");
         fail();
      } catch (UserManagerException e) {
      }
      try {
         ann.put("1a", "x");
         fail();
      } catch (InvalidPropertyNameException e) {
      }
      try {
         eds.addPermission("a b");
         fail();
      } catch (InvalidPermissionNameException e) {
      }
      assertNull(m.getUser(null));
      assertNull(m.getUser("zed"));
      // Authenticates against a freshly loaded manager, so the user created at the start was saved
      // even though the refused calls came after it.
      assertTrue(m.authenticate(manager().getUser("ann"), "pw"));
   }
}
