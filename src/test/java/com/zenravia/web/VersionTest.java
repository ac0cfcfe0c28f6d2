/*
 * Checks the order VersionComparator gives Version objects. "1.x" sorts first, suffixes such as
 * beta and rc come before the plain release, p comes after it, and numbers compare as numbers, so
 * 1.10 follows 1.2.
 */
package com.zenravia.web;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class VersionTest
	{
	
@Test
public void sortsVersionNumbers()
	{
	List list = new ArrayList();
	String[] numbers = {"1.10", "1.2p", "1.2.0", "1.2beta", "1.x", "1.2rc1"};
	for (int i = 0; i < numbers.length; i++)
		{list.add(new Version(numbers[i]));}
	Collections.sort(list, new VersionComparator());
	assertEquals("[1.x, 1.2beta, 1.2rc1, 1.2.0, 1.2p, 1.10]", list.toString());
	// Trailing zero parts are ignored, so "1.2" and "1.2.0" are equal and hash alike.
	assertEquals(new Version("1.2"), new Version("1.2.0"));
	assertEquals(new Version("1.2").hashCode(), new Version("1.2.0").hashCode());
	}

@Test(expected = ClassCastException.class)
public void comparesOnlyVersions()
	{
	// Comparing with anything but a Version throws ClassCastException.
	new VersionComparator().compare(new Version("1"), "1");
	}

	}
