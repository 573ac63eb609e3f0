/*
 * Process-wide bitmap cache keyed by long ids and obtained through getInstance. It drops the
 * oldest-inserted entries once the entry count passes 30 or the summed allocation size passes 1
 * MiB. addBitmap and clear lock the instance and adjust totalBytes alongside each insert and
 * removal.
 */
package io.jalnetix.chat.bitmapcache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {
    /**
     * Volatile, so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile BitmapCache instance;
    private long totalBytes = 0;
    /**
     * Insertion-ordered, so the first iterator entry is the oldest added bitmap and is the one
     * evicted.
     */
    private final LinkedHashMap<Long, Bitmap> bitmaps = new LinkedHashMap<>();

    public static BitmapCache getInstance() {
        BitmapCache localInstance = instance;
        if (localInstance == null) {
            synchronized (BitmapCache.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new BitmapCache();
                }
            }
        }
        return localInstance;
    }


    public synchronized void addBitmap(Long key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (bitmaps.size() > 30) {
            Map.Entry<Long, Bitmap> oldValue = bitmaps.entrySet().iterator().next();
            Bitmap evicted = bitmaps.remove(oldValue.getKey());
            totalBytes -= evicted.getAllocationByteCount();
        }

        totalBytes += bitmap.getAllocationByteCount();
        // The 1 MiB bound counts the incoming bitmap, so a single bitmap bigger than that empties
        // the map and is still stored.
        while (totalBytes > 1024 * 1024 && !bitmaps.isEmpty()) {
            Map.Entry<Long, Bitmap> oldValue = bitmaps.entrySet().iterator().next();
            Bitmap removed = bitmaps.remove(oldValue.getKey());
            totalBytes -= removed.getAllocationByteCount();
        }

        bitmaps.put(key, bitmap);
    }


    public Bitmap getBitmap(long key) {
        return bitmaps != null ? bitmaps.get(key) : null;
    }

    public synchronized void clear() {
        if (bitmaps != null) {
            bitmaps.clear();
        }
        totalBytes = 0;
    }
}
