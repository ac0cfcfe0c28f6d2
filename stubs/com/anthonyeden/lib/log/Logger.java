/*
 * Stand-in written for this project: the logger of the com.anthonyeden.lib
 * library, which no registry serves. Hands on to java.util.logging.
 */
package com.anthonyeden.lib.log;

import java.util.logging.Level;

/**
 * Logs messages at four levels: debug (FINE), info, warn and error (SEVERE).
 */
public class Logger {

    protected java.util.logging.Logger fieldLogger;

    Logger(java.util.logging.Logger inLogger) {
        fieldLogger = inLogger;
    }

    public void debug(Object inMessage) {
        fieldLogger.log(Level.FINE, String.valueOf(inMessage));
    }

    public void info(Object inMessage) {
        fieldLogger.log(Level.INFO, String.valueOf(inMessage));
    }

    public void warn(Object inMessage) {
        fieldLogger.log(Level.WARNING, String.valueOf(inMessage));
    }

    public void error(Object inMessage) {
        fieldLogger.log(Level.SEVERE, String.valueOf(inMessage));
    }
}
