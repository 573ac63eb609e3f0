/*
 * Contract for an ordered cache that can pick an entry to evict for a sequence key.
 */
package com.draranex.task.api;

import com.draranex.task.core.SequenceKey;

import java.util.List;

public interface Cache<K, V> {

  boolean contains(K key);

  V findEvictable(SequenceKey key);

  V remove(K key);

  void addLast(V value);

  void addFirst(V value);

  void clear();

  List<V> getAll();

}
