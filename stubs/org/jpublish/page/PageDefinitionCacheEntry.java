/*
 * Stand-in written for this project: the page definition cache entry of the
 * org.jpublish page framework, which no registry serves.
 */
package org.jpublish.page;

/**
 * A page definition and the modification time of the file it was read from.
 */
public class PageDefinitionCacheEntry {

    protected PageDefinition fieldPageDefinition;
    protected long fieldLastModified;

    public PageDefinitionCacheEntry(PageDefinition inPageDefinition, long inLastModified) {
        fieldPageDefinition = inPageDefinition;
        fieldLastModified = inLastModified;
    }

    public PageDefinition getPageDefinition() {
        return fieldPageDefinition;
    }

    public long getLastModified() {
        return fieldLastModified;
    }
}
