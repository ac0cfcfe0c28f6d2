/*
 * Builds the search index over the sample site files with the indexer before the server starts,
 * then checks the search page. A query lists each matching page once, as a link titled with the
 * page title, and an empty or unparsable query lists nothing.
 */
package com.zenravia.modules.search;

import static org.junit.Assert.*;

import com.zenravia.servlet.SiteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SearchTest {

  protected SiteServer fieldServer;

  @Before
  public void setUp() throws Exception {
    fieldServer = new SiteServer();
    indexer.IndexPages.main(new String[] {fieldServer.file("").getPath()});
    fieldServer.start();
  }

  @After
  public void tearDown() throws Exception {
    fieldServer.stop();
  }

  @Test
  public void searchListsTheMatchingPages() throws Exception {
    String text = fieldServer.get("/search.html?query=tidy").text();
    assertTrue(text, text.contains("<li><a href=\"/tidy.html\">Tidy</a></li>"));
    assertTrue(text, text.contains("<li><a href=\"/index.html\">Home</a></li>"));
    // Counts the list items: splitting on the item tag gives one more piece than there are items.
    assertEquals(text, 2, text.split("<li>").length - 1);
  }

  @Test
  public void anEmptyOrUnparsableQueryListsNothing() throws Exception {
    // %28 decodes to an opening parenthesis, which leaves the query unparsable.
    for (String query : new String[] {"", "%28"}) {
      String text = fieldServer.get("/search.html?query=" + query).text();
      assertTrue(text, text.contains("<h1>Search</h1>") && !text.contains("<ul"));
    }
  }
}
