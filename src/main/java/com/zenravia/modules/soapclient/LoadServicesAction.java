/*
 * Makes every web service configured in the owning module available to a page by copying each
 * entry of the module's services map into the page context under its configured name.
 */
package com.zenravia.modules.soapclient;

import com.anthonyeden.lib.config.Configuration;

import java.util.Iterator;

import org.jpublish.JPublishContext;
import org.jpublish.action.Action;

public class LoadServicesAction implements Action {

	protected SOAPClientModule fieldModule;

	protected String fieldDescription;

	public LoadServicesAction(SOAPClientModule inModule) {
		fieldModule = inModule;
	}

	public void setDescription(String inDesc) {
		fieldDescription = inDesc;
	}

	public String getDescription() {
		return fieldDescription;
	}

	public void execute(JPublishContext context, Configuration params)
			throws Exception {
		for (Iterator iter = fieldModule.getServices().keySet().iterator(); iter
				.hasNext();) {
			String name = (String) iter.next();
			// An entry whose name equals an existing context key replaces that value.
			context.put(name, fieldModule.getServices().get(name));
		}
	}

}
