package com.zenravia.util;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildLogger;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
* A simple utility class designed to initializes Ant and run the
* specified build file with the target and optional properties given.
*/
public class AntCall {

  // Protected Attributes
  protected Map fieldProperties;
  protected String fieldFileTarget;

  /**
  * Creates a new Ant instance and runs the specified build file
  * with the target and optional properties given.
  */
  public Project executeTarget(String inTarget) {
  Project project;
  BuildLogger logger;
  String name, value;
  File file;
  Iterator keys;

    project = new Project();
    // init must come before adding listeners or properties, because it sets up the project's
    // default tasks and system properties.
    project.init();

    // Configure logging
    logger = new DefaultLogger();
    logger.setErrorPrintStream(System.err);
    logger.setOutputPrintStream(System.out);
    project.addBuildListener(logger);

    // Set properties
    keys = getProperties().keySet().iterator();
    while (keys.hasNext()) {
      name = (String) keys.next();
      // Every key and value must be a String, or the cast throws ClassCastException.
      value = (String) getProperties().get(name);
      // User properties cannot be overridden by property tasks inside the build file, so these
      // values win over any the file declares.
      project.setUserProperty(name, value);
    }

    // Set up the build file
    file = new File(getFileTarget());

    // Make sure an XML parser is present, then configure the project
    try {
      // Loading the SAX factory class first makes a missing XML parser fail here and be wrapped,
      // rather than failing in the middle of parsing.
      Class.forName("javax.xml.parsers.SAXParserFactory");
      ProjectHelper.configureProject(project, file);
    } catch (Throwable t) {
      t.printStackTrace();
      throw new BuildException(t);
    }

    // Build failures in the target are thrown as BuildException to the caller; the project is
    // returned only on success.
    project.executeTarget(inTarget);

    return project;
  }

  /**
  * Get the path to the build file to use.
  */
  public String getFileTarget() { return fieldFileTarget; }

  /**
  * Get the Map of properties to set before executing.
  */
  public Map getProperties() {
    if (fieldProperties == null) {
      // The default is created lazily so setArgument works without an earlier setProperties; a
      // Hashtable rejects null keys and values.
      fieldProperties = new Hashtable();
    }
    return fieldProperties;
  }

  /**
  * Set a property for this Ant execution.
  */
  public void setArgument(String inName, String inValue) {
    getProperties().put(inName, inValue);
  }

  /**
  * Set the path to the build file to use.
  */
  public void setFileTarget(String newFileTarget) { fieldFileTarget = newFileTarget; }

  /**
  * Set the Map of properties to set before executing.
  */
  public void setProperties(Map newProperties) { fieldProperties = newProperties; }

}
