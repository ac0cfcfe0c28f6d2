/*
 * Stand-in written for this project: the file system page manager of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish.page.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;

import org.jpublish.Page;
import org.jpublish.SiteContext;
import org.jpublish.page.PageDefinition;
import org.jpublish.page.StaticPage;
import org.jpublish.util.PathUtilities;

/**
 * Finds pages under the page root. The configuration of "/a/b.html" is
 * "/a/b.xconf" under the same root; a page without one is a StaticPage.
 */
public class FileSystemPageManager {

    protected SiteContext siteContext;

    public void setSiteContext(SiteContext inSiteContext) {
        siteContext = inSiteContext;
    }

    public File getRoot() {
        return siteContext.getRealPageRoot();
    }

    public Page getPage(String inPath) throws Exception {
        File configFile = getConfigFile(inPath);
        if (!configFile.exists()) {
            return new StaticPage(siteContext, inPath);
        }
        PageDefinition definition =
            new PageDefinition(siteContext, PathUtilities.extractPagePath(inPath));
        FileInputStream in = new FileInputStream(configFile);
        try {
            definition.loadConfiguration(in);
        } finally {
            in.close();
        }
        return definition.getPageInstance(inPath);
    }

    protected File getConfigFile(String inPath) throws FileNotFoundException {
        return new File(getRoot(), PathUtilities.extractPagePath(inPath) + ".xconf");
    }

    /**
     * @return a reader on the path's configuration, or null when it has none
     */
    public Reader getPageConfigurationReader(String inPath) throws Exception {
        File configFile = getConfigFile(inPath);
        return configFile.exists() ? new FileReader(configFile) : null;
    }

    /**
     * A writer on the path's configuration file, made with its folders.
     */
    public Writer getPageConfigurationWriter(String inPath) throws Exception {
        File configFile = getConfigFile(inPath);
        configFile.getParentFile().mkdirs();
        return new FileWriter(configFile);
    }
}
