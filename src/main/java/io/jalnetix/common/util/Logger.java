/*
 * Forwards short calls to Logger2 at the matching level, adding the fixed tag whenever none is
 * given.
 */
package io.jalnetix.common.util;

import io.jalnetix.sdk.core.log.Logger2;

/**
 * Short logging front for the UI code. Every call goes to Logger2, so the printer set there
 * decides where the line ends up. Calls without a tag log under TAG.
 */
public class Logger {

    private static final String TAG = "Jalnetix";

    public static void d(String msg) {
        Logger2.debug(TAG, msg);
    }

    public static void i(String msg) {
        Logger2.info(TAG, msg);
    }

    public static void w(String msg) {
        Logger2.warn(TAG, msg);
    }

    public static void e(String msg) {
        Logger2.error(TAG, msg);
    }

    /**
     * The only form that takes a tag, and it exists only at error level.
     */
    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
