package com.zenravia.generators;

import com.anthonyeden.lib.config.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.jpublish.JPublishContext;
import org.jpublish.Page;

/**
 * <p>
 * A Generator which can wrap other Generators to cache their output. The
 * cache will be invalidated if the mod-time of the page's content file differs
 * from the mod-time recorded when the generator output was cached.
 * </p>
 */
public class CachedGenerator extends AbstractGenerator {

  protected Map fieldCachedContent;
  
  public CachedGenerator() {
    this("cache");  
  }

  public CachedGenerator(String inName) {
    super(inName);
  }

  public void generate(JPublishContext inContext, Configuration inGenConfig,
      OutputStream inOutput) throws Exception {
    
    try {
      Page page = (Page) inContext.get("page");
      // Keyed by the Page object in a WeakHashMap, so an entry is dropped once the page is no
      // longer strongly referenced.
      CacheEntry cacheEntry = (CacheEntry) getCache().get(page);
      
      // Any mismatch in modification time, older or newer, regenerates. The cache entry is only
      // replaced after the nested generator returns.
      if (cacheEntry == null || cacheEntry.getModified() != page.getContentFile().lastModified()) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        subGenerate(inContext, inGenConfig, buffer);
        cacheEntry = new CacheEntry();
        cacheEntry.setData(buffer.toByteArray());
        cacheEntry.setModified(page.getContentFile().lastModified());
        getCache().put(page, cacheEntry);
      }
      
      inOutput.write(cacheEntry.getData());

    } catch (Throwable ex) {
      // Errors are printed and not rethrown, so a failing nested generator leaves this output
      // empty.
      ex.printStackTrace();
    }
  }

  protected synchronized Map getCache() {
    if (fieldCachedContent == null) {
      fieldCachedContent = Collections.synchronizedMap(new WeakHashMap());
    }
    return fieldCachedContent;
  }
}
