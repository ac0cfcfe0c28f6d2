/*
 * Runs a full-text search for a page request. execute reads the query parameter and opens an index
 * searcher under the site root, then search parses the text and wraps the Lucene hits in a
 * HitIterator. The iterator, or null, and the searcher are both put into the page context for the
 * template.
 */
package com.zenravia.modules.search;

import com.anthonyeden.lib.config.Configuration;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.jpublish.JPublishContext;
import org.jpublish.SiteContext;
import org.jpublish.action.Action;

public class SearchAction implements Action {

	protected String fieldDescription;

	public void setDescription(String inDesc) {
		fieldDescription = inDesc;
	}

	public String getDescription() {
		return fieldDescription;
	}

	public Iterator search(String inQuery, Searcher searcher)
			throws Exception {
		try {
			Analyzer analyzer = new StandardAnalyzer();

			// An absent or empty query yields null rather than an empty iterator, so templates
			// have to check hits for null.
			if (inQuery == null || inQuery.length() == 0) {
				return null;
			}
			// Terms without a field prefix are matched against the contents field.
			Query query = QueryParser.parse(
					inQuery, "contents", analyzer);
			System.out.println("Searching for: " + query.toString("contents"));

			Hits hits = searcher.search(query);
			System.out.println(hits.length() + " total matching documents");

			return new HitIterator(hits);

		} catch (Exception e) {
			System.out.println(" caught a " + e.getClass()
					+ "\n with message: " + e.getMessage());
		}
		return null;
	}

	public void execute(JPublishContext context, Configuration params)
			throws Exception {

		HttpServletRequest req = (HttpServletRequest) context.get("request");

		String q = req.getParameter("query");
		String path = ((SiteContext) context.get("site")).getRoot()
				.getAbsolutePath();

		Searcher searcher = new IndexSearcher(path + "/search/index");
		Iterator hits = search(q, searcher);
		context.put("hits", hits);
		// The searcher stays in the context because the iterator reads documents through the Hits
		// only as next is called.
		context.put("searcher", searcher);

	}

}
