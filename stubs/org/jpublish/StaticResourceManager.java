/*
 * Stand-in written for this project: the static resource manager of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish;

import java.io.File;

/**
 * Knows the files below the static root.
 */
public class StaticResourceManager {

    protected File fieldRoot;

    public StaticResourceManager(File inRoot) {
        fieldRoot = inRoot;
    }

    public boolean resourceExists(String inPath) {
        return new File(fieldRoot, inPath).isFile();
    }
}
