/*
 * Stand-in written for this project: the page context of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.velocity.VelocityContext;

/**
 * The Velocity context of one request. A child context reads through to its
 * parent. While its owner has reserved-name checking on, the names the
 * context held at that moment cannot be put again.
 */
public class JPublishContext extends VelocityContext {

    protected Object fieldOwner;
    protected JPublishContext fieldParent;
    protected Set fieldReservedNames;

    public JPublishContext(Object inOwner) {
        super();
        fieldOwner = inOwner;
    }

    public JPublishContext(JPublishContext inParent, Object inOwner) {
        super(inParent);
        fieldParent = inParent;
        fieldOwner = inOwner;
    }

    public Object put(String inName, Object inValue) {
        if (fieldReservedNames != null && fieldReservedNames.contains(inName)) {
            throw new IllegalArgumentException("The name \"" + inName
                + "\" is reserved in this context");
        }
        return super.put(inName, inValue);
    }

    /**
     * Reserves every name this context and its parents hold now.
     */
    public void enableCheckReservedNames(Object inOwner) {
        checkOwner(inOwner);
        fieldReservedNames = new HashSet();
        for (JPublishContext context = this; context != null; context = context.fieldParent) {
            fieldReservedNames.addAll(Arrays.asList(context.getKeys()));
        }
    }

    public void disableCheckReservedNames(Object inOwner) {
        checkOwner(inOwner);
        fieldReservedNames = null;
    }

    private void checkOwner(Object inOwner) {
        if (inOwner != fieldOwner) {
            throw new IllegalArgumentException("Only the owner of a context can change its checking");
        }
    }
}
