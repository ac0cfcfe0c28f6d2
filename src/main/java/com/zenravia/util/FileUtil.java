package com.zenravia.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

/**
* A simple utility class to find the run directory.
*/
public class FileUtil {

  // Static Attributes
  protected static File fieldRunDirectory;

  /**
  * Get the run directory, based on the current location of the WSP jar
  * file (or the classpath, if it is not in a jar file).
  */
  public static File getRunDirectory() {
    // The result is cached for the life of the class, so a later change to com.zenravia.home
    // has no effect once this has run.
    if (fieldRunDirectory == null) {
      fieldRunDirectory = getRunDirectory(FileUtil.class);
    }
    return fieldRunDirectory;
  }

  /**
  * Get the run directory, based on the current location of the given
  * class URL (or the classpath, if it is not in a jar file).
  */
  public static File getRunDirectory(Class inClass) {
  File runDirectory;
  String classResource;
  URL classURL;
  int colonIndex, exclIndex;
  String jarDir;

    runDirectory = null;

    // The com.zenravia.home system property overrides detection
    String wspHome = System.getProperty("com.zenravia.home");
    // The property is used as given, with no check that the directory exists.
    if (wspHome != null) {
      runDirectory = new File(wspHome);
    }

    if (runDirectory == null) {
      classResource = inClass.getName();
      classResource = classResource.replace('.', '/');
      classResource = classResource + ".class";
      // getClassLoader returns null for classes loaded by the bootstrap loader, which would throw
      // here.
      classURL = inClass.getClassLoader().getResource(classResource);

      if (classURL != null && classURL.getProtocol().equals("jar")) {
        // We'll be located in the WSP jar -- give it a try
        colonIndex = classURL.getPath().indexOf(':');
        exclIndex = classURL.getPath().lastIndexOf('!');
        // For a path such as file:/opt/wsp/lib/wsp.jar!/com/x/Y.class this keeps
        // /opt/wsp/lib/wsp.jar, dropping the scheme up to the first colon and the entry after the
        // last '!'.
        jarDir = classURL.getPath().substring(colonIndex + 1, exclIndex);
        try {
          // Decoding turns escapes such as %20 back into spaces so the path names a real file.
          jarDir = URLDecoder.decode(jarDir, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
          // Should never happen
        }

        runDirectory = new File(jarDir).getParentFile(); // Get outside of the jar
      }
      else if (classURL != null && classURL.getProtocol().equals("file")) {
      File file = null;

        // Rip out the com directory
        try {
          file = new File(URLDecoder.decode(classURL.getPath(), "UTF-8"));
        } catch (UnsupportedEncodingException ignore) {
          // Should never happen
        }
        // This climbs to the nearest directory named com, so a class outside a com package, or a
        // com directory higher up the path, gives a different or null result.
        while (file != null && !file.getName().equals("com")) {
          file = file.getParentFile();
        }
        // Get us outside the com directory
        if (file != null) file = file.getParentFile();
        // This may be null if no com directory was found, and the null is returned and cached.
        runDirectory = file;
      }
      else {
        // Not found -- raise an exception
        throw new RuntimeException("Could not automatically determine the run directory.  Please set the PER_HOME system property to set it manually.");
      }
    }

    return runDirectory;
  }

}
