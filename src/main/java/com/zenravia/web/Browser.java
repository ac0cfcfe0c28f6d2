package com.zenravia.web;

/**
 * The web browser of a request, known by its User-Agent text.
 */
public class Browser
	{
	protected String fieldUserAgent;

public Browser(String inUserAgent)
	{
	// May be null; kept exactly as given.
	this.fieldUserAgent = inUserAgent;
	}

/**
 * The User-Agent header, or null when the request sent none.
 */
public String getUserAgent()
	{
	return this.fieldUserAgent;
	}

}
