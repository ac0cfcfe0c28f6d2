package com.zenravia.pagemanager;

import com.anthonyeden.lib.config.XMLConfiguration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.anthonyeden.lib.util.IOUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.jpublish.Page;
import org.jpublish.page.PageDefinition;
import org.jpublish.page.StaticPage;
import org.jpublish.page.filesystem.FileSystemPageManager;
import org.jpublish.util.PathUtilities;

/**
 * Page Manager which can load page configuration from <code>_default</code>
 * files.  This implementation allows users to setup up a default configuration
 * for all files in a given context path.  This makes the defintion of templates
 * much easier (e.g. if we were to define a basic "three column layout", you could 
 * have a <code>_default.xconf</code> in your root directory and all sub-directories.  
 * That way, you could just add files to any sub-directory and it would default to 
 * use your predefined three columned layout with two narrow columns.
 */

public class FileSystemPageManagerWithDefault extends FileSystemPageManager {

	/**
	 * Default configuration filename definition
	 */
	public static final String DEFAULT_PATH = "_default.xconf";

	/**
	 * Internal logging system
	 */
	private static Logger log = LogManager.getLogger(FileSystemPageManager.class
			.getName());

	/**
	 * Maps the page path to its ConfigCacheEntry. Only getPage reads or writes it here, and
	 * getPage is synchronized because HashMap is not.
	 */
	protected HashMap cache;

	protected String defaultPath = DEFAULT_PATH;

	/**
	 * Create a new instance of the Page Manager
	 */
	public FileSystemPageManagerWithDefault() {
		cache = new HashMap();
	}

	/**
	 * Return the default configuration filename
	 */
	public String getDefaultPath() {
		return defaultPath;
	}

	/**
	 * Set the default configuration filename
	 */
	public void setDefaultPath(String defaultPath) {
		// A null name falls back to DEFAULT_PATH, so getPage never builds the default file from a
		// null name.
		if (defaultPath == null) {
			this.defaultPath = DEFAULT_PATH;
		} else {
			this.defaultPath = defaultPath;
		}
	}

	/**
	 * Returns an instance of the page type, retrieving the page type
	 * information from the given filename. In this case, the filename may
	 * either include a page type suffix (defined in
	 * <code>jpublish.xconf</code>) or a hash (#) character followed by the
	 * name of the page type to use.
	 * 
	 * This version also allows for the processing of <code>_default</code>
	 * files.
	 * 
	 * First Steps:
	 * --------------------------------------------------------------------------
	 * 0) Strip off the default "_default" for configuration lookup 1) Setup the
	 * configuration config file (to read or to copy the properties! 2) Check is
	 * the configuration file exists 3) Check is if the default file exists 3)
	 * Check the cache have a valid cache entry
	 * 
	 * 2) Scenario 1: -- If a valid cache exists for the page, return the page
	 * 
	 * Scenarios: -------------------------------------------------------------
	 * --------------- 1)Scenario 1: Neither file exists, use a static page Note:
	 * This should not need to execute the page xml 2)Scenario 2: --
	 * _default.xconf exists, page.xconf does not use _default
	 * configuration.xconf 3)Scenario 3: -- page.xconf exists, _default.xconf
	 * does not use page configuration.xconf 4)Scenario 5: -- Both page.xconf and
	 * _default.page.xconf exist merge and use configuration.xconf 5)Scenario 4:
	 * cache returned a valid page
	 * 
	 * @return A new PageInstance of this page
	 */

