/*
 * Runs the project's site in an embedded Jetty server for tests. The constructor copies
 * src/main/webapp into a fresh temporary folder, and tests may edit that copy with write and read.
 * start then serves the copy with WspFilter ahead of Jetty's DefaultServlet on a free local port.
 * get, post and login all go through send, which keeps the session cookie in fieldCookie and the
 * user agent in fieldUserAgent, so successive requests share one session until newSession. Calls
 * must follow the order: constructor, edits, start, requests, stop.
 */
package com.zenravia.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.stream.Stream;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Runs the real WspFilter in Jetty over a copy of the sample site, and sends
 * it requests within one session.
 */
public class SiteServer {

  /**
   * Filled in only by send. For a status of 400 or more, body holds the error stream, and it is
   * empty when the server sent none.
   */
  public static class Reply {
    public int status;
    public String contentType;
    public byte[] body;

    /**
     * Always decodes as UTF-8, whatever charset contentType names.
     */
    public String text() throws Exception {
      return new String(body, "UTF-8");
    }
  }

  protected File fieldRoot;
  protected Server fieldServer;
  protected String fieldCookie;
  /**
   * Sent with every request; setUserAgent changes it for all later requests.
   */
  protected String fieldUserAgent = "Mozilla/5.0 (X11; Linux x86_64) Gecko/20100101 Firefox/115.0";

  /**
   * The source path is relative to the working directory, so tests must run from the project root.
   */
  public SiteServer() throws Exception {
    fieldRoot = Files.createTempDirectory("site").toFile();
    Path source = new File("src/main/webapp").toPath();
    try (Stream<Path> paths = Files.walk(source)) {
      // Files.walk lists each directory before its contents, so the target directory always exists
      // before a file is copied into it.
      for (Path path : (Iterable<Path>) paths::iterator) {
        // For the source folder itself, relativize gives an empty path, so target is fieldRoot,
        // and createDirectories on that existing folder does nothing.
        Path target = fieldRoot.toPath().resolve(source.relativize(path).toString());
        if (Files.isDirectory(path)) {
          Files.createDirectories(target);
        } else {
          Files.copy(path, target);
        }
      }
    }
  }

  /**
   * inPath is relative to the copy's root, for example "pages/index.xconf".
   */
  public File file(String inPath) {
    return new File(fieldRoot, inPath);
  }

  /**
   * Creates any missing parent folders and replaces an existing file, so a test can add new pages
   * or overwrite shipped ones.
   */
  public void write(String inPath, String inContent) throws Exception {
    file(inPath).getParentFile().mkdirs();
    Files.write(file(inPath).toPath(), inContent.getBytes("UTF-8"));
  }

  public String read(String inPath) throws Exception {
    return new String(Files.readAllBytes(file(inPath).toPath()), "UTF-8");
  }

  /**
   * Returns this so a test can write new SiteServer().start().
   */
  public SiteServer start() throws Exception {
    // SESSIONS enables HttpSession, without which no session cookie is issued and login would not
    // last across requests.
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.setContextPath("/");
    context.setResourceBase(fieldRoot.getAbsolutePath());
    // The filter reads its site configuration from this path inside the resource base, so edits to
    // WEB-INF/wsp.xconf made before start take effect.
    context.setInitParameter("wsp-config", "/WEB-INF/wsp.xconf");
    // Every request dispatch passes through WspFilter first. The DefaultServlet serves only what
    // the filter passes on, such as files under static.
    context.addFilter(WspFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
    context.addServlet(DefaultServlet.class, "/");
    // Port 0 lets the system choose a free port, which url later reads back from the connector.
    fieldServer = new Server(new InetSocketAddress("127.0.0.1", 0));
    fieldServer.setHandler(context);
    fieldServer.start();
    return this;
  }

  public void stop() throws Exception {
    fieldServer.stop();
  }

  public String url(String inPath) {
    // Valid only after start, when the first connector holds a bound port.
    return "http://127.0.0.1:" + ((ServerConnector) fieldServer.getConnectors()[0]).getLocalPort() + inPath;
  }

  /** Forgets the session, as a new visitor. */
  public void newSession() {
    fieldCookie = null;
  }

  public void setUserAgent(String inUserAgent) {
    fieldUserAgent = inUserAgent;
  }

  public Reply get(String inPathAndQuery) throws Exception {
    return send(inPathAndQuery, null);
  }

  /** Posts name-value pairs, given in turn. */
  public Reply post(String inPath, String... inParameters) throws Exception {
    // Parameters go in as name, value pairs. For example, ("action", "login", "user", "a b")
    // becomes "action=login&user=a+b". An odd count fails on the missing last value.
    StringBuilder form = new StringBuilder();
    for (int i = 0; i < inParameters.length; i += 2) {
      form.append(i == 0 ? "" : "&").append(URLEncoder.encode(inParameters[i], "UTF-8"))
          .append('=').append(URLEncoder.encode(inParameters[i + 1], "UTF-8"));
    }
    return send(inPath, form.toString());
  }

  /** Logs in as the sample site's administrator. */
  public Reply login() throws Exception {
    // The session cookie in the reply is kept by send, so later requests run as the administrator.
    return post("/index.html", "action", "login", "username", "admin", "password", "admin");
  }

  protected Reply send(String inPath, String inForm) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url(inPath)).openConnection();
    // Redirects are returned as they are, so a test sees a 302 and its own status, not the target
    // page.
    connection.setInstanceFollowRedirects(false);
    connection.setRequestProperty("User-Agent", fieldUserAgent);
    // Without a stored cookie, the server treats the request as a new visitor.
    if (fieldCookie != null) {
      connection.setRequestProperty("Cookie", fieldCookie);
    }
    // A null form means a GET; a form string, even an empty one, makes the request a POST.
    if (inForm != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(inForm.getBytes("UTF-8"));
      }
    }
    Reply reply = new Reply();
    reply.status = connection.getResponseCode();
    reply.contentType = connection.getContentType();
    // Only one Set-Cookie value is read. A new one replaces the stored cookie, so the session
    // follows the latest one the server sent.
    String cookie = connection.getHeaderField("Set-Cookie");
    if (cookie != null) {
      // Keeps only the name=value part before the first ';', dropping attributes such as Path. For
      // example, "JSESSIONID=abc;Path=/" becomes "JSESSIONID=abc".
      fieldCookie = cookie.substring(0, cookie.indexOf(';'));
    }
    // getInputStream throws for error statuses, so their body is read from the error stream. That
    // stream can be null when there is no body, hence the check below.
    InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null) {
      byte[] buffer = new byte[4096];
      for (int count; (count = in.read(buffer)) != -1;) {
        body.write(buffer, 0, count);
      }
      in.close();
    }
    reply.body = body.toByteArray();
    return reply;
  }
}
