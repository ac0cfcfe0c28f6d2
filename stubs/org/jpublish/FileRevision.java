/*
 * Stand-in written for this project: the file revision of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish;

/**
 * One revision of a file in a repository that keeps revisions.
 */
public class FileRevision {

    protected String fieldNumber;
    protected String fieldAuthor;
    protected String fieldMessage;

    public String getNumber() {
        return fieldNumber;
    }

    public void setNumber(String inNumber) {
        fieldNumber = inNumber;
    }

    public String getAuthor() {
        return fieldAuthor;
    }

    public void setAuthor(String inAuthor) {
        fieldAuthor = inAuthor;
    }

    public String getMessage() {
        return fieldMessage;
    }

    public void setMessage(String inMessage) {
        fieldMessage = inMessage;
    }
}
