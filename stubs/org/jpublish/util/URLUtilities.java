/*
 * Stand-in written for this project: the URL helpers of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Builds URLs for the request being served.
 */
public class URLUtilities {

    protected HttpServletRequest fieldRequest;
    protected HttpServletResponse fieldResponse;

    public URLUtilities(HttpServletRequest inRequest, HttpServletResponse inResponse) {
        fieldRequest = inRequest;
        fieldResponse = inResponse;
    }

    /**
     * The absolute URL of a page path of this web application.
     */
    public String buildStandard(String inPath) {
        StringBuffer url = new StringBuffer();
        url.append(fieldRequest.getScheme()).append("://").append(fieldRequest.getServerName());
        int port = fieldRequest.getServerPort();
        if (!(port == 80 && "http".equals(fieldRequest.getScheme()))
            && !(port == 443 && "https".equals(fieldRequest.getScheme()))) {
            url.append(':').append(port);
        }
        url.append(fieldRequest.getContextPath()).append(inPath);
        return url.toString();
    }

    /**
     * The request URI without the context path; a path ending in "/" gets the
     * default page.
     */
    public static String getPathWithoutContext(String inContextPath, String inRequestURI,
        String inDefaultPage) {
        String path = inRequestURI.substring(inContextPath.length());
        if (path.length() == 0 || path.endsWith("/")) {
            path = path + (path.endsWith("/") ? "" : "/") + inDefaultPage;
        }
        return path;
    }
}
