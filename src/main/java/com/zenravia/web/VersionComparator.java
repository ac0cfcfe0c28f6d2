package com.zenravia.web;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VersionComparator 
		implements Comparator
	{

	protected Set fieldBetaKeywords;

public VersionComparator()
	{
	super();
	}
	
/**
 * Parts are compared pairwise. Nested Versions recurse, so this comparator governs segment order
 * as well.
 */
public int compare(Object o1, Object o2)
	{
	if ((o1 instanceof Version) && (o2 instanceof Version))
		{
		// Get parts of each version.
		Iterator iter1 = ((Version)o1).getParts().iterator();
		Iterator iter2 = ((Version)o2).getParts().iterator();
		while (iter1.hasNext() && iter2.hasNext())
			{
			Object part1 = iter1.next();
			Object part2 = iter2.next();
			// Integer.compareTo and String.compareTo apply only when both classes match; String
			// comparison is case-sensitive.
			if (part1.getClass() == part2.getClass())
				{
				// Compare like parts
				int comparison = 0;
				if (part1 instanceof Version)
					{comparison = this.compare(part1, part2);}
				else
					{comparison = ((Comparable)part1).compareTo((Comparable)part2);}
				if (comparison != 0)
					{return comparison;}
				}
			else
				{
				// We don't want to compare between types, but we may need to for sorting.
				// Integers sort after Strings and before other part types;
				// Strings sort before Integers and after other part types.
				if (part1 instanceof Integer)
					{
					if (part2 instanceof String)
						{return 1;}
					else
						{return -1;}
					}
				else if (part1 instanceof String)
					{
					if (part2 instanceof Integer)
						{return -1;}
					else
						{return 1;}
					}
				}
			}

		// If we get here, then compare() found all like parts
		// to be equal. The Version with more parts is "greater",
		// unless its next extra part is a beta keyword.
		if (iter1.hasNext())
			{return this.lessIfBeta(iter1);}
		else if (iter2.hasNext())
			{return this.greaterIfBeta(iter2);}
		else
			{return 0;}
		}
	else
		{
		throw new ClassCastException("VersionComparators can only compare Versions");
		}
	}

protected int lessIfBeta(Iterator inIter)
	{
	if (this.isBeta(inIter))
		{return -1;}
	else
		{return 1;}
	}
	
protected int greaterIfBeta(Iterator inIter)
	{
	if (this.isBeta(inIter))
		{return 1;}
	else
		{return -1;}	
	}
	
/**
 * Consumes one element; only the first extra part is examined. At the top level that part is a
 * Version, never a String, so a beta keyword here only takes effect in nested comparisons.
 */
protected boolean isBeta(Iterator inIter)
	{
	Object part = inIter.next();
	return ((part instanceof String)
			&& (this.getBetaKeywords().contains(part)));
	}
	
/**
 * The keyword set is shared and mutable through the add and remove methods, and matching is exact
 * and case-sensitive.
 */
public Set getBetaKeywords()
	{
	if (this.fieldBetaKeywords == null)
		{
		this.fieldBetaKeywords = new HashSet();
		this.fieldBetaKeywords.add("a");
		this.fieldBetaKeywords.add("alpha");
		this.fieldBetaKeywords.add("b");
		this.fieldBetaKeywords.add("beta");
		this.fieldBetaKeywords.add("gamma");
		this.fieldBetaKeywords.add("pre");
		this.fieldBetaKeywords.add("rc");
		}
	return this.fieldBetaKeywords;
	}
	
public void addBetaKeyword(String inKeyword)
	{
	this.getBetaKeywords().add(inKeyword);
	}
	
public void removeBetaKeyword(String inKeyword)
		{
		this.getBetaKeywords().remove(inKeyword);
		}

	
}
