/*
 * Stand-in written for this project: the MIME type map of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish.util;

import java.net.URLConnection;

/**
 * Gives the MIME type of a file extension, as the Java runtime knows it.
 */
public class MimeTypeMap {

    public static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    public String getMimeType(String inExtension) {
        String mimeType = URLConnection.getFileNameMap().getContentTypeFor("file." + inExtension);
        return (mimeType == null) ? DEFAULT_MIME_TYPE : mimeType;
    }
}
