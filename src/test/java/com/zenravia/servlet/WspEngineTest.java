/*
 * End-to-end tests that run the real WspFilter through SiteServer over a fresh copy of the sample
 * site. They check page rendering with merged configuration and reloading, generators, static
 * files and missing pages, error pages, the view permission and the module life cycle. Each test
 * starts its own server through start, which stores it in fieldSite so the @After method stops it
 * even when an assertion fails.
 */
package com.zenravia.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;

public class WspEngineTest {
  protected SiteServer fieldSite;

  /**
   * Storing the server lets stop shut it down after a failed assertion.
   */
  protected SiteServer start() throws Exception {
    fieldSite = new SiteServer().start();
    return fieldSite;
  }

  @After
  public void stop() throws Exception {
    // The life-cycle test builds its SiteServer without start, so fieldSite stays null there and
    // that test stops the server itself.
    if (fieldSite != null) {
      fieldSite.stop();
    }
  }

  /** Makes a file look changed, whatever the clock's granularity. */
  protected void touch(File inFile) {
    // A write followed at once by this call moves the time two seconds ahead, so a reload check
    // based on modification time sees a change even where times are kept to the second.
    inFile.setLastModified(inFile.lastModified() + 2000);
  }

  /** Counts this process's open descriptors on the file. */
  protected long openHandles(File inFile) throws Exception {
    // The canonical path is used because the entries under /proc/self/fd link to resolved absolute
    // paths, and the temporary folder may itself sit behind a link. This works only on Linux.
    String target = inFile.getCanonicalPath();
    try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
      return fds.filter(fd -> {
        try {
          return Files.readSymbolicLink(fd).toString().equals(target);
        } catch (Exception e) {
          // A descriptor closed between listing and reading throws an exception; it is counted as
          // no match.
          return false;
        }
      }).count();
    }
  }

  @Test
  public void servesPageWithMergedConfigurationAndReloadsIt() throws Exception {
    SiteServer site = start();
    SiteServer.Reply reply = site.get("/");
    assertEquals(200, reply.status);
    assertTrue(reply.contentType.startsWith("text/html"));
    // the title comes from index.xconf, the template from _default.xconf
    assertTrue(reply.text().contains("<title>Home</title>"));
    assertTrue(reply.text().contains("This page is the Velocity template of /index.html"));

    // Swaps the title in the page's own configuration, then touches the file so the cached
    // configuration is seen as changed and read again.
    site.write("pages/index.xconf", site.read("pages/index.xconf").replace("Home", "Start"));
    touch(site.file("pages/index.xconf"));
    assertTrue(site.get("/index.html").text().contains("<title>Start</title>"));

    // The template is written before the default configuration that names it, so the next render
    // uses plain.vm and begins with "PLAIN " followed by the page content.
    site.write("templates/plain.vm", "PLAIN $content");
    site.write("pages/_default.xconf", "<page><template>plain</template></page>");
    touch(site.file("pages/_default.xconf"));
    assertTrue(site.get("/index.html").text().startsWith("PLAIN <h1>Welcome"));
  }

  @Test
  public void generatorsWriteTheBody() throws Exception {
    SiteServer site = start();
    SiteServer.Reply image = site.get("/images/logo.png");
    assertTrue(image.contentType.startsWith("image/png"));
    // The image is passed on byte for byte from pages, not from static.
    assertArrayEquals(Files.readAllBytes(site.file("pages/images/logo.png").toPath()), image.body);

    String tidy = site.get("/tidy.html").text();
    assertTrue(tidy.contains("<p>This paragraph is never closed</p>"));
    assertFalse(tidy.contains("<BODY>") || tidy.contains("Untidy"));
    // Once the tidy page is served, no descriptor on its source file may still be open.
    assertEquals(0, openHandles(site.file("pages/tidy.html")));

    SiteServer.Reply pdf = site.get("/report.pdf");
    assertEquals("application/pdf", pdf.contentType);
    // ISO-8859-1 maps each byte to one character, so the binary body decodes without loss.
    assertTrue(new String(pdf.body, "ISO-8859-1").startsWith("%PDF"));

    assertTrue(site.get("/cached.html?note=first").text().contains("note \"first\""));
    // A different query still gets the first cached render, because the source has not changed.
    assertTrue(site.get("/cached.html?note=second").text().contains("note \"first\""));
    touch(site.file("pages/cached.html"));
    // Touching the source drops the cached copy, so the second note now shows.
    assertTrue(site.get("/cached.html?note=second").text().contains("note \"second\""));
  }

  @Test
  public void staticResourcesAndMissingPages() throws Exception {
    SiteServer site = start();
    assertEquals(site.read("static/README"), site.get("/README").text());
    PrintStream err = System.err;
    ByteArrayOutputStream trace = new ByteArrayOutputStream();
    // stderr is captured to check for stack traces and restored in finally, so a failure does not
    // leave later tests writing into the buffer.
    System.setErr(new PrintStream(trace, true));
    try {
      assertEquals(404, site.get("/missing.html").status);
      assertEquals(404, site.get("/missing").status);
    } finally {
      System.setErr(err);
    }
    // nothing more is rendered once the 404 is sent
    assertFalse(trace.toString().contains("FileNotFoundException"));

    // After the administrator logs in and turns on edit mode in the session, a missing page is
    // answered with status 200 and a "Page not found" page naming the path, instead of a 404.
    site.login();
    site.get("/index.html?action=setEditMode&editMode=true");
    SiteServer.Reply reply = site.get("/missing.html");
    assertEquals(200, reply.status);
    assertTrue(reply.text().contains("Page not found"));
    assertTrue(reply.text().contains("missing.html"));
  }

  @Test
  public void errorWhileServingShowsTheErrorPage() throws Exception {
    SiteServer site = start();
    // An unclosed #if makes the velocity generator fail to parse the page, which must be reported
    // on the error page.
    site.write("pages/broken.xconf", "<page><generator name=\"velocity\"/></page>");
    site.write("pages/broken.html", "#if(");
    String text = site.get("/broken.html").text();
    assertTrue(text.contains("<h1>Error</h1>"));
    assertTrue(text.contains("ParseErrorException"));

    // a configuration that cannot be read fails each time, not only the first
    site.write("pages/bad.html", "<p>bad</p>");
    site.write("pages/bad.xconf", "<page>");
    assertTrue(site.get("/bad.html").text().contains("Could not read configuration"));
    assertTrue(site.get("/bad.html").text().contains("Could not read configuration"));

    // an unknown action is an error too
    assertTrue(site.get("/index.html?action=noSuchAction").text().contains("No action named noSuchAction"));
  }

  @Test
  public void viewPermissionKeepsVisitorsOut() throws Exception {
    SiteServer site = start();
    // A visitor without a session is refused with 401. After login, the same SiteServer sends the
    // session cookie and the page is served.
    assertEquals(401, site.get("/members.html").status);
    site.login();
    SiteServer.Reply reply = site.get("/members.html");
    assertEquals(200, reply.status);
    assertTrue(reply.text().contains("Only users holding the wsp.admin permission"));
  }

  @Test
  public void startupAndShutdownActionsRunAndModulesAreDestroyed() throws Exception {
    SiteServer site = new SiteServer();
    // The module and its actions are added to the site configuration before start, because the
    // filter reads it when it starts up.
    site.write("WEB-INF/wsp.xconf", site.read("WEB-INF/wsp.xconf").replace("</site>",
        "<module name=\"Recorder\" classname=\"com.zenravia.servlet.Recorder\"/>"
        + "<startup-action>record</startup-action><shutdown-action>record</shutdown-action></site>"));
    // Recorder.events is static, so anything left by an earlier test is cleared first.
    Recorder.events.clear();
    site.start();
    site.get("/index.html");
    // Only init and the startup action have run by this point; serving the page adds no event.
    assertEquals(Arrays.asList("init", "record true"), Recorder.events);
    site.stop();
    // On stop, the shutdown action runs before the module is destroyed.
    assertEquals(Arrays.asList("init", "record true", "record true", "destroy"), Recorder.events);
  }
}
