/*
 * Stand-in written for this project: the page wrapper interface of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish;

import java.io.OutputStream;

/**
 * Writes a page with whatever goes before and around it.
 */
public interface PageWrapper {

    public void wrapHeader(JPublishContext inContext, String inPath, OutputStream inOutput)
        throws Throwable;

    public void wrap(JPublishContext inContext, String inPath, OutputStream inOutput,
        boolean inUnstyled) throws Throwable;
}
