/*
 * The listener is passed in through SlidrConfig.Builder.listener.
 */
package com.draranex.android.slidr.model;

/**
 * Hears a slide-to-close gesture on a screen attached with Slidr.attachWithConfig.
 */
public interface SlidrListener {

    /**
     * The ViewDragHelper state: 0 idle, 1 dragging, 2 settling.
     */
    void onSlideStateChanged(int state);

    /**
     * How far the screen is slid away, from 0 (in place) to 1 (gone).
     */
    void onSlideChange(float percent);

    /**
     * Called when the screen comes back to rest fully in place after a slide.
     */
    void onSlideOpened();

    /**
     * Called when the screen was slid away. Returning true means the listener handles it, and the
     * activity is not finished.
     */
    boolean onSlideClosed();
}
