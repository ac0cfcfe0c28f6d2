/*
 * Stand-in written for this project: the character encoding map of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish.util;

/**
 * The character encodings of the requests and responses of some paths.
 */
public class CharacterEncodingMap {

    protected String fieldRequestEncoding;
    protected String fieldResponseEncoding;

    public CharacterEncodingMap(String inRequestEncoding, String inResponseEncoding) {
        fieldRequestEncoding = inRequestEncoding;
        fieldResponseEncoding = inResponseEncoding;
    }

    public String getRequestEncoding() {
        return fieldRequestEncoding;
    }

    public String getResponseEncoding() {
        return fieldResponseEncoding;
    }
}
