/*
 * Stand-in written for this project: the action manager of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jpublish.JPublishContext;
import org.jpublish.SiteContext;

/**
 * Keeps the site's actions by name and the names to run at startup, at
 * shutdown, on every request and on the requests of some paths. Each execute
 * method returns the redirect an action left in the context, or null.
 */
public class ActionManager {

    protected SiteContext fieldSiteContext;
    protected Map fieldActions = new HashMap();
    protected List fieldStartupActions = new ArrayList();
    protected List fieldShutdownActions = new ArrayList();
    protected List fieldGlobalActions = new ArrayList();
    /** Pairs of path pattern and action name. */
    protected List fieldPathActions = new ArrayList();

    public ActionManager(SiteContext inSiteContext) {
        fieldSiteContext = inSiteContext;
    }

    public void addAction(String inName, Action inAction) {
        fieldActions.put(inName, inAction);
    }

    public List getStartupActions() {
        return fieldStartupActions;
    }

    public List getShutdownActions() {
        return fieldShutdownActions;
    }

    public List getGlobalActions() {
        return fieldGlobalActions;
    }

    /**
     * A pattern ending in "*" matches every path that starts with the rest of
     * it; any other pattern matches only itself.
     */
    public void addPathAction(String inPattern, String inName) {
        fieldPathActions.add(new String[] {inPattern, inName});
    }

    public String executeStartupActions() throws Exception {
        return executeAll(fieldStartupActions, null, createSiteOnlyContext());
    }

    public String executeShutdownActions() throws Exception {
        return executeAll(fieldShutdownActions, null, createSiteOnlyContext());
    }

    public String executeGlobalActions(JPublishContext inContext) throws Exception {
        return executeAll(fieldGlobalActions, null, inContext);
    }

    public String executePathActions(String inPath, JPublishContext inContext) throws Exception {
        for (Iterator iter = fieldPathActions.iterator(); iter.hasNext();) {
            String[] pathAction = (String[]) iter.next();
            String pattern = pathAction[0];
            boolean matches = pattern.endsWith("*")
                ? inPath.startsWith(pattern.substring(0, pattern.length() - 1))
                : inPath.equals(pattern);
            if (matches) {
                String redirect = execute(pathAction[1], inPath, inContext);
                if (redirect != null) {
                    return redirect;
                }
            }
        }
        return null;
    }

    /**
     * Runs the named action; a name no module or configuration defines is an
     * error.
     */
    public String execute(String inName, String inPath, JPublishContext inContext) throws Exception {
        Action action = (Action) fieldActions.get(inName);
        if (action == null) {
            throw new Exception("No action named " + inName + " (requested for " + inPath + ")");
        }
        action.execute(inContext, null);
        return (String) inContext.get("redirect");
    }

    private String executeAll(List inNames, String inPath, JPublishContext inContext) throws Exception {
        for (Iterator iter = inNames.iterator(); iter.hasNext();) {
            String redirect = execute((String) iter.next(), inPath, inContext);
            if (redirect != null) {
                return redirect;
            }
        }
        return null;
    }

    private JPublishContext createSiteOnlyContext() {
        JPublishContext context = new JPublishContext(this);
        context.put("site", fieldSiteContext);
        return context;
    }
}
