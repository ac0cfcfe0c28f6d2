package com.zenravia.modules.cvsrepository;

/**
 * Exception thrown if authentication to the CVS repository fails.
 */
public class AuthenticationException extends CVSException {

    /**
     * Construct an AuthenticationException with a message.
     *
     * @param inMsg the message
     */
    public AuthenticationException(String inMsg) {
        // Message-only form, used where there is no underlying exception.
        super(inMsg);
    }

    /**
     * Construct an AuthenticationException with a message and a
     * root cause.
     *
     * @param inMsg the message
     * @param inRootCause the root cause
     */
    public AuthenticationException(String inMsg, Throwable inRootCause) {
        super(inMsg, inRootCause);
    }

    /**
     * Construct an AuthenticationException with a root cause.
     *
     * @param inRootCause the root cause
     */
    public AuthenticationException(Throwable inRootCause) {
        super(inRootCause);
    }

}
