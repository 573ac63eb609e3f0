/*
 * Wraps a string key and defines no equals or hashCode of its own.
 */
package com.draranex.task.core;

public class CacheKey {

  private String key;

  public CacheKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
}
