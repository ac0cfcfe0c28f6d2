/*
 * Drives the admin pages of a copy of the sample site through a running SiteServer, posting form
 * actions the way a browser would and checking the returned HTML by substring. Each test gets a
 * new server in setUp, which tearDown stops again. restart stops and starts the same server over
 * the same files, so anything asserted after it must have been written to disk. The tests cover
 * login, users and groups with their properties and permissions, and the help and image-picker
 * trees.
 */
package com.zenravia.modules.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenravia.servlet.SiteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The admin pages and commands through the real filter over a copy of the sample site.
 */
public class AdminSiteTest {

  /**
   * One server per test method, started before it and stopped after it.
   */
  protected SiteServer fieldServer;

  @Before
  public void setUp() throws Exception {
    fieldServer = new SiteServer().start();
  }

  @After
  public void tearDown() throws Exception {
    fieldServer.stop();
  }

  /**
   * Returns only the response body; tests call fieldServer directly when they need the status
   * code.
   */
  protected String get(String inPath) throws Exception {
    return fieldServer.get(inPath).text();
  }

  /**
   * Parameters come as alternating name and value strings, and a name may repeat to send several
   * values, as the delete and add lists below do.
   */
  protected String post(String inPath, String... inParameters) throws Exception {
    return fieldServer.post(inPath, inParameters).text();
  }

  /**
   * The failure message carries the whole page, so a missing part can be looked for in it.
   */
  protected void assertHas(String inText, String... inParts) {
    for (String part : inParts) {
      assertTrue(part + " in " + inText, inText.contains(part));
    }
  }

  protected void assertLacks(String inText, String... inParts) {
    for (String part : inParts) {
      assertFalse(part + " in " + inText, inText.contains(part));
    }
  }

  /** Stops the server and starts it again over the same site files, as a new visitor. */
  protected void restart() throws Exception {
    fieldServer.stop();
    fieldServer.start();
    // The new session does not carry the earlier login, which is why the tests log in again after
    // restart.
    fieldServer.newSession();
  }

  @Test
  public void loginShowsTheUserAndAWrongPasswordFails() throws Exception {
    // The login form's action URL is taken from the page rather than hard-coded: it is the text
    // after the first action=" and before the first "> that follow the form tag.
    String form = get("/admin/login.html");
    form = form.substring(form.indexOf("<form"));
    String action = form.substring(form.indexOf("action=\"") + 8, form.indexOf("\">"));
    assertHas(post(action, "action", "login", "username", "admin", "password", "wrong"),
        "Wrong user name or password");
    // The failed login must leave nobody logged in.
    assertLacks(get("/index.html"), "Logged in as");
    fieldServer.login();
    post("/admin/users.html", "action", "createUser", "username", "bob",
        "password", "pw", "retypedPassword", "pw");
    // A new session drops the admin login before the new user logs in through the same form.
    fieldServer.newSession();
    // a user without wsp.admin lands on a page that every user may see
    assertEquals(200, fieldServer.post(action, "action", "login", "username", "bob", "password", "pw").status);
    assertHas(get("/index.html"), "Logged in as <span class=\"user\">bob</span>");
  }

  @Test
  public void usersPasswordsAndPropertiesPersist() throws Exception {
    fieldServer.login();
    // Mismatched passwords stop the creation, so the loop below can still create this name.
    assertHas(post("/admin/users.html", "action", "createUser", "username", "bob",
        "password", "a", "retypedPassword", "b"), "The two passwords did not match.");
    for (String name : new String[] {"bob", "carl", "dave"}) {
      post("/admin/users.html", "action", "createUser", "username", name,
          "password", "pw", "retypedPassword", "pw", "property.email", name + "@x");
    }
    assertHas(post("/admin/users.html", "action", "createUser", "username", "bob",
        "password", "pw", "retypedPassword", "pw"), "The user bob already exists");
    assertHas(get("/admin/users.html"), "name=\"deleteUsernames\" value=\"admin\"",
        "name=\"deleteUsernames\" value=\"bob\"", "name=\"deleteUsernames\" value=\"dave\"");
    // The response to the delete lists the users that remain, so bob must still appear in it.
    assertHas(post("/admin/users.html", "action", "deleteUsers", "deleteUsernames", "carl",
        "deleteUsernames", "dave"), "value=\"bob\"");
    assertLacks(get("/admin/users.html"), "carl", "dave");

    // The message for a changed password differs from the one on creation ("do" against "did"), so
    // each is matched exactly.
    assertHas(post("/admin/user.html", "action", "setUserPassword", "username", "bob",
        "password", "new", "retypedPassword", "New"), "The two passwords do not match.");
    post("/admin/user.html", "action", "setUserPassword", "username", "bob",
        "password", "new", "retypedPassword", "new");
    // Repeated newPropertyName and newPropertyValue fields create several properties in one post,
    // paired by their order.
    post("/admin/user.html", "action", "createUserProperties", "username", "bob",
        "newPropertyName", "city", "newPropertyValue", "Oslo",
        "newPropertyName", "zip", "newPropertyValue", "0150");
    // Only the named property changes; zip keeps its value, which is checked after the restart.
    post("/admin/user.html", "action", "updateUserProperties", "username", "bob",
        "property.city", "Bergen");
    assertHas(get("/admin/user.html?username=bob"), "name=\"property.email\" value=\"bob@x\"");
    post("/admin/user.html", "action", "deleteUserProperties", "username", "bob",
        "deletePropertyNames", "email");
    // A property name that starts with a digit is refused, and the page reports the name.
    assertHas(post("/admin/user.html", "action", "createUserProperties", "username", "bob",
        "newPropertyName", "1st", "newPropertyValue", "x"), "The property name 1st is invalid");
    // The admin user's page links to its administrators group; bob has no group link, which is
    // checked after the restart.
    assertHas(get("/admin/user.html?username=admin"), "<a href=\"/admin/group.html?groupname=administrators\">");

    // From here on every value must come from the site files, because the server has been
    // restarted.
    restart();
    // Logs in through the ordinary page with the new password, which shows that the password
    // change persisted.
    post("/index.html", "action", "login", "username", "bob", "password", "new");
    assertHas(get("/index.html"), "Logged in as <span class=\"user\">bob</span>");
    fieldServer.login();
    String page = get("/admin/user.html?username=bob");
    assertHas(page, "name=\"property.city\" value=\"Bergen\"", "name=\"property.zip\" value=\"0150\"");
    assertLacks(page, "email", "1st", "<a href=\"/admin/group.html");
    assertLacks(get("/admin/users.html"), "carl");
  }

