/*
 * Runs the CVS-backed repository against the cvs command-line program, which must be on the PATH.
 * A throwaway repository is made with cvs init, its pages module is checked out as the page root
 * of a copy of the sample site, and the site configuration is switched to the CVS repository. The
 * tests write pages through the web filter and check the revisions that result, call copy, move
 * and remove directly and read cvs log, and check that both a refused pserver login and a missing
 * local root surface as CVSException.
 */
package com.zenravia.modules.cvsrepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.anthonyeden.lib.config.XMLConfiguration;
import com.zenravia.servlet.SiteServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jpublish.SiteContext;
import org.junit.Test;
import org.netbeans.lib.cvsclient.connection.StandardScrambler;

/**
 * The CVS repository against the real cvs: a repository made by "cvs init",
 * checked out as the page root of a copy of the sample site.
 */
public class CVSRepositoryTest {

  /**
   * Set by site() and read by cvs(), so each test that calls site() works on a repository of its
   * own.
   */
  File repo;

  /**
   * Runs cvs in the given folder with -d set to the current repository, waits for it to end, and
   * returns its output and error text together, read back from a temporary file; the exit code is
   * not checked.
   */
  String cvs(File dir, String... args) throws Exception {
    List<String> command = new ArrayList<>(Arrays.asList("cvs", "-d", repo.getPath()));
    command.addAll(Arrays.asList(args));
    File out = File.createTempFile("cvs", ".txt");
    new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(out)
        .start().waitFor();
    return new String(Files.readAllBytes(out.toPath()), "UTF-8");
  }

  /** The sample site with a CVS repository: its page root is a working copy. */
  SiteServer site() throws Exception {
    repo = Files.createTempDirectory("cvs").toFile();
    cvs(repo, "init");
    // An empty pages module is made directly in the repository so that checkout has something to
    // check out.
    new File(repo, "pages").mkdir();
    SiteServer site = new SiteServer();
    // Checks out into the site folder, which turns its pages folder into a working copy; this
    // depends on repo having been set above.
    cvs(site.file(""), "checkout", "pages");
    // Swaps the filesystem repository class in the configuration for the CVS one and adds the
    // cvsroot element inside the same tag.
    site.write("WEB-INF/wsp.xconf", site.read("WEB-INF/wsp.xconf").replace(
        "org.jpublish.repository.filesystem.FileSystemRepository\">",
        "com.zenravia.modules.cvsrepository.CVSRepository\"><cvsroot>:local:" + repo + "</cvsroot>"));
    return site;
  }

  @Test
  public void writesCommitAndRevisionsComeBackThroughTheFilter() throws Exception {
    SiteServer site = site().start();
    try {
      site.login();
      for (String content : new String[] {"<b>one</b>\n", "two\n"}) {
        // a file changed within the second of its last commit looks unchanged to cvs
        Thread.sleep(1000);
        site.post("/index.html", "action", "writeContent", "path", "/index.html",
            "editPath", "/index.html", "content", content);
      }
      String page = site.get("/admin/revisions.html?action=getRevisions&path=/index.html").text();
      // Revisions are listed newest first: 1.1 from the first write, which added the file, and 1.2
      // from the second.
      assertTrue(page, page.matches("(?s).*1\\.2</a>\nby \\S+: Edited by admin\n</li>"
          + ".*1\\.1</a>\nby \\S+: New file created by admin\n</li>.*"));
      page = site.get("/admin/revisions.html?action=getRevisionContent&path=/index.html"
          + "&revisionNumber=1.1").text();
      // The revision content appears HTML-escaped inside a pre element.
      assertTrue(page, page.contains("<pre class=\"revision\">&lt;b>one&lt;/b>\n</pre>"));
      Thread.sleep(1000);
      // The request carries two action values: the first writes revision 1.1 back as the current
      // content, and the second lists the revisions, which now include a new 1.3.
      page = site.get("/admin/revisions.html?action=writeRevisionContent&action=getRevisions"
          + "&path=/index.html").text();
      assertEquals("<b>one</b>\n", site.read("pages/index.html"));
      assertTrue(page, page.contains("1.3</a>\nby "));
    } finally {
      site.stop();
    }
  }

  @Test
  public void removeCopyAndMoveCommit() throws Exception {
    SiteServer site = site();
    CVSRepository repository = (CVSRepository)
        new SiteContext(site.file(""), "/WEB-INF/wsp.xconf").getDefaultRepository();
    // Each of the three calls commits; the log below checks the message recorded for each file.
    repository.copy("/index.html", "/copy.html");
    repository.move("/copy.html", "/moved.html");
    repository.remove("/moved.html");
    // a file never added is only deleted
    repository.remove("/tidy.html");
    assertFalse(site.file("pages/tidy.html").exists());
    String log = cvs(site.file("pages"), "log");
    // Removed files move to the Attic with state dead, and cvs log prints the revisions of each
    // file newest first.
    assertTrue(log, log.matches("(?s).*Attic/copy.html,v.*state: dead;.*\nFile moved to /moved.html via WSP"
        + "\n.*\nNew file copied from /index.html via WSP\n.*Attic/moved.html,v.*state: dead;.*"
        + "\nFile removed via WSP\n.*\nFile moved from /copy.html via WSP\n.*"));
  }

  @Test(timeout = 60000)
  public void aWrongPasswordOrRootFailsWithTheCVSException() throws Exception {
    // A fake pserver that takes one connection on a free loopback port.
    ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    StringBuilder request = new StringBuilder();
    Thread pserver = new Thread(() -> {
      try (Socket socket = server.accept()) {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // Keeps every request line up to the line that starts with END, leaving that line out.
        for (String line; !(line = in.readLine()).startsWith("END ");) {
          request.append(line).append('\n');
        }
        // Refuses the login with the pserver protocol's rejection reply; errors in this thread are
        // swallowed, so the test fails on its assertions instead.
        socket.getOutputStream().write("I HATE YOU\n".getBytes());
      } catch (Exception e) {
      }
    });
    pserver.start();
    // The first root points at the fake server; the second is a local root that does not exist.
    for (String root : new String[] {":pserver:admin@127.0.0.1:" + server.getLocalPort() + "/cvs",
        ":local:/nonexistent"}) {
      CVSRepository repository = new CVSRepository();
      repository.loadConfiguration(new XMLConfiguration(new StringReader("<repository><root>pages"
          + "</root><cvsroot>" + root + "</cvsroot><password>wrong</password></repository>")));
      try {
        // Any write must end in CVSException, and fail(root) names the root that let it through.
        repository.put(null, "/index.html", new byte[0]);
        fail(root);
      } catch (CVSException e) {
      }
    }
    // Waits for the fake server so that the recorded request is complete before it is checked.
    pserver.join();
    // The request must be a verification request for the /cvs root, with user admin and the
    // password scrambled the way the pserver protocol expects.
    assertEquals("BEGIN VERIFICATION REQUEST\n/cvs\nadmin\n"
        + StandardScrambler.getInstance().scramble("wrong") + "\n", request.toString());
  }
}
