/*
 * Tests page editing through a running copy of the sample site: edit mode and its
 * browser-dependent editor, edit locks, written content with its notice mails, page and folder
 * configuration, files, stylesheets, the page editor object and the spelling check. Before each
 * test, two data files add a user x, who can log in but lacks wsp.edit, and a group named editors
 * that holds admin and x and asks for edit notices. Both files are written before the server
 * starts, so it loads them.
 */
package com.zenravia.modules.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.zenravia.servlet.SiteServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.mail.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EditTest {

  /**
   * Prefix of a request on /index.html that acts on that page's edit lock; the tests append the
   * name of the action.
   */
  static final String LOCK = "/index.html?editPath=/index.html&action=";

  SiteServer s;

  @Before
  public void start() throws Exception {
    s = new SiteServer();
    // x may log in but lacks wsp.edit; both are in a group that asks for edit notices
    s.write("data/users/x.xml", "<user><user-name>x</user-name><password>x</password><properties>"
        + "<property name=\"email\" value=\"x@localhost\"/></properties></user>");
    s.write("data/groups/editors.xml", "<group><group-name>editors</group-name><users><user>admin</user>"
        + "<user>x</user></users><permissions/><properties>"
        + "<property name=\"wsp.edit.notify\" value=\"true\"/></properties></group>");
    s.start();
  }

  @After
  public void stop() throws Exception {
    s.stop();
  }

  String get(String inPath) throws Exception {
    return s.get(inPath).text();
  }

  /**
   * Starts a new session and logs in with the user name as the password, which the tests rely on
   * for both x and admin.
   */
  void as(String inUser) throws Exception {
    s.newSession();
    s.post("/index.html", "action", "login", "username", inUser, "password", inUser);
  }

  @Test
  public void editModeShowsTheToolbarAndTheDecorationOfTheBrowsersEditor() throws Exception {
    s.login();
    // Turning edit mode on shows a toolbar with a release-lock link, the editor for the default
    // user agent, and the page source escaped inside a textarea.
    String page = get("/index.html?action=setEditMode&editMode=true");
    assertTrue(page.contains("index.html?action=releaseEditLock&amp;editPath=/index.html"));
    assertTrue(page.contains("<div class=\"editor-mozilla\">"));
    assertTrue(page.contains("value=\"writeContent\""));
    assertTrue(page.contains("cols=\"80\">&lt;h1>Welcome&lt;/h1>"));
    // A different user agent gets the generic editor, and edit mode stays on across requests in
    // the same session.
    s.setUserAgent("Opera/9.80 (Windows NT 6.1) Presto/2.12");
    page = get("/index.html");
    assertTrue(page.contains("editor-generic") && !page.contains("editor-mozilla"));
    assertFalse(get("/index.html?action=setEditMode&editMode=false").contains("toolbar"));
    // An unknown page gives 404 in and out of edit mode, and also for a user without wsp.edit.
    assertEquals(404, s.get("/none.html").status);
    as("x");
    assertEquals(404, s.get("/none.html?action=setEditMode&editMode=true").status);
  }

  @Test
  public void anEditLockIsKeptUntilItsHolderReleasesIt() throws Exception {
    // Claiming a lock without logging in is refused.
    assertTrue(get(LOCK + "claimEditLock").contains("without logging in"));
    s.login();
    get(LOCK + "claimEditLock");
    as("x");
    // The second user is told who holds the lock, and then takes it by force.
    assertTrue(get(LOCK + "claimEditLock").contains("/index.html is being edited by admin"));
    get(LOCK + "forciblyClaimEditLock");
    as("admin");
    get(LOCK + "releaseEditLock");
    // The lock now belongs to x, so admin's release leaves it with x; it is free only after x
    // releases it.
    assertTrue(get(LOCK + "claimEditLock").contains("being edited by x"));
    as("x");
    get(LOCK + "releaseEditLock");
    as("admin");
    assertFalse(get(LOCK + "claimEditLock").contains("being edited"));
  }

  @Test
  public void writtenContentIsServedAndMailedToTheNotifiedGroups() throws Exception {
    // Port 0 lets GreenMail pick a free port, which reaches the mail code through the
    // mail.smtp.port system property; the finally block clears the property again.
    GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
    mail.start();
    System.setProperty("mail.smtp.port", "" + mail.getSmtp().getPort());
    try {
      s.login();
      get(LOCK + "claimEditLock");
      s.post("/index.html", "action", "writeContent", "path", "index.html", "editPath", "/index.html",
          "content", "<p>New $page.path</p>");
      assertEquals("<p>New $page.path</p>", s.read("pages/index.html"));
      assertTrue(get("/index.html").contains("<p>New /index.html</p>"));
      // Two mails are expected, one for each member of the editors group that has an email
      // address.
      assertTrue(mail.waitForIncomingEmail(5000, 2));
      Set to = new HashSet();
      for (Message message : mail.getReceivedMessages()) {
        to.add(message.getAllRecipients()[0].toString());
        assertTrue(message.getContentType().startsWith("text/html"));
        assertTrue(((String) message.getContent()).contains("User admin has edited the page at <a href=\""
            + s.url("/index.html")));
      }
      // Two messages with two different recipients means each member got exactly one.
      assertEquals(new HashSet(Arrays.asList("admin@localhost", "x@localhost")), to);
      as("x");
      // Writing the content also released the lock.
      assertFalse(get(LOCK + "claimEditLock").contains("being edited"));
    } finally {
      mail.stop();
      System.clearProperty("mail.smtp.port");
    }
  }

  @Test
  public void writtenContentReleasesTheLockWithNoFromAddress() throws Exception {
    // The server is stopped before the configuration is changed, so that the start reads the
    // edited file.
    s.stop();
    // With the from address removed, the write must still release the lock.
    s.write("WEB-INF/wsp.xconf", s.read("WEB-INF/wsp.xconf").replace("<from-email>wsp@localhost</from-email>", ""));
    s.start();
    s.login();
    get(LOCK + "claimEditLock");
    s.post("/index.html", "action", "writeContent", "path", "index.html", "editPath", "/index.html",
        "content", "<p>New</p>");
    as("x");
    assertFalse(get(LOCK + "claimEditLock").contains("being edited"));
  }

  @Test
  public void writeConfigChangesThePageAndItsFolder() throws Exception {
    // The write is refused both without a login and for x, and the page configuration stays
    // unchanged.
    String[] write = {"action", "writeConfig", "editPath", "/index.html", "page.template", "none"};
    assertTrue(s.post("/admin/config.html", write).text().contains("without edit permission"));
    as("x");
    assertTrue(s.post("/admin/config.html", write).text().contains("without edit permission"));
    assertTrue(s.read("pages/index.xconf").contains("Home"));
    s.login();
    String config = get("/admin/config.html?action=getConfig&editPath=/index.html");
    assertTrue(config.contains("\"title\">Home&lt;/property>"));
    // The page shows the page's own configuration, and its folder's configuration inside a pre
    // element of class dir.
    assertTrue(config.contains("<pre class=\"dir\">&lt;page>\n  &lt;template>main"));
    // Fields that start with page. set the page configuration and those that start with dir. set
    // its folder's; the repeated page.page-action values keep their order, as the check of the
    // file below shows.
    s.post("/admin/config.html", "action", "writeConfig", "editPath", "/index.html",
        "page.property.title.name", "title", "page.property.title.value", "Start",
        "page.template", "main", "page.generator.1", "velocity", "page.contentfile", "/members.html",
        "page.page-action", "getPageEditor", "page.page-action", "getConfig", "dir.template.none", "");
    String page = get("/index.html?editPath=/index.html");
    assertTrue(page.contains("<title>Start</title>") && page.contains("<h1>Members"));
    assertTrue(get("/members.html").startsWith("<h1>Members"));
    assertTrue(s.read("pages/index.xconf").contains("getPageEditor</page-action>\n  <page-action>getConfig"));
  }

  @Test
  public void writeFileWritesOnlyRelativePathsBelowTheStaticRoot() throws Exception {
    // A relative path is written under the static root and served from there.
    s.post("/index.html", "action", "writeFile", "path", "notes", "content", "Hello");
    assertEquals("Hello", get("/notes"));
    // Leaving the root with .. is refused, and so is an absolute path, each with its own message.
    assertTrue(s.post("/index.html", "action", "writeFile", "path", "../pages/index.html", "content", "")
        .text().contains("Writing a file outside the static root is not permitted"));
    assertTrue(s.post("/index.html", "action", "writeFile", "path", "/notes", "content", "")
        .text().contains("Writing a file with an absolute path is not permitted"));
  }

  @Test
  public void anXsltPageUsesTheWrittenStylesheet() throws Exception {
    s.login();
    s.post("/index.html", "action", "writeStylesheet", "stylesheet", "t.xsl", "content",
        "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
        + "<xsl:template match=\"/\"><b><xsl:value-of select=\"/p\"/></b></xsl:template></xsl:stylesheet>");
    // The page source goes straight into the pages folder.
    s.write("pages/x.html", "<p>$page.path</p>");
    // Two generators run in order, XSLT with the written stylesheet and then velocity, with no
    // template: the text of the root p lands inside b, and velocity then turns $page.path into
    // /x.html.
    s.post("/index.html", "action", "writeConfig", "editPath", "/x.html", "page.generator.1", "xslt",
        "page.generator.1.xslt", "t.xsl", "page.generator.2", "velocity", "page.template.none", "");
    assertTrue(get("/x.html").endsWith("<b>/x.html</b>"));
  }

  @Test
  public void getPageEditorAndCheckSpelling() throws Exception {
    // The page prints a property of the page editor object that the getPageEditor action puts into
    // the page.
    s.write("pages/e.html", "[$pageEditor.decorationFooterPath]");
    s.write("pages/e.xconf", "<page><generator name=\"velocity\"/><page-action>getPageEditor</page-action></page>");
    assertTrue(get("/e.html").contains("[/admin/editors/html/mozilla/footer.html]"));
    // Markup is skipped and only the misspelled words are listed, in the order they appear.
    String page = s.post("/admin/spelling.html", "action", "checkSpelling", "content",
        "<p>Welcome to the sitte, <b>wrold</b>!</p>").text();
    assertTrue(page.contains("<li class=\"misspelled\">sitte</li>\n<li class=\"misspelled\">wrold</li>\n</ul>"));
    assertFalse(page.contains("\">Welcome<"));
  }
}
