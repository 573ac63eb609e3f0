/*
 * Identifies a loadable item by numeric id, cache key and owning sequence key.
 */
package com.draranex.task.core;

public class Resource {
  protected long id;
  protected CacheKey key;
  protected SequenceKey owner;

  public Resource(long id, CacheKey key) {
    this.id = id;
    this.key = key;
    // Each resource built this way gets its own owner from IdGenerator, such as "7", distinct from
    // every other owner made this way.
    this.owner = new SequenceKey(IdGenerator.nextId());
  }

  public Resource(long id, CacheKey key, SequenceKey owner) {
    this.id = id;
    this.key = key;
    this.owner = owner;
  }

  public long getId() {
    return this.id;
  }

  public CacheKey getKey() {
    return this.key;
  }

  public String getKeyString() {
    return this.key.getKey();
  }

  public SequenceKey getOwner() {
    return this.owner;
  }
}
