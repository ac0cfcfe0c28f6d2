package com.zenravia.pagemanager;

import java.io.File;

import org.jpublish.page.PageDefinition;
import org.jpublish.page.PageDefinitionCacheEntry;

/**
 * Page definition cache entry that also tracks the modification date of the
 * "_default" configuration the page definition was loaded from.
 */

public class ConfigCacheEntry extends PageDefinitionCacheEntry {

	protected long fieldDefaultModificationTime;

	public ConfigCacheEntry(PageDefinition pageDefinition, long lastModified,
			long defaultLastModified) {
		super(pageDefinition, lastModified);
		setDefaultModificationTime(defaultLastModified);
	}

	public long getDefaultModificationTime() {
		return fieldDefaultModificationTime;
	}

	public void setDefaultModificationTime(long inDefaultModificationTime) {
		this.fieldDefaultModificationTime = inDefaultModificationTime;
	}

	/**
	 * An entry is current only while each source it was built from still has the exact
	 * modification time recorded for it. If neither file exists, it is never current, so the
	 * caller rebuilds.
	 */
	public boolean isUpToDate(File inFile, File inDefault) {
		// file exists but default does not
		if (inFile.exists() && !inDefault.exists()) {
			return inFile.lastModified() == getLastModified();
			// use default page
		} else if (!inFile.exists() && inDefault.exists()) {
			return inDefault.lastModified() == getDefaultModificationTime();
			// Both sources exist
		} else if (inFile.exists() && inDefault.exists()) {
			// A source that was absent when the entry was built is recorded as -1, so if that file
			// appears later this comparison fails and the definition is reloaded.
			return inDefault.lastModified() == getDefaultModificationTime() && inFile
					.lastModified() == getLastModified();
		} else {
			return false;
		}
	}
}
