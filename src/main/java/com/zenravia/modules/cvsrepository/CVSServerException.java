package com.zenravia.modules.cvsrepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Exception thrown if the CVS server reports errors for a command.
 */
public class CVSServerException extends CVSException {

    protected List fieldErrors;

    /**
     * Construct a CVSServerException from the server's error messages.
     *
     * @param inErrors the error messages (Strings)
     */
    public CVSServerException(List inErrors) {
        // The list's toString goes into the message, e.g. "[a, b]".
        super("CVS server errors: " + inErrors);
        // Copied so later changes to the caller's list do not change it.
        fieldErrors = new ArrayList(inErrors);
    }

    /**
     * Determine if any error message contains the given text.
     *
     * @param inSubstring the text to look for
     * @return true if an error message contains it
     */
    public boolean containsErrorSubstring(String inSubstring) {
        Iterator iter = fieldErrors.iterator();
        while (iter.hasNext()) {
            // A case-sensitive substring test; an empty substring matches whenever there is any
            // error.
            if (((String) iter.next()).indexOf(inSubstring) >= 0)
                return true;
        }
        return false;
    }
}
