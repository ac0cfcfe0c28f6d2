/*
 * Layers one parsed XML configuration over a fallback configuration: single-value lookups (name,
 * value, child, child value, attribute) try this primary source first and ask the fallback only
 * when the primary yields null, while list lookups return the entries of both. The fallback is
 * supplied after construction through setFallBackConfiguration. It must be set before any list
 * lookup or any single lookup the primary misses, since those paths call it without a null check.
 * The page manager uses the page's own file as primary and the directory's default file as
 * fallback.
 */
package com.zenravia.pagemanager;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.config.ConfigurationException;
import com.anthonyeden.lib.config.XMLConfiguration;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A Configuration implementation that serves as a merge of two configuration
 * objects, with one serving as the primary source of configuration data and the
 * other as a fallback or default source of data.
 * 
 * <p>
 * MergedConfiguration is not thread safe.
 */

public class MergedConfiguration extends XMLConfiguration {

	/**
	 * Secondary source consulted on misses; null until setFallBackConfiguration is called.
	 */
	protected Configuration fieldFallBackConfiguration;

	public MergedConfiguration(File file) throws ConfigurationException {
		super(file);
	}

	public MergedConfiguration(InputStream in) throws ConfigurationException {
		super(in);
	}

	public MergedConfiguration(Reader reader) throws ConfigurationException {
		super(reader);
	}

	public MergedConfiguration(String filename) {
		super(filename);
	}

	public MergedConfiguration(URL url) throws ConfigurationException {
		super(url);
	}

	public Configuration getFallBackConfiguration() {
		return fieldFallBackConfiguration;
	}

	public void setFallBackConfiguration(Configuration inFallBackConfiguration) {
		fieldFallBackConfiguration = inFallBackConfiguration;
	}

	public String getName() {
		String name = super.getName();
		if (name == null) {
			return getFallBackConfiguration().getName();
		} else {
			return name;
		}
	}

	public Configuration getChild(String name) {
		Configuration conf = super.getChild(name);
		if (conf == null) {
			return getFallBackConfiguration().getChild(name);
		} else {
			return conf;
		}
	}

	public String getChildValue(String name) {
		String value = super.getChildValue(name);
		if (value == null) {
			return getFallBackConfiguration().getChildValue(name);
		} else {
			return value;
		}
	}
	/**
	 * Null rather than defaultValue goes to the primary so that a miss shows up as null. The
	 * fallback is then tried, and defaultValue comes back only when the key is absent from both.
	 */
	public String getChildValue(String name, String defaultValue) {
		String value = super.getChildValue(name, null);
		if (value == null) {
			return getFallBackConfiguration().getChildValue(name, defaultValue);
		} else {
			return value;
		}
	}

	/**
	 * Primary children come first, then every fallback child is appended; a child present in both
	 * files appears twice rather than being replaced.
	 */
	public List getChildren() {
		// Copy to a new List so not to disturb the existing one
		List kids = new ArrayList(super.getChildren());
		if (kids == null) {
			kids = getFallBackConfiguration().getChildren();
		} else {
			kids.addAll(getFallBackConfiguration().getChildren());
		}
		return kids;
	}

	/**
	 * Order is the reverse of getChildren(): fallback entries first, primary entries after. With
	 * one "template" child in each file, the default's entry is at index 0 and the page's at index
	 * 1.
	 */
	public List getChildren(String name) {
		// We add the the fallbacks to the beginning of this list!!!
		List kids = getFallBackConfiguration().getChildren(name);
		if (kids == null) {
			kids = new ArrayList(super.getChildren(name));
		} else {
			kids.addAll(new ArrayList(super.getChildren(name)));
		}
		return kids;
	}

	/**
	 * Names are merged primary first, then fallback, so an attribute set in both files is listed
	 * twice.
	 */
	public List getAttributeNames() {
		List attrNames = new ArrayList(super.getAttributeNames());
		if (attrNames == null) {
			attrNames = getFallBackConfiguration().getAttributeNames();
		} else {
			attrNames.addAll(getFallBackConfiguration().getAttributeNames());
		}
		return attrNames;
	}

	public String getAttribute(String name) {
		String value = super.getAttribute(name);
		if (value == null) {
			return getFallBackConfiguration().getAttribute(name);
		} else {
			return value;
		}
	}
	public String getAttribute(String name, String defaultValue) {
		String value = super.getAttribute(name, null);
		if (value == null) {
			return getFallBackConfiguration().getAttribute(name, defaultValue);
		} else {
			return value;
		}
	}

	public String getValue() {
		String value = super.getValue();
		if (value == null) {
			return getFallBackConfiguration().getValue();
		} else {
			return value;
		}
	}

	public String getValue(String name) {
		String value = super.getValue();
		if (value == null) {
			return getFallBackConfiguration().getValue(name);
		} else {
			return value;
		}
	}
}
