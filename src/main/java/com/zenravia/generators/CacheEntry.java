/*
 * Pairs buffered generator output with the content-file modification time it was built from,
 * letting CachedGenerator detect stale entries.
 */
package com.zenravia.generators;

public class CacheEntry {

  protected byte[] fieldData;
  protected long fieldModified;
  
  public byte[] getData() {
    return fieldData;
  }
  public void setData(byte[] inData) {
    fieldData = inData;
  }
  public long getModified() {
    return fieldModified;
  }
  public void setModified(long inModified) {
    fieldModified = inModified;
  }
}
