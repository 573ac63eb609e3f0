/*
 * Static holder filled by init; each call overwrites the field, which is null until the first
 * call.
 */
package io.jalnetix.sdk.common.app;

import android.content.Context;

/**
 * Keeps the application context the SDK was started with.
 */
public final class AppContextInitializer {

    private static Context appContext;

    private AppContextInitializer() {
    }

    /**
     * Keeps the application context of the given one, so an Activity passed here is not held.
     */
    public static void init(Context context) {
        // A null context throws here.
        appContext = context.getApplicationContext();
    }
}