	public synchronized Page getPage(String path) throws Exception {

		File file = new File(path);
		File parentDirectory = file.getParentFile();

		File xmlFile = getConfigFile(path);

		String pagePath = PathUtilities.extractPagePath(path);
		log.debug("Page path: " + pagePath);
		ConfigCacheEntry cacheEntry = (ConfigCacheEntry) cache.get(pagePath);

		// The default file is looked up in the page's own directory under the site root. For
		// example, "docs/a.html" gives root/docs/_default.xconf.
		File xmlDefault = new File(this.getRoot(), new File(parentDirectory,
				getDefaultPath()).getPath());

		FileInputStream in = null;

		Page page = null;
		PageDefinition pageDefinition = null;

		try {
			// Scenario 4 -- Cache is valid
			if (cacheEntry != null && cacheEntry.isUpToDate(xmlFile, xmlDefault)) {
				return cacheEntry.getPageDefinition().getPageInstance(path);
			}
			// Scenario 1 -- Static pages
			else if (!xmlFile.exists() && !xmlDefault.exists()) {
				page = new StaticPage(siteContext, path);
			}
			// Scenario 2 -- Use default configuration
			else if (xmlDefault.exists()
					&& !xmlFile.exists()) {
				log.debug("Page modification dates do not match.");
				log.debug("Reloading default page definition.");

				long lastModified = xmlDefault.lastModified();

				pageDefinition = new PageDefinition(siteContext, pagePath);
				// The entry is cached before the configuration is read. If loading throws, the
				// catch block removes it, so a half-loaded definition is not reused. A -1 records
				// that the page configuration is absent.
				cache.put(pagePath, new ConfigCacheEntry(pageDefinition, -1,
						lastModified));
				in = new FileInputStream(xmlDefault);
				pageDefinition.loadConfiguration(in);
			}
			// Scenario 3 -- Only page configuration
			else if (xmlFile.exists() && !xmlDefault.exists()) {
				log.debug("Page modification dates do not match.");
				log.debug("Reloading file page definition.");

				long lastModified = xmlFile.lastModified();

				pageDefinition = new PageDefinition(siteContext, pagePath);
				// A -1 records that no default file existed when this entry was built.
				cache.put(pagePath, new ConfigCacheEntry(pageDefinition, lastModified, -1));

				in = new FileInputStream(xmlFile);
				pageDefinition.loadConfiguration(in);
			}
			// Scenario 5 -- Merge configurations
			else {
				log.debug("Page modification dates do not match.");
				log.debug("Reloading merged page definition.");

				long lastModified = xmlFile.lastModified();
				long defaultLastModified = xmlDefault.lastModified();

				pageDefinition = new PageDefinition(siteContext, pagePath);
				cache.put(pagePath, new ConfigCacheEntry(pageDefinition, lastModified,
						defaultLastModified));

				in = new FileInputStream(xmlFile);
				// The page's own configuration is primary. The default file is only a fallback for
				// what the page does not define.
				MergedConfiguration config = new MergedConfiguration(in);

				// Close first
				IOUtilities.close(in);

				in = new FileInputStream(xmlDefault);
				// Only this second stream is closed by the finally block, which is why the first
				// one is closed before the variable is reused.
				config.setFallBackConfiguration(new XMLConfiguration(in));

				pageDefinition.loadConfiguration(config);
			}
		} catch (Exception e) {
			// Dropping the entry makes the next request retry the load instead of using a
			// definition that failed partway.
			cache.remove(pagePath);
			log.error("Error loading page definition: " + e.getMessage());
			throw e;
		} finally {
			IOUtilities.close(in);
		}
		// Static pages have no definition, and the page built for them is returned as is.
		if (pageDefinition != null) {
			log.debug("Getting page instance for " + path);
			page = pageDefinition.getPageInstance(path);
		}
		return page;
	}

	/**
	 * Locate the given page's configuration file.
	 */

	protected File getConfigFile(String path) throws FileNotFoundException {

		// A path without a page-type suffix is treated as a directory and gets its default
		// configuration. Both "docs" and "docs/" become "docs/_default.xconf".
		String pageType = PathUtilities.extractPageType(path);
		if (pageType == null) {
			if (path.endsWith("/")) {
				path += getDefaultPath();
			} else {
				path += "/";
				path += getDefaultPath();
			}
		}
		return super.getConfigFile(path);
	}
}
