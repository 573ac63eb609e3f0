/*
 * A CacheKey subtype used as the owner key of a Resource.
 */
package com.draranex.task.core;

public class SequenceKey extends CacheKey {
  public SequenceKey(String key) {
    super(key);
  }
}
