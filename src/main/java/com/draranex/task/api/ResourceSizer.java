/*
 * Gives an int figure for a cache entry, computed by each implementation.
 */
package com.draranex.task.api;

import com.draranex.task.core.CacheEntry;

public interface ResourceSizer {
  int resourceExpect(CacheEntry entry);
}
