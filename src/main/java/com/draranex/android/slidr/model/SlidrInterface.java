/*
 * SliderPanel checks the lock flag on every touch event, so a change applies to the next one.
 */
package com.draranex.android.slidr.model;

/**
 * Returned by Slidr.attach*: turns the slide gesture of the attached screen off and on.
 */
public interface SlidrInterface {

    void lock();

    void unlock();
}
