/*
 * Passes each request to a shared WspEngine for rendering and never calls the rest of the filter
 * chain. init reuses the engine stored in the servlet context under WspEngine.CONTEXT_ATTR_NAME,
 * or builds one, and the engine's constructor stores itself there. destroy forwards shutdown to
 * that engine.
 */
package com.zenravia.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet filter that processes all the requests through the WSP
 * page engine.
 */
public class WspFilter implements Filter {

    private WspEngine wspEngine;

    public void doFilter(ServletRequest inRequest, 
                            ServletResponse inResponse,
                            FilterChain chain) 
                            throws IOException, ServletException
    {
        // These casts assume HTTP traffic; any other request type fails here with a
        // ClassCastException.
        HttpServletRequest request = (HttpServletRequest) inRequest;
        HttpServletResponse response = (HttpServletResponse) inResponse;

        wspEngine.render(request, response);
    }
    
    public void destroy() {
        wspEngine.destroy();
    }
    
    public void init(FilterConfig inConfig) {
        wspEngine = (WspEngine)inConfig.getServletContext().getAttribute(WspEngine.CONTEXT_ATTR_NAME);
        if (wspEngine == null)
            wspEngine = new WspEngine(inConfig.getServletContext());
    }
}
