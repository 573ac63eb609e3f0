/*
 * Looks up a message resource ID for a throwable in map a, which is keyed by throwable class. a()
 * walks the cause chain and asks b() at each level, and b() tries an exact class match before the
 * most specific registered superclass.
 */
package de.greenrobot.event.a;

import android.util.Log;

import java.util.Map;

public class e
{
    public Map<Class<? extends Throwable>, Integer> a;
    
    public Integer a(final Throwable throwable) {
        Throwable cause = throwable;
        // walk the cause chain, at most 20 levels deep
        int count = 20;
        do {
            final Integer resId = this.b(cause);
            if (resId != null) {
                return resId;
            }
            cause = cause.getCause();
        } while (--count > 0 && cause != throwable && cause != null);
        Log.d(de.greenrobot.event.EventBus.TAG, "No specific message ressource ID found for " + throwable);
        return null;
    }
    
    protected Integer b(final Throwable throwable) {
        final Class<? extends Throwable> throwableClass = throwable.getClass();
        Integer resId = this.a.get(throwableClass);
        if (resId == null) {
            // no exact match: take the most specific registered superclass
            Class<? extends Throwable> bestMatch = null;
            for (final Map.Entry<Class<? extends Throwable>, Integer> entry : this.a.entrySet()) {
                final Class<? extends Throwable> candidate = entry.getKey();
                if (candidate.isAssignableFrom(throwableClass)) {
                    // A candidate replaces bestMatch only if it is a subclass of it. So with
                    // IOException and Exception both registered, a FileNotFoundException gets
                    // IOException's ID whatever the map order.
                    if (bestMatch != null && !bestMatch.isAssignableFrom(candidate)) {
                        continue;
                    }
                    resId = entry.getValue();
                    bestMatch = candidate;
                }
            }
        }
        return resId;
    }
}
