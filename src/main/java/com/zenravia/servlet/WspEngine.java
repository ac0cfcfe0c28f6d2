package com.zenravia.servlet;

import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.rensadex.users.User;
import com.rensadex.users.UserManagerException;
import com.zenravia.WSPException;
import com.zenravia.WspRuntimeException;
import com.zenravia.web.Browser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jpublish.ErrorHandler;
import org.jpublish.JPublishContext;
import org.jpublish.JPublishError;
import org.jpublish.JPublishModule;
import org.jpublish.Page;
import org.jpublish.SiteContext;
import org.jpublish.action.ActionManager;
import org.jpublish.util.CharacterEncodingMap;
import org.jpublish.util.LogSystem;
import org.jpublish.util.URLUtilities;

/**
 * Page engine that executes actions and renders pages for the WSP filter.
 */
public class WspEngine {

    /**
     * The attribute name within the servlet context.
     */
    public static final String CONTEXT_ATTR_NAME = "wspEngine";

    /**
     * Session attribute holding the user name that getCurrentUser resolves through the site's user
     * manager.
     */
    public static final String USERNAME_SESSION_ATTRIBUTE = "username";
  
    /**
     * The internal logging system.
     */
    private static Logger log = LogManager.getLogger(WspEngine.class.getName());
  
    /**
     * The SiteContext object for this application.
     */
    private SiteContext siteContext;

    /**
     * The servlet context object.
     */
    private ServletContext servletContext;
  
    /**
     * Create a JPublish engine using a given ServletContext object.
     */
    public WspEngine( ServletContext servletContext ) {

        // Name of the site configuration, passed on to SiteContext.
        String config = servletContext.getInitParameter("wsp-config");
        this.servletContext = servletContext;
        
        // This requires the application to be deployed as an unpacked directory. Otherwise
        // getRealPath returns null and the File constructor throws.
        String rootDir = servletContext.getRealPath("/");
        File contextRoot = new File(rootDir);
        File webInfPath = new File(contextRoot, "WEB-INF");

        log.debug("Context root: " + contextRoot);

        new LogSystem(null, webInfPath); // Do not create your own syslog
        // The logger is fetched again after the log system is set up, so later messages go through
        // the configuration it installs.
        log = LogManager.getLogger(WspEngine.class.getName()); 
        
        // Construct the SiteContext, which will initialize modules
        try {
            siteContext = new SiteContext(contextRoot, config);
            siteContext.setWebInfPath(webInfPath);
        } catch ( Exception e ) {
            log.error("Error creating SiteContext: " + e.getMessage());
            // A SiteContext failure is fatal: the runtime exception aborts construction and the
            // engine is never registered.
            throw new WspRuntimeException("Error creating SiteContext", e);
        }

        // Startup action failures are only logged. The engine is still registered and serves
        // requests.
        try {
            ActionManager actionManager = siteContext.getActionManager();
            actionManager.executeStartupActions();
        } catch (Exception e) {
            log.error(e.getMessage());
            e.printStackTrace();
        }

        // Registration comes last, so WspFilter.init only finds a fully constructed engine and
        // reuses it instead of building another.
        servletContext.setAttribute(CONTEXT_ATTR_NAME, this);
    }

    /**
     * Internal method to forward to another page by rendering it directly.
     * 
     * @param inPath the path to forward to
     * @param request the HttpServletRequest
     * @param response the HttpServletResponse
     * @param inExecuteActions whether to execute actions on the requested page
     * @param handleErrors whether to run the error handlers on failure
     * @exception IOException if there is an IO error
     * @exception ServletException if there is an error generating the page
     */
    private void forward(String inPath, HttpServletRequest request, 
                                        HttpServletResponse response, 
                                        boolean inExecuteActions, 
                                        boolean handleErrors) 
                                        throws IOException, ServletException {

        // The forward renders in-process on the same response, after whatever output was already
        // written to it.
        render(inPath, request, response, inExecuteActions, handleErrors);
    }

    /**
     * Helper method to forward to a (optional) new target if route specified.
     * 
     * @param type should be "forward" or "redirect"
     * @param inRoute the new route, or null for none
     * @param inOldPathInfo the path currently being rendered
     * @param request
     * @param response
     * @return true if the page has been forwarded/redirected
     * @throws Exception if there is an error generating the page
     */
    private boolean optionalReroute(final String type,
                                    final String inRoute,
                                    final String inOldPathInfo,
                                    HttpServletRequest request,
                                    HttpServletResponse response) throws Exception {
        // A null route means the action asked for no reroute. An unrecognized type also returns
        // false, so rendering continues.
        if (inRoute == null)
            return false;
        if ("redirect".equals(type)) {
            log.debug("Redirecting to: " + inRoute);
            response.sendRedirect(inRoute);
            return true;
        } else if ("forward".equals(type)) {
            log.debug("Forwarding to: " + inRoute);
            forward(inRoute, request, response, true, true);
            return true;
        }
        return false;
    }

