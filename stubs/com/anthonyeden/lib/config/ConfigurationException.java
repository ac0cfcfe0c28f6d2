/*
 * Stand-in written for this project: the configuration exception of the
 * com.anthonyeden.lib library, which no registry serves.
 */
package com.anthonyeden.lib.config;

/**
 * Thrown when a configuration cannot be read.
 */
public class ConfigurationException extends Exception {

    public ConfigurationException(String inMessage, Throwable inCause) {
        super(inMessage, inCause);
    }
}
