/*
 * Builds users and a group in a file-system user manager over temporary folders, then checks how
 * user, group and permission filters combine through And, Or and Not filters. ann is in group eds,
 * which holds wsp.edit, while bob is in no group.
 */
package com.zenravia.users.filter;

import static org.junit.Assert.*;

import com.rensadex.filter.*;
import com.rensadex.users.*;
import com.rensadex.users.filesystem.FileSystemUserManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserFiltersTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void filtersOverFileSystemUsers() throws Exception {
    FileSystemUserManager m = new FileSystemUserManager();
    m.setUserDirectory(tmp.getRoot());
    // newFolder creates the group folder inside the temporary root, which also serves as the user
    // folder.
    m.setGroupDirectory(tmp.newFolder());
    User ann = m.createUser("ann", "pw");
    User bob = m.createUser("bob", "pw");
    Group eds = m.createGroup("eds");
    eds.addPermission("wsp.edit");
    eds.addUser(ann);

    Filter editor = new AndFilter(new GroupFilter("eds"), new PermissionFilter("wsp.edit"));
    // bob fails editor but passes the Not branch, since he is not ann. ann passes editor, so the
    // negation of f fails for her.
    Filter f = new OrFilter(editor, new NotFilter(new UserFilter("ann")));
    assertTrue(editor.passes(ann));
    assertFalse(editor.passes(bob));
    assertTrue(f.passes(bob));
    assertFalse(new NotFilter(f).passes(ann));
    assertTrue(new SampleFilter().passes(bob));
    // These filters are built without a name. Their And passing bob means each of them passes bob,
    // and their Or failing for null means none passes a null user.
    Filter[] unset = {new UserFilter(), new GroupFilter(), new PermissionFilter()};
    assertTrue(new AndFilter(unset).passes(bob));
    assertFalse(new OrFilter(unset).passes(null));
  }
}