    /**
    * Renders the page. The <code>render()</code> method executes actions,
    * calls the page handler, parses the templates and produces the final page
    * output, which is written to the response's output stream.
    *
    * @param request the servlet request object
    * @param response the servlet response object
    * @throws IOException is there is an I/O read/write error
    */
    public void render(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        String path = URLUtilities.getPathWithoutContext(request.getContextPath(), request.getRequestURI(), siteContext.getDefaultPage());
        render(path, request, response, true, true);
    }

   /**
    * Renders the page. The <code>render(path)</code> method executes actions,
    * calls the page handler, parses the templates and produces the final page
    * output, which is written to the response's output stream.
    *
    * @param inPath the page path
    * @param request the servlet request object
    * @param response the servlet response object
    * @throws Exception is there is a read/write error
    */
    public void render(String inPath, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        render(inPath, request, response, true, true);
    } 
            
    public void render(String inPath, 
                        HttpServletRequest request, 
                        HttpServletResponse response, 
                        boolean executeActions, 
                        boolean handleErrors) throws ServletException, IOException 
    {
        // Character encoding mappings for this path
        CharacterEncodingMap characterEncodingMap =
            siteContext.getCharacterEncodingManager().getMap(inPath);

        // setCharacterEncoding exists only from Servlet 2.3 on, so older containers skip it.
        if (requireVersion(2, 3)) {
            request.setCharacterEncoding(characterEncodingMap.getRequestEncoding());
        }

        Page page = null;
        // Only a path containing a dot is looked up as a Page. Other paths keep page null, get a
        // binary content type, and are served as static resources.
        int lastDot = inPath.lastIndexOf(".");
        OutputStream out = response.getOutputStream();
        JPublishContext context = null;
        try {
            // Create the default JPublishContext for this request and response
            context = createJPublishContext(request, response, out);

            // See if an extension was found, if not, set a different content type
            if (lastDot >= 0) {
                String extension = inPath.substring(lastDot + 1);
                String mimeType = siteContext.getMimeTypeMap().getMimeType(extension);
                String contentType = getMimeTypeWithCharset(mimeType, characterEncodingMap.getResponseEncoding());
                response.setContentType(contentType);
                page = siteContext.getPageManager().getPage(inPath);
                log.debug("Content type for extension " + extension 
                            + " is " + contentType);
            } else {
                String contentType = getMimeTypeWithCharset("application/octet-stream",
                                                            characterEncodingMap.getResponseEncoding());
                response.setContentType(contentType);
                log.debug("No extension found, using default content type.");
            }

            // Get our main ActionManager object
            ActionManager actionManager = siteContext.getActionManager();
            
            // Execute requested actions
            if (executeActions) {
                log.info("Executing global actions.");
                // Action groups run in order: global, then path, then parameter actions. The first
                // one that returns a route redirects and ends the request, and later groups do not
                // run.
                if (optionalReroute("redirect", actionManager.executeGlobalActions(context), inPath, request, response))
                    return;

                log.info("Executing path actions.");
                if (optionalReroute("redirect", actionManager.executePathActions(inPath, context), inPath, request, response))
                    return;

                log.info("Executing parameter actions.");
                // Every value of the action parameter runs, in request order, until one returns a
                // route.
                String[] actions = request.getParameterValues(siteContext.getActionIdentifier());
                if (actions != null) {
                    for (int i = 0; i < actions.length; i++) {
                        if (optionalReroute("redirect", actionManager.execute(actions[i], inPath, context), inPath, request, response))
                            return;
                    }
                }
            }
            
            // Get the page object and generate the page
            if (page != null) {

                // The session is created if missing. The user may be null, and isViewableBy
                // decides whether anonymous access is allowed.
                User user = getCurrentUser(request.getSession(true));
                String username = (user == null) ? "Anonymous user" : "User " + user.getUserName();
                if (page.isViewableBy(user)) {
                    log.debug(username + " can view " + inPath);

                    log.info("Executing page actions.");
                    String reroute = page.executeActions(context);
                    if (optionalReroute("redirect", reroute, inPath, request, response))
                        return;

                    // Content is checked only after the page actions, so actions can still
                    // redirect for a page that does not exist.
                    if (!checkForContent(inPath, page, response, request))
                        return;
                    siteContext.generatePage(inPath, context, out, 0);
                    out.flush();
                    out.close();
                } else {
                    log.debug(username + " cannot view " + inPath);
                    // The page exists but this user may not view it.
                    response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                }
            } else {
                if (!checkForContent(inPath, page, response, request))
                    return;
                siteContext.generateStaticPage(inPath, out);
            }
        } catch (Throwable e) {
            // Every throwable, including errors, goes to the path's error handlers. Handlers run
            // in order until one puts a "forward" path into the context.
            WSPException ex = new WSPException(e);
            JPublishError error = new JPublishError(ex, context);
            Iterator errorHandlers = siteContext.getErrorHandlers(inPath).iterator();
            while (handleErrors && errorHandlers.hasNext()) {
                ((ErrorHandler) errorHandlers.next()).handleError(error);
                try {
                    if (context.get("forward") != null) {
                        // The error page renders without actions and without error handling, so a
                        // failure there cannot loop back into these handlers.
                        forward((String) context.get("forward"), request, response, false, false);
                        return;
                    }
                } catch (Exception ee) {
                    log.error("Could not forward to the error page: " + ee);
                }
            }
            // When error handling is off or no handler consumed the error, it reaches the
            // container as a ServletException.
            if (!error.isConsumed()) {
                throw new ServletException(e);
            }
        }
    }
     
