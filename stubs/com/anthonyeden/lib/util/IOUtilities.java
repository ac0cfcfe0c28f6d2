/*
 * Stand-in written for this project: the I/O helpers of the
 * com.anthonyeden.lib library, which no registry serves.
 */
package com.anthonyeden.lib.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * I/O helpers.
 */
public class IOUtilities {

    /**
     * Closes the stream, if any, and ignores an error in closing it.
     */
    public static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
