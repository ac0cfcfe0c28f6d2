/*
 * Tests the SOAP client module against an Axis server that each test starts on a free loopback
 * port, with GreeterService deployed as the Greeter RPC service. The tests check that the module
 * puts a local stub and a generated proxy into a page, that a server fault comes back as the
 * exception the interface method declares or else as SOAPClientRuntimeException, and that a bad
 * web-service configuration stops init with a message.
 */
package com.zenravia.modules.soapclient;

import static org.junit.Assert.*;

import com.anthonyeden.lib.config.XMLConfiguration;
import com.zenravia.servlet.SiteServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SOAPClientTest {

  /**
   * The interface the proxy is generated from: greet declares IOException and shout declares no
   * checked exception.
   */
  public interface Greeter {
    String greet(String inName) throws IOException;

    String shout(String inName);
  }

  /** The service deployed on the SOAP server. */
  public static class GreeterService {
    public String greet(String inName) throws IOException {
      // An empty name raises a checked exception, whose message the client must get back.
      if (inName.isEmpty()) {
        throw new FileNotFoundException("nobody to greet");
      }
      return "Hello " + inName;
    }

    public String shout(String inName) throws IOException {
      return greet(inName).toUpperCase();
    }
  }

  /** A local stub of the same service. */
  public static class GreeterStub {
    public String greet(String inName) {
      return "Hi " + inName;
    }
  }

  protected SimpleAxisServer fieldAxis;

  protected String fieldURL;

  @Before
  public void setUp() throws Exception {
    fieldAxis = new SimpleAxisServer();
    fieldAxis.setMyConfig(new XMLStringProvider(
        "<deployment xmlns='http://xml.apache.org/axis/wsdd/'"
            + " xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'>"
            + "<service name='Greeter' provider='java:RPC'>"
            + "<parameter name='className' value='" + GreeterService.class.getName() + "'/>"
            + "<parameter name='allowedMethods' value='*'/></service></deployment>"));
    // Port 0 picks a free port, and fieldURL is built from it for the proxy configuration.
    ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    fieldAxis.setServerSocket(socket);
    fieldAxis.start(true);
    fieldURL = "http://127.0.0.1:" + socket.getLocalPort() + "/axis/services/Greeter";
  }

  @After
  public void tearDown() throws Exception {
    fieldAxis.stop();
  }

  @Test
  public void loadServicesPutsTheStubAndTheProxyInThePage() throws Exception {
    SiteServer server = new SiteServer();
    // Inserts the SOAP module into the site configuration just before the page-wrapper-factory
    // element.
    server.write("WEB-INF/wsp.xconf", server.read("WEB-INF/wsp.xconf").replace("<page-wrapper-factory",
        "<module name='SOAP' classname='" + SOAPClientModule.class.getName() + "'>" + services()
            + "</module><page-wrapper-factory"));
    server.write("pages/soap.html", "$local.greet('Ann') / $remote.greet('Bob')");
    // The load-services action makes the configured services available to the page under their
    // names, and the empty template means only the page body is returned.
    server.write("pages/soap.xconf", "<page><page-action>load-services</page-action>"
        + "<generator name='velocity'/><template></template></page>");
    server.start();
    try {
      assertEquals("Hi Ann / Hello Bob", server.get("/soap.html").text());
    } finally {
      server.stop();
    }
  }

  @Test
  public void aServerFaultComesBackAsTheDeclaredException() throws Exception {
    // greet declares IOException, so the fault comes back as the FileNotFoundException thrown on
    // the server, with its message.
    Greeter greeter = (Greeter) SOAPClient.getService(fieldURL, "urn:greeter", Greeter.class);
    try {
      greeter.greet("");
      fail();
    } catch (FileNotFoundException e) {
      assertEquals("nobody to greet", e.getMessage());
    }
    try {
      // shout declares no checked exception, so the same fault arrives wrapped in
      // SOAPClientRuntimeException with the same message.
      greeter.shout("");
      fail();
    } catch (SOAPClientRuntimeException e) {
      assertEquals("nobody to greet", e.getMessage());
    }
  }

  @Test
  public void aBadWebServiceStopsInit() throws Exception {
    String stub = "<stub classname='" + GreeterStub.class.getName() + "'/>";
    // Each case pairs the opening of a web-service element with the message init must throw: no
    // name, both a stub and a proxy, or neither.
    String[][] cases = {
        {"<web-service>" + stub, "<web-service> must have a \"name\" attribute"},
        {"<web-service name='a'>" + stub + proxy(),
            "<web-service> cannot contain both a <stub> and a <generate-proxy> element"},
        {"<web-service name='a'>", "<web-service> must contain either a <stub> or a <generate-proxy> element"}};
    for (String[] c : cases) {
      try {
        new SOAPClientModule().init(null,
            new XMLConfiguration(new StringReader("<module>" + c[0] + "</web-service></module>")));
        fail(c[0]);
      } catch (Exception e) {
        assertEquals(c[1], e.getMessage());
      }
    }
  }

  /**
   * A stub service named local and a proxy service named remote, matching the names the page uses.
   */
  protected String services() {
    return "<web-service name='local'><stub classname='" + GreeterStub.class.getName() + "'/></web-service>"
        + "<web-service name='remote'>" + proxy() + "</web-service>";
  }

  protected String proxy() {
    return "<generate-proxy classname='" + Greeter.class.getName() + "'><soap-server-url>" + fieldURL
        + "</soap-server-url><object-uri>urn:greeter</object-uri></generate-proxy>";
  }
}
