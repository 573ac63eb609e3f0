/*
 * Maps a throwable to a message resource ID through the class table in d, falling back to c_3, and
 * picks which EventBus to use.
 */
package de.greenrobot.event.a;

import android.content.res.Resources;
import android.util.Log;

public class a_2 {
    e d;
    de.greenrobot.event.EventBus e;
    Resources a;
    int b;
    int c_3;
    int h;
    String g;
    Class<?> i;
    boolean f;

    public int a(final Throwable e) {
        final Integer resId = this.d.a(e);
        if (resId != null) {
            return resId;
        }
        Log.d(de.greenrobot.event.EventBus.TAG, "No specific message ressource ID found for " + e);
        // c_3 is returned whenever the table in d has no entry for the throwable or any of its
        // causes.
        return this.c_3;
    }

    /**
     * Falls back to EventBus.getDefault() whenever e is null.
     */
    de.greenrobot.event.EventBus a() {
        return (this.e == null) ? de.greenrobot.event.EventBus.getDefault() : this.e;
    }
}
