package de.greenrobot.event.a;

import android.content.res.Resources;
import android.util.Log;

public class a_2 {
    e d;
    de.greenrobot.event.c e;
    Resources a;
    int b;
    int c_3;
    int h;
    String g;
    Class<?> i;
    boolean f;

    /**
     * Returns the ID mapped for the throwable or any cause in its chain, or c_3 when none matches.
     */
    public int a(final Throwable e) {
        final Integer resId = this.d.a(e);
        if (resId != null) {
            return resId;
        }
        Log.d(de.greenrobot.event.c.a, "No specific message ressource ID found for " + e);
        return this.c_3;
    }

    /**
     * Falls back to c.a() whenever e is null.
     */
    de.greenrobot.event.c a() {
        return (this.e == null) ? de.greenrobot.event.c.a() : this.e;
    }
}
