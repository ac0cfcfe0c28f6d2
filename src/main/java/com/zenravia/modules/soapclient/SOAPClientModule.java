/*
 * Builds the configured web-service clients when the module starts and exposes them to pages. init
 * reads each web-service element and, depending on whether it has a stub or a generate-proxy
 * child, either instantiates a stub class or creates a SOAPClient proxy for an interface. The
 * result is stored by name in the services map. The load-services action reads that same map when
 * it runs, so init has to complete before pages call it.
 */
package com.zenravia.modules.soapclient;

import com.anthonyeden.lib.config.Configuration;
import com.zenravia.WSPException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jpublish.JPublishModule;
import org.jpublish.SiteContext;

public class SOAPClientModule implements JPublishModule
{

    protected Map fieldActions;

    protected Map fieldServices;

    public void init(SiteContext site, Configuration params) throws Exception
    {
        for (Iterator iter = params.getChildren("web-service").iterator(); iter
                .hasNext();)
        {
            Configuration webServiceElem = (Configuration) iter.next();
            String serviceName = webServiceElem.getAttribute("name");
            // A missing name aborts init at this element; services registered from earlier
            // elements stay in the map.
            if (serviceName == null)
            {
                throw new WSPException("<web-service> must have a \"name\" attribute");
            }
            Configuration stubElem = webServiceElem.getChild("stub");
            Configuration proxyElem = webServiceElem.getChild("generate-proxy");
            Object service = null;
            // Exactly one of stub or generate-proxy is accepted; having neither or both is a
            // configuration error.
            if (stubElem == null)
            {
                if (proxyElem == null)
                {
                    throw new WSPException("<web-service> must contain either a <stub> or a <generate-proxy> element");

                }
                service = loadProxy(proxyElem);

            } else
            {
                if (proxyElem != null)
                {
                    throw new WSPException("<web-service> cannot contain both a <stub> and a <generate-proxy> element");

                }
                service = loadStub(stubElem);
            }
            // A repeated name replaces the service stored under it earlier.
            getServices().put(serviceName, service);
        }
    }

    public Map getDefinedActions()
    {

        if (fieldActions == null)
        {
            fieldActions = new HashMap();
            // The action keeps a reference to this module rather than a copy of the map, so it
            // sees the services as they are when it executes.
            LoadServicesAction action = new LoadServicesAction(this);
            action.setDescription("load-services");

            fieldActions.put("load-services", action);
        }

        return fieldActions;
    }

    public void destroy()
    {
    }

    public Map getServices()
    {
        if (fieldServices == null)
        {
            fieldServices = new HashMap();
        }
        return fieldServices;
    }

    protected Object loadProxy(Configuration inProxyElem) throws WSPException
    {
        Class proxyClass = loadClass(inProxyElem);
        // Both children are required, and the classname attribute names the interface the proxy
        // implements.
        String soapServerURL = inProxyElem.getChildValue("soap-server-url");
        String objectURI = inProxyElem.getChildValue("object-uri");
        if (soapServerURL == null || objectURI == null)
        {
            throw new WSPException(
                    "<generate-proxy> must have <soap-server-url> and <object-uri> children");
        }
        try
        {
            return SOAPClient.getService(soapServerURL, objectURI, proxyClass);
        } catch (SOAPClientException sce)
        {
            throw new WSPException(sce);
        }
    }

    protected Object loadStub(Configuration inStubElem) throws WSPException
    {
        Class stubClass = loadClass(inStubElem);
        try
        {
            // Stub classes need a public no-argument constructor; instantiation failures are
            // wrapped in WSPException.
            return stubClass.newInstance();
        } catch (Exception ex)
        {
            throw new WSPException(ex);
        }
    }

    protected Class loadClass(Configuration inElem) throws WSPException
    {
        String className = inElem.getAttribute("classname");
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe)
        {
            throw new WSPException(
                    "Could not find desired class: " + className, cnfe);
        }
    }

    /**
     * @see org.jpublish.JPublishModule#getDescription()
     */
    public String getDescription()
    {
        return "Soap Client";
    }

}
