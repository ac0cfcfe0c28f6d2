package com.zenravia.modules.cvsrepository;

/**
 * Exception thrown for a file that is not under CVS control.
 */
public class ForeignFileException extends CVSException {

    /**
     * Construct a ForeignFileException with a message.
     *
     * @param inMsg the message
     */
    public ForeignFileException(String inMsg) {
        super(inMsg);
    }
}
