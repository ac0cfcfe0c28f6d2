/*
 * Stand-in written for this project: the repository interface of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish;

import java.io.InputStream;
import java.util.List;

/**
 * Where the content of pages is kept, by path.
 */
public interface Repository {

    public InputStream getInputStream(String inPath) throws Exception;

    public void put(JPublishContext inContext, String inPath, String inContent) throws Exception;

    /**
     * @return the FileRevision objects of the path
     */
    public List getRevisions(String inPath) throws Exception;

    public String getRevision(String inPath, FileRevision inRevision) throws Exception;
}
