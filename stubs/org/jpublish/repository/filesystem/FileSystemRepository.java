/*
 * Stand-in written for this project: the file system repository of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish.repository.filesystem;

import com.anthonyeden.lib.config.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.jpublish.Configurable;
import org.jpublish.FileRevision;
import org.jpublish.JPublishContext;
import org.jpublish.Repository;
import org.jpublish.SiteContext;

/**
 * Keeps content as files below its root folder. It keeps no revisions.
 * Configuration: &lt;root&gt;, relative to the context root.
 */
public class FileSystemRepository implements Repository, Configurable {

    protected SiteContext fieldSiteContext;
    protected String fieldRoot;

    public void setSiteContext(SiteContext inSiteContext) {
        fieldSiteContext = inSiteContext;
    }

    public SiteContext getSiteContext() {
        return fieldSiteContext;
    }

    public void loadConfiguration(Configuration inConfiguration) throws Exception {
        fieldRoot = inConfiguration.getChildValue("root");
        if (fieldRoot == null) {
            throw new Exception("The repository needs a <root>");
        }
    }

    /**
     * The root folder, relative to the context root.
     */
    public String getRoot() {
        return fieldRoot;
    }

    public File pathToFile(String inPath) {
        return new File(new File(getSiteContext().getContextRoot(), getRoot()), inPath);
    }

    public InputStream getInputStream(String inPath) throws Exception {
        return new FileInputStream(pathToFile(inPath));
    }

    public void put(JPublishContext inContext, String inPath, String inContent) throws Exception {
        put(inContext, inPath, inContent.getBytes("UTF-8"));
    }

    public void put(JPublishContext inContext, String inPath, byte[] inContent) throws Exception {
        File file = pathToFile(inPath);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(inContent);
        } finally {
            out.close();
        }
    }

    public void remove(String inPath) throws Exception {
        File file = pathToFile(inPath);
        if (!file.delete()) {
            throw new FileNotFoundException("Could not remove " + file);
        }
    }

    public void copy(String inSourcePath, String inDestinationPath) throws Exception {
        File destination = pathToFile(inDestinationPath);
        destination.getParentFile().mkdirs();
        Files.copy(pathToFile(inSourcePath).toPath(), destination.toPath(),
            StandardCopyOption.REPLACE_EXISTING);
    }

    public void move(String inSourcePath, String inDestinationPath) throws Exception {
        File destination = pathToFile(inDestinationPath);
        destination.getParentFile().mkdirs();
        Files.move(pathToFile(inSourcePath).toPath(), destination.toPath(),
            StandardCopyOption.REPLACE_EXISTING);
    }

    public List getRevisions(String inPath) throws Exception {
        throw new UnsupportedOperationException("A file system repository keeps no revisions");
    }

    public String getRevision(String inPath, FileRevision inRevision) throws Exception {
        throw new UnsupportedOperationException("A file system repository keeps no revisions");
    }
}
