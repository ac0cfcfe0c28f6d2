package com.zenravia.web;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Use this to break a version number into parts for comparison.
 */
public class Version
	{
	/**
	 * Holds Integer, String or nested Version parts; top-level parts are always Versions, one per
	 * dot-separated segment.
	 */
	protected List fieldParts;
	protected String fieldVersionNumber;

	protected static final int SYMBOL_CHAR = 0;
	protected static final int LETTER_CHAR = 1;
	protected static final int DIGIT_CHAR = 2;
	
public Version(String inVersionNumber)
	{
	super();
	this.fieldVersionNumber = inVersionNumber;
	this.parseIntoParts();
	}
	
protected Version()
	{
	super();
	}
	
public List getParts()
	{
	if (this.fieldParts == null)
		{this.fieldParts = new ArrayList();}
	return this.fieldParts;
	}

public Object getPart(int inIndex)
	{
	return this.getParts().get(inIndex);
	}
	
public int getPartCount()
	{
	return this.getParts().size();
	}

/**
 * Return true if both inOther and this Version have the same number of parts
 * and all parts are equal. The parts objects must be the same Class in the
 * same order. Object part equality is determined by the individual part's
 * equals() methods, so they must be the same internal logical structure and
 * values to be equal.
 */
public boolean equals(Object inOther)
	{
	if (inOther instanceof Version)
		{
		Version otherVersion = (Version)inOther;
		if (this.getPartCount() != otherVersion.getPartCount())
			{return false;}

		Iterator thisIter = this.getParts().iterator();
		Iterator otherIter = otherVersion.getParts().iterator();
		// The part count check above should allow us to only test one
		// of the iterators' hasNext() method, but the way the code is
		// below, they shouldn't throw an exception if we don't.
		while (thisIter.hasNext() && otherIter.hasNext())
			{
			Object thisPart = thisIter.next();
			Object otherPart = otherIter.next();
			if (!thisPart.equals(otherPart))
				{return false;}
			}
		return true;
		}
	else
		{return false;}
	}

public int hashCode()
	{
	int hashCode = 0;
	int count = 0;
	Iterator iter = this.getParts().iterator();
	while (iter.hasNext())
		{
		Object part = iter.next();
		// Later parts are shifted further right, so they contribute fewer bits; the added constant
		// keeps the hash dependent on the number of parts.
		hashCode ^= part.hashCode() >>> (count * 4);
		hashCode += 1891033932;
		count++;
		}
	return hashCode;
	}
	
public String getVersionNumber()
	{
	return this.fieldVersionNumber;
	}

public String toString()
	{
	return this.getVersionNumber();
	}
	
protected void setVersionNumber(String inVersionNumber)
	{
	this.fieldVersionNumber = inVersionNumber;
	}

protected void addPart(Object inPart)
	{
	this.getParts().add(inPart);
	}

/**
 * "1.2.0" gives three parts, then trimming drops the trailing empty segment, so it equals "1.2".
 * Empty segments such as "1..2" are skipped by StringTokenizer.
 */
protected void parseIntoParts()
	{
	StringTokenizer tokenizer = new StringTokenizer(this.getVersionNumber(),".");
	while (tokenizer.hasMoreTokens())
		{
		String part = tokenizer.nextToken();		
		this.addPart(this.parsePart(part));
		}
	this.trimExtraParts();
	}
	
/**
 * Splits one segment into runs of digits and runs of letters, dropping symbols. "2rc1" gives [2,
 * "rc", 1] and "1-beta" gives [1, "beta"]. A digit run too large for an int throws
 * NumberFormatException.
 */
protected Version parsePart(String inPart)
	{
	Version part = new Version();
	part.setVersionNumber(inPart);
	int lastCharType = Version.SYMBOL_CHAR;
	int curCharType = Version.SYMBOL_CHAR;
	StringBuffer currentSubPart = new StringBuffer();
	for (int i = 0; i < inPart.length(); i++)
		{
		char c = inPart.charAt(i);

		// Determine character type
		if (Character.isDigit(c))
			{curCharType = Version.DIGIT_CHAR;}
		else if (Character.isLetter(c))
			{curCharType = Version.LETTER_CHAR;}
		else
			{curCharType = Version.SYMBOL_CHAR;}

		// If type has changed, store current SubPart and clear
		if ((lastCharType != curCharType) && (currentSubPart.length() > 0))
			{
			switch (lastCharType)
				{
				case Version.LETTER_CHAR:
					{part.addPart(currentSubPart.toString()); break;}
				case Version.DIGIT_CHAR:
					{part.addPart(Integer.valueOf(currentSubPart.toString())); break;}
				default:
					{throw new RuntimeException("Should not have any characters in the part buffer if the characters are not letters or digits");}
				}
			currentSubPart.delete(0,currentSubPart.length());
			}
		
		// Append character if not a symbol, skip if symbol
		if (curCharType != Version.SYMBOL_CHAR)
			{currentSubPart.append(c);}
			
		// Store current type for comparison next iteration
		lastCharType = curCharType;
		}
		
	// Get any leftovers.
	if (currentSubPart.length() > 0)
		{
		switch (lastCharType)
			{
			case Version.LETTER_CHAR:
				{part.addPart(currentSubPart.toString()); break;}
			case Version.DIGIT_CHAR:
				{part.addPart(Integer.valueOf(currentSubPart.toString())); break;}
			default:
				{throw new RuntimeException("Should not have any characters in the part buffer if the characters are not letters or digits");}
			}
		}
	// Trailing zeros are dropped inside a segment too, so "10" stays [10] but "0" becomes an empty
	// Version.
	part.trimExtraParts();
	return part;
	}

/**
 * Only trailing zeros, empty strings and empty Versions are removed, scanning from the end and
 * stopping at the first meaningful part, so "1.0.2" keeps its middle zero.
 */
protected void trimExtraParts()
	{
	for (int i = this.getParts().size()-1; i >= 0; i--)
		{
		Object part = this.getParts().get(i);
		if (((part instanceof Integer)
				&& (((Integer)part).intValue() == 0))
			|| ((part instanceof String)
					&& (part.equals("")))
			|| ((part instanceof Version)
					&& (((Version)part).getPartCount() == 0)))
			{this.getParts().remove(i);}
		else
			{break;}
		}
	}
	
}
