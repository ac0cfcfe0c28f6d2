/*
 * Runs Ant targets through AntCall and checks that its arguments become Ant properties. It also
 * checks that FileUtil.getRunDirectory falls back to the folder holding the test classes unless
 * com.zenravia.home is set.
 */
package com.zenravia.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.apache.tools.ant.BuildException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void runsTargetWithProperties() throws Exception {
    File build = tmp.newFile("build.xml");
    Files.write(build.toPath(), ("<project><property name='msg' value='file'/>"
      + "<target name='t'><echo file='${out}' message='${msg}'/><property name='r' value='[${msg}]'/></target>"
      + "<target name='f'><fail/></target></project>").getBytes());
    AntCall ant = new AntCall();
    ant.setFileTarget(build.getPath());
    File out = new File(tmp.getRoot(), "out.txt");
    ant.setArgument("msg", "hello");
    ant.setArgument("out", out.getPath());
    // msg given as an argument wins over the file's own value "file", so r is set to "[hello]".
    // The object returned by executeTarget exposes properties set while the target ran.
    assertEquals("[hello]", ant.executeTarget("t").getProperty("r"));
    assertEquals("hello", new String(Files.readAllBytes(out.toPath())));
    try {
      // The fail target must surface as a BuildException, and reaching fail() means none was
      // thrown.
      ant.executeTarget("f");
      fail();
    } catch (BuildException e) {
    }
  }

  @Test
  public void findsRunDirectory() {
    assertEquals(new File("target/test-classes").getAbsoluteFile(), FileUtil.getRunDirectory(UtilTest.class));
    // The property is cleared in finally, so the default run directory holds again for later
    // tests.
    System.setProperty("com.zenravia.home", "/opt/wsp");
    try {
      assertEquals(new File("/opt/wsp"), FileUtil.getRunDirectory(UtilTest.class));
    } finally {
      System.clearProperty("com.zenravia.home");
    }
  }
}
