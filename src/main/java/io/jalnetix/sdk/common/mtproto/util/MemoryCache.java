/*
 * A sorted map with int keys, kept in two parallel arrays: keys[0..size) stays strictly ascending
 * with no duplicates, and values[i] belongs to keys[i]. Lookups use binary search, while inserts
 * and removals shift the tail, so every write keeps both arrays in step.
 */
package io.jalnetix.sdk.common.mtproto.util;

import java.util.Arrays;

/**
 * Map from int keys to values, kept sorted by key. Index i (0..size()-1) walks the keys in
 * ascending order, so keyAt and valueAt give a stable order for writing fields back out.
 */
public class MemoryCache<V> {

    private int[] keys = new int[8];
    private Object[] values = new Object[8];
    private int size;

    public int size() {
        return size;
    }

    /**
     * index must be below size(); slots past it hold old or zero keys.
     */
    public int keyAt(int index) {
        return keys[index];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) values[index];
    }

    /**
     * Null when the key is absent.
     */
    @SuppressWarnings("unchecked")
    public V get(int key) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        return i >= 0 ? (V) values[i] : null;
    }

    /**
     * Replaces the value of an existing key.
     */
    public void put(int key, V value) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        // binarySearch returned -(insertion point) - 1; for keys [2, 5] and key 3 it gives -2, so
        // i becomes 1 and 5 moves right. When both arrays are full, they double from their
        // starting capacity of 8.
        i = ~i;
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    public void remove(int key) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i < 0) {
            return;
        }
        System.arraycopy(keys, i + 1, keys, i, size - i - 1);
        System.arraycopy(values, i + 1, values, i, size - i - 1);
        size--;
        // Clears the freed slot so the removed value is no longer kept reachable.
        values[size] = null;
    }

    public void clear() {
        Arrays.fill(values, 0, size, null);
        size = 0;
    }
}
