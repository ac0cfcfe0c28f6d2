/*
 * Registers the search feature as a module that offers one action, a SearchAction published under
 * the name getSearchHits.
 */
package com.zenravia.modules.search;

import com.anthonyeden.lib.config.Configuration;

import java.util.HashMap;
import java.util.Map;

import org.jpublish.JPublishModule;
import org.jpublish.SiteContext;

public class SearchModule implements JPublishModule {

	protected Map fieldActions;

	public void init(SiteContext site, Configuration params) throws Exception {

	}

	public String getDescription() {
		return "Search Module";
	}

	public Map getDefinedActions() {
		// The map is built on the first request, and later calls return the same action instance.
		if (fieldActions == null) {
			fieldActions = new HashMap(3);

			SearchAction action = new SearchAction();
			action.setDescription("getSearchHits");

			fieldActions.put("getSearchHits", action);
		}

		return fieldActions;
	}

	public void destroy() {
	}

}