  @Test
  public void groupsMembersPermissionsAndPropertiesPersist() throws Exception {
    fieldServer.login();
    post("/admin/users.html", "action", "createUser", "username", "bob",
        "password", "pw", "retypedPassword", "pw");
    // Properties can be given when the group is created, in the same property.name form used for
    // users.
    post("/admin/users.html", "action", "createGroup", "groupname", "editors", "property.room", "7");
    post("/admin/users.html", "action", "createGroup", "groupname", "gone");
    assertHas(post("/admin/users.html", "action", "createGroup", "groupname", "gone"),
        "The group gone already exists");
    assertHas(get("/admin/users.html"), "name=\"deleteGroupNames\" value=\"editors\"",
        "name=\"deleteGroupNames\" value=\"gone\"");
    // The response to deleting a group is the users page, which no longer lists it.
    assertLacks(post("/admin/users.html", "action", "deleteGroups", "deleteGroupNames", "gone"), "gone");

    // Two users join and then admin leaves, so the page must offer admin for adding and bob for
    // removing, and never the other way round.
    post("/admin/group.html", "action", "addUsersToGroup", "groupname", "editors",
        "addUsernames", "admin", "addUsernames", "bob");
    String page = post("/admin/group.html", "action", "removeUsersFromGroup", "groupname", "editors",
        "removeUsernames", "admin");
    assertHas(page, "name=\"removeUsernames\" value=\"bob\"", "name=\"addUsernames\" value=\"admin\"",
        "name=\"property.room\" value=\"7\"");
    assertLacks(page, "name=\"removeUsernames\" value=\"admin\"", "name=\"addUsernames\" value=\"bob\"");
    assertHas(get("/admin/user.html?username=bob"), "<a href=\"/admin/group.html?groupname=editors\">");

    post("/admin/group.html", "action", "createGroupProperties", "groupname", "editors",
        "newPropertyName", "floor", "newPropertyValue", "2");
    post("/admin/group.html", "action", "updateGroupProperties", "groupname", "editors",
        "property.floor", "3");
    post("/admin/group.html", "action", "deleteGroupProperties", "groupname", "editors",
        "deletePropertyNames", "room");
    // An invalid name in an update is refused just as one in a create is.
    assertHas(post("/admin/group.html", "action", "updateGroupProperties", "groupname", "editors",
        "property.a b", "x"), "The property name a b is invalid");
    // Removing wsp.edit from the administrators group must keep wsp.admin, which is checked after
    // the restart.
    post("/admin/group.html", "action", "removeGroupPermissions", "groupname", "administrators",
        "removePermissions", "wsp.edit");
    // Deleting the user also takes it out of the editors group, so after the restart that group
    // has no member to remove.
    post("/admin/users.html", "action", "deleteUsers", "deleteUsernames", "bob");

    restart();
    fieldServer.login();
    page = get("/admin/group.html?groupname=editors");
    assertHas(page, "name=\"property.floor\" value=\"3\"", "name=\"addUsernames\" value=\"admin\"");
    assertLacks(page, "room", "a b", "removeUsernames\" value", "bob");
    page = get("/admin/group.html?groupname=administrators");
    assertHas(page, "value=\"wsp.admin\"");
    assertLacks(page, "value=\"wsp.edit\"");
    assertLacks(get("/admin/users.html"), "gone");
  }

  @Test
  public void helpAndPickerTrees() throws Exception {
    String page = get("/admin/help/index.html");
    assertHas(page, "<a href=\"/admin/help/docs/Getting_started.html\">Getting started</a>");
    // a folder is shown by its name alone
    assertLacks(page, "xconf", ".xml");
    // A folder appears as a list item holding its bare name and a nested list, not as a link.
    assertTrue(page, page.matches("(?s).*<li>\\s*docs\\s*<ul>.*"));
    assertHas(get("/admin/help/docs/Getting_started.html"), "<h1>Getting started</h1>", "<p>Log in on");
    // The image picker lists the site's images as a tree, and each file link passes that file's
    // path back to the picker page.
    page = get("/admin/editors/html/mozilla/imagepicker.html");
    assertTrue(page, page.matches("(?s).*<li>\\s*images\\s*<ul>.*"));
    assertHas(page,
        "<a href=\"/admin/editors/html/mozilla/imagepicker.html?path=/images/logo.png\">logo.png</a>");
  }
}
