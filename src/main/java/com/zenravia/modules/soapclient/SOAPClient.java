/*
 * Lets callers use a remote SOAP service through an ordinary Java interface. getService builds a
 * dynamic proxy for the interface, backed by a new SOAPClient, and every call on that proxy
 * reaches invoke, which sends it as an Axis call named after the method. A user fault is rethrown
 * as its named exception type when the called method declares that type; other failures become
 * SOAPClientRuntimeException.
 */
package com.zenravia.modules.soapclient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.Call;
import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;

/**
 * Makes a dynamic proxy to a SOAP server and invokes methods on it.
 *
 */
public class SOAPClient implements InvocationHandler
{

    /**
     * URL of SOAP server.
     */
    protected URL fURL;

    /**
     * Object URI of Remote Object.
     */
    protected String fObjectURI;

    /**
     * The SOAP client service.
     */
    protected Service fService;

    static public Object getService(String inURL, String inObjectURI,
            Class inServiceInterface) throws SOAPClientException
    {

        try
        {
            // The thread's context class loader defines the proxy; a malformed URL or a rejected
            // interface surfaces as SOAPClientException.
            return Proxy.newProxyInstance(
                    Thread.currentThread().getContextClassLoader(),
                    new Class[] {inServiceInterface},
                    new SOAPClient(new URL(inURL), inObjectURI));
        } catch (Exception ex)
        {
            throw new SOAPClientException(ex);
        }
    }

    protected SOAPClient(URL inURL, String inObjectURI)
    {
        super();
        fURL = inURL;
        fObjectURI = inObjectURI;
        fService = new Service();
    }

    public Object invoke(Object inProxy, Method inMethod, Object[] inArgs)
            throws Throwable
    {

        // A fresh Call is made for each invocation, with the object URI as namespace and the
        // method name as operation, e.g. urn:orders and getOrder give {urn:orders}getOrder.
        Call call = fService.createCall();
        call.setTargetEndpointAddress(fURL.toString());
        call.setOperationName(new QName( fObjectURI, inMethod.getName() ));
        try
        {
            return call.invoke(inArgs);
        } catch (RemoteException re)
        {
            // A fault carrying a nested detail is wrapped from that detail; only a bare AxisFault
            // is decoded into a typed exception.
            if (re.detail == null)
            {
                if (re instanceof AxisFault)
                {
                    throw deserializeFault((AxisFault) re, inMethod
                            .getExceptionTypes());
                } else
                {
                    throw new SOAPClientRuntimeException(re);
                }
            } else
            {
                throw new SOAPClientRuntimeException(re.detail);
            }
        }
    }

    protected Throwable deserializeFault(AxisFault inFault,
            Class[] inExceptionTypes)
    {
        // Only user-exception faults are decoded, reading the fault string as class name, colon,
        // message: 'java.lang.IllegalStateException: bad state' gives that class with message 'bad
        // state'.
        if (inFault.getFaultCode().getLocalPart().indexOf(
                "Server.userException") >= 0)
        {
            String faultString = inFault.getFaultString();
            int colonIndex = faultString.indexOf(':');
            if (colonIndex >= 0)
            {
                String className = faultString.substring(0, colonIndex);
                // The colon and a space after it, if any, are skipped.
                String message = faultString.substring(colonIndex + 1).replaceFirst("^ ", "");
                Throwable throwable = createException(className, message);
                boolean compatible = false;
                for (int i = 0; !compatible && i < inExceptionTypes.length; i++)
                {
                    if (inExceptionTypes[i].isAssignableFrom(throwable
                            .getClass()))
                    {
                        compatible = true;
                    }
                }
                // A type the method declares, or a subtype of one, is returned as is; a proxy
                // throwing an undeclared checked exception would reach the caller as
                // UndeclaredThrowableException.
                if (compatible)
                {
                    return throwable;
                } else
                {
                    return new SOAPClientRuntimeException(throwable);
                }
            }
        }
        return new SOAPClientRuntimeException(inFault);
    }

    protected Throwable createException(String inClassName, String inMessage)
    {
        try
        {
            // The named class must be a Throwable with a public String constructor; any failure,
            // including a missing class, falls through to a runtime exception carrying the
            // original text.
            Class exceptionClass = Class.forName(inClassName);
            if (Throwable.class.isAssignableFrom(exceptionClass))
            {
                Constructor constructor = exceptionClass
                        .getConstructor(new Class[] {String.class});
                return (Throwable) constructor
                        .newInstance(new Object[] {inMessage});
            }
        } catch (Throwable t)
        {
            // Ignore exception and default to SOAPClientRuntimeException
        }
        return new SOAPClientRuntimeException(inClassName + ": " + inMessage);
    }
}
