/*
 * Keeps cache entries keyed by their resource key string in an explicit order. A map holds the
 * entries and a linked list holds the key order, and every put, remove and clear updates both.
 * putFirst and putLast first drop any entry with the same key, so each key appears once. getAll
 * returns entries in list order, and findEvictable scans that order for the first entry owned by a
 * different sequence key.
 */
package com.draranex.task.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import com.draranex.task.api.Cache;

public class PageCache<T extends Resource, M extends TaskResult>
    implements Cache<String, CacheEntry<T>> {
  private LinkedHashMap<String, CacheEntry<T>> entries = new LinkedHashMap<>();
  /**
   * Holds the position order; the LinkedHashMap's own insertion order is not used for iteration.
   */
  private LinkedList<String> order = new LinkedList<>();

  @Override
  public boolean contains(String key) {
    return containsKey(key);
  }

  @Override
  public CacheEntry<T> findEvictable(SequenceKey key) {
    return findEvictableFor(key);
  }

  @Override
  public CacheEntry<T> remove(String key) {
    return removeByKey(key);
  }

  @Override
  public void addLast(CacheEntry<T> value) {
    putLast(value);
  }

  @Override
  public void addFirst(CacheEntry<T> value) {
    putFirst(value);
  }

  public void putFirst(CacheEntry<T> entry) {
    String key = entry.getKey();
    // Removing first keeps each key listed once in order, so re-adding an existing key moves it to
    // the new end.
    removeByKey(key);
    insertFirst(key, entry);
  }

  public void putLast(CacheEntry<T> entry) {
    String key = entry.getKey();
    removeByKey(key);
    insertLast(key, entry);
  }

  public CacheEntry<T> removeByKey(String key) {
    return removeEntry(key);
  }

  public CacheEntry<T> findEvictableFor(SequenceKey key) {
    // A null key is compared as the empty string.
    return findEvictableByKey(key != null ? key.getKey() : "");
  }

  @Override
  public void clear() {
    clearAll();
  }

  public boolean containsKey(String key) {
    return hasKey(key);
  }

  @Override
  public List<CacheEntry<T>> getAll() {
    List<CacheEntry<T>> entryList = new ArrayList<>();
    if (order.size() <= 0) {
      return entryList;
    }
    Object[] keys = order.toArray();
    for (int i = 0; i < keys.length; i++) {
      entryList.add(entries.get(keys[i]));
    }
    return entryList;
  }

  private CacheEntry removeEntry(String key) {
    order.remove(key);
    return entries.remove(key);
  }

  private void insertFirst(String key, CacheEntry<T> entry) {
    order.addFirst(key);
    entries.put(key, entry);
  }

  private void insertLast(String key, CacheEntry<T> entry) {
    order.addLast(key);
    entries.put(key, entry);
  }

  private boolean hasKey(String key) {
    return entries.get(key) != null;
  }

  private void clearAll() {
    order.clear();
    entries.clear();
  }

  // Returns the first entry (in order) whose owner key differs from the given key.
  private CacheEntry findEvictableByKey(String key) {
    if (order.size() <= 0) {
      return null;
    }
    CacheEntry result = null;
    String keyStr = "";
    // With order [a, b] owned by "1" and "2" and key "1", a is skipped and b returned. The result
    // is null when every entry shares the owner or the cache is empty.
    for (int i = 0; i < order.size(); i++) {
      keyStr = order.get(i);
      CacheEntry entry = entries.get(keyStr);
      if (entry == null
          || entry.getResource() == null
          || entry.getResource().getOwner() == null) {
        // Entries with no resource or no owner are never chosen.
        continue;
      }
      if (!entry.getResource().getOwner().getKey().equals(key)) {
        result = entries.get(keyStr);
        break;
      }
    }
    return result;
  }
}
