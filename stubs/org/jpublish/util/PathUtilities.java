/*
 * Stand-in written for this project: the path helpers of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish.util;

/**
 * Splits a page path such as "/a/b.html" into "/a/b" and "html".
 */
public class PathUtilities {

    public static String extractPagePath(String inPath) {
        int dot = extensionDot(inPath);
        return (dot < 0) ? inPath : inPath.substring(0, dot);
    }

    /**
     * @return the extension, or null when the last path element has none
     */
    public static String extractPageType(String inPath) {
        int dot = extensionDot(inPath);
        return (dot < 0) ? null : inPath.substring(dot + 1);
    }

    private static int extensionDot(String inPath) {
        int dot = inPath.lastIndexOf('.');
        return (dot > inPath.lastIndexOf('/')) ? dot : -1;
    }
}
