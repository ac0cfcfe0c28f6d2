/*
 * Stand-in written for this project: the log system of the org.jpublish page
 * framework, which no registry serves.
 */
package org.jpublish.util;

import java.io.File;

/**
 * The site's log, shared as the static "syslog". The last one made is it.
 */
public class LogSystem {

    public static LogSystem syslog;

    protected Object fieldLogger;
    protected File fieldLogDirectory;

    /**
     * @param inLogger the logger to use, or null for the default one
     * @param inLogDirectory the folder where logs are kept
     */
    public LogSystem(Object inLogger, File inLogDirectory) {
        fieldLogger = inLogger;
        fieldLogDirectory = inLogDirectory;
        syslog = this;
    }
}
