/*
 * Stand-in written for this project: the character encoding manager of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish.util;

/**
 * Gives the character encodings of a path: UTF-8 for every path.
 */
public class CharacterEncodingManager {

    protected CharacterEncodingMap fieldMap = new CharacterEncodingMap("UTF-8", "UTF-8");

    public CharacterEncodingMap getMap(String inPath) {
        return fieldMap;
    }
}
