package com.zenravia.modules.cvsrepository;

import com.zenravia.WSPException;

/**
 * Base exception for exceptions related to the CVS repository.
 */
public class CVSException extends WSPException {

    /**
     * Construct a CVSException with a message.
     *
     * @param inMsg the message
     */
    public CVSException(String inMsg) {
        // Message-only form, used where there is no underlying exception.
        super(inMsg);
    }

    /**
     * Construct a CVSException with a message and a
     * root cause.
     *
     * @param inMsg the message
     * @param inRootCause the root cause
     */
    public CVSException(String inMsg, Throwable inRootCause) {
        super(inMsg, inRootCause);
    }

    /**
     * Construct a CVSException with a root cause.
     *
     * @param inRootCause the root cause
     */
    public CVSException(Throwable inRootCause) {
        super(inRootCause);
    }
}
