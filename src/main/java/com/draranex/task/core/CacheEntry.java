/*
 * Pairs a resource with the loader that handles it and counts uses against a cap, which is three
 * unless one is given.
 */
package com.draranex.task.core;

import com.draranex.task.api.TaskLoader;

public class CacheEntry<T extends Resource> {
  private int maxUses = 3;
  private int useCount = 0;
  private TaskLoader<T> loader;
  protected T resource;

  public CacheEntry(T resource, TaskLoader<T> loader, int maxUses) {
    this.loader = loader;
    this.maxUses = maxUses;
    this.resource = resource;
  }

  public CacheEntry(T resource, TaskLoader<T> loader) {
    this(resource, loader, 3);
  }

  public String getKey() {
    return this.resource.getKey().getKey();
  }

  public TaskLoader<T> getLoader() {
    return loader;
  }

  public void recordUse() {
    useCount++;
  }

  /**
   * With maxUses 3 the entry is exhausted after the third recordUse, and a cap of 0 makes it
   * exhausted at once.
   */
  public boolean isExhausted() {
    return useCount >= maxUses;
  }

  public T getResource() {
    return this.resource;
  }
}
