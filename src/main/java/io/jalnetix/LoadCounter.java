/*
 * One eagerly made instance is shared by the whole app, and the AtomicInteger keeps updates from
 * any thread consistent. Nothing stops the count from going below 0 when decrement runs without a
 * matching increment.
 */
package io.jalnetix;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the app's screens that are resumed: BaseToolbarActivity adds one on resume and takes it
 * away on pause, so a count above 0 means the app is in the foreground.
 */
public class LoadCounter {

    private static final LoadCounter instance = new LoadCounter();

    private final AtomicInteger count = new AtomicInteger();

    public static LoadCounter getInstance() {
        return instance;
    }

    public void increment() {
        count.incrementAndGet();
    }

    public void decrement() {
        count.decrementAndGet();
    }

    public int getCount() {
        return count.get();
    }
}
