/*
 * Stand-in written for this project: the log manager of the
 * com.anthonyeden.lib library, which no registry serves. Hands on to
 * java.util.logging.
 */
package com.anthonyeden.lib.log;

/**
 * Gives out loggers by name.
 */
public class LogManager {

    public static Logger getLogger(String inName) {
        return new Logger(java.util.logging.Logger.getLogger(inName));
    }
}
