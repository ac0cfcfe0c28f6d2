/*
 * Unchecked error for failed SOAP calls; constructors taking a cause keep only its message text,
 * e.g. ('call failed', cause 'timeout') gives 'call failed: timeout', and no cause is attached.
 */
package com.zenravia.modules.soapclient;

public class SOAPClientRuntimeException extends RuntimeException
{

    public SOAPClientRuntimeException()
    {
        super();
    }

    public SOAPClientRuntimeException(String inMessage)
    {
        super(inMessage);
    }

    public SOAPClientRuntimeException(String inMessage, Throwable inCause)
    {
        super(inMessage + ": " + inCause.getMessage());
    }

    public SOAPClientRuntimeException(Throwable inCause)
    {
        super(inCause.getMessage());
    }

}
