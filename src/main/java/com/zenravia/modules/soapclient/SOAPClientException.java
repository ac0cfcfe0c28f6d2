package com.zenravia.modules.soapclient;

import com.zenravia.WSPException;

/**
 * This will be thrown when an error occurs setting up the SOAPClient.
 *
 */
public class SOAPClientException extends WSPException
{

    public SOAPClientException(String inMessage)
    {
        super(inMessage);
    }

    public SOAPClientException(String inMessage, Throwable inCause)
    {
        super(inMessage, inCause);
    }

    /**
     * getService uses this to wrap bad URLs and proxy creation failures.
     */
    public SOAPClientException(Throwable inCause)
    {
        super(inCause);
    }

}
