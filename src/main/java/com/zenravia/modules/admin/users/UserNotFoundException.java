package com.zenravia.modules.admin.users;

import com.zenravia.WSPException;

/**
 * Thrown if a user does not exist.
 */
public class UserNotFoundException extends WSPException {

    /**
     * Construct a UserNotFoundException with a message.
     *
     * @param inMsg the message
     */
    public UserNotFoundException(String inMsg) {
        // Message-only form, used where there is no underlying exception.
        super(inMsg);
    }

    /**
     * Construct a UserNotFoundException with a message and a
     * root cause.
     *
     * @param inMsg the message
     * @param inRootCause the root cause
     */
    public UserNotFoundException(String inMsg, Throwable inRootCause) {
        super(inMsg, inRootCause);
    }

    /**
     * Construct a UserNotFoundException with a root cause.
     *
     * @param inRootCause the root cause
     */
    public UserNotFoundException(Throwable inRootCause) {
        super(inRootCause);
    }

}