    /**
    * Create a JPublishContext from the given request and response objects.
    */
    protected JPublishContext createJPublishContext(HttpServletRequest inRequest,
                                                    HttpServletResponse inResponse,
                                                    OutputStream inOutputStream) throws Exception {
        // The session is created eagerly so the "session" entry is never null for templates and
        // actions.
        HttpSession session = inRequest.getSession(true);
        JPublishContext context = new JPublishContext(this);
        context.put("request", inRequest);
        context.put("response", inResponse);
        context.put("session", session);
        context.put("application", servletContext);
        context.put("out", inOutputStream);
        context.put("url_util", new URLUtilities(inRequest, inResponse));
        context.put("syslog", LogSystem.syslog);
        context.put("site", siteContext);
        context.put("browser", new Browser(inRequest.getHeader("User-Agent")));
        context.put("user", getCurrentUser(session));
        // Reserved-name checking is switched on only after the standard entries above are in
        // place.
        context.enableCheckReservedNames(this);
        context.put("pages", siteContext.createPageFinder(context));
        return context;
    }

   /**
    * Returns an instance of a User object for the current context.
    * @param inSession the user session
    * @throws UserManagerException if there is an exception during lookup
    */
    protected User getCurrentUser(HttpSession inSession) throws UserManagerException {
        // The attribute is null when no user name was stored in the session.
        return siteContext.getUserManager().getUser((String) inSession
            .getAttribute(USERNAME_SESSION_ATTRIBUTE));
    }
    
   /**
    * WSP-specific method to check for static or dynamic content.
    * @return false when a 404 was sent, so nothing more may be written
    */
    protected boolean checkForContent(String inPath,
                                        Page inPage,
                                        HttpServletResponse response,
                                        HttpServletRequest request) 
                                        throws Throwable {
        // Content is missing when a Page object exists but reports no page, or when there is no
        // Page and no static resource at the path.
        boolean notfound = false;
        // determine if either a static or dynamic page exists
        if ((inPage != null && !inPage.exists())
            || (inPage == null && !siteContext.getStaticResourceManager().resourceExists(inPath))) {
                
            notfound = true;
        }

        // In edit mode throw the error, otherwise send a 404
        if (notfound) {
            // In edit mode the exception reaches render's error handlers. Otherwise a 404 is sent
            // and false tells the caller to write nothing more.
            if (request.getSession().getAttribute("editMode") != null) {
                throw new FileNotFoundException(inPath);
            } else {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return false;
            }
        }
        return true;
    }

    /**
     * Generates a MIME type with character encoding attribute included.  Example:
     * <code>text/html; charset=SOMECHARACTERENCODING</code>.
     * @return a MIME type with the appended character set for the response
     * @param mimeType the mime type to look up
     * @param charSet the character set to append
     */
    private String getMimeTypeWithCharset(String mimeType, String charSet) {
        // Example: "text/html" and "UTF-8" give "text/html; charset=UTF-8".
        StringBuffer buffer = new StringBuffer();
        buffer.append(mimeType);
        buffer.append("; charset=");
        buffer.append(charSet);
        return buffer.toString();
    }
     
   /**
    * Check the servlet container version
    */
    private boolean requireVersion(int majorVersion, int minorVersion) {        
        ServletContext servletContext = getServletContext();
        // With 2.3 required: 2.4 and 3.0 pass, 2.2 fails.
        return (servletContext.getMajorVersion() > majorVersion
            || servletContext.getMajorVersion() == majorVersion
                && servletContext.getMinorVersion() >= minorVersion);
    }

   /**
    * Called when the application is shutdown. Executes the shutdown actions
    * and calls <code>destroy()</code> on all modules.
    */ 
    public void destroy() {
        // Shutdown actions run before any module is destroyed. An exception skips the remaining
        // modules.
        try {
            ActionManager actionManager = siteContext.getActionManager();
            actionManager.executeShutdownActions();

            // Call destroy() on all the JPublish modules
            Iterator modules = siteContext.getModules().iterator();
            while (modules.hasNext()) {
                JPublishModule module = (JPublishModule) modules.next();
                module.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requireVersion reads the container version through this, so replacing the context changes
     * that check.
     */
    public ServletContext getServletContext() {
        return servletContext;
    }

    
    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }
}
