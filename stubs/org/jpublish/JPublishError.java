/*
 * Stand-in written for this project: the error record of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish;

/**
 * An error raised while serving a request, handed to the error handlers.
 * A handler that deals with it marks it consumed.
 */
public class JPublishError {

    protected Throwable fieldError;
    protected JPublishContext fieldContext;
    protected boolean fieldConsumed;

    public JPublishError(Throwable inError, JPublishContext inContext) {
        fieldError = inError;
        fieldContext = inContext;
    }

    public Throwable getError() {
        return fieldError;
    }

    public JPublishContext getContext() {
        return fieldContext;
    }

    public boolean isConsumed() {
        return fieldConsumed;
    }

    public void setConsumed(boolean inConsumed) {
        fieldConsumed = inConsumed;
    }
}
