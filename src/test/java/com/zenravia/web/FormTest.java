/*
 * Saves a Form named "contact" under a temporary home folder as source "f", then reads it back
 * into a new Form and searches it with XPath. The checks show that a repeated put replaces the
 * earlier value, and that the stored form has one element per key under a root named after the
 * form.
 */
package com.zenravia.web;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FormTest
	{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
@Test
public void savesReadsAndSearches() throws Exception
	{
	String home = tmp.getRoot().getPath();
	Form form = new Form(home, "contact");
	form.put("a", "1");
	form.put("b", "2");
	// Replaces the "1" for a, so only "3" is saved.
	form.put("a", "3");
	Map params = new HashMap();
	params.put("c", "4");
	params.put("d", new String[] {"5"});
	form.putAll(params);
	form.saveToStorage("f");

	Form read = new Form(home);
	assertTrue(read.isValidSource("f"));
	read.readFromStorage("f");
	assertEquals("contact", read.getName());
	assertEquals("3", read.get("a"));
	assertEquals("4", read.get("c"));
	// The String array put for d does not come back as a value.
	assertNull(read.get("d"));
	// The three children of /contact are a, b and c.
	assertEquals(3, read.search("/contact/*").size());
	assertEquals("3", ((org.dom4j.Node)read.search("//a").get(0)).getText());
	}

	}
