package io.jalnetix.sdk.api.biz.eventbus;

import de.greenrobot.event.c;

/**
 * All three calls go through c.a(), and this class keeps no state.
 */
public class EventBusUtil {

    public static void register(Object object) {
        if (!c.a().c(object)){
            c.a().b(object);
        }
    }

    public static void unregister(Object object) {
        c.a().d(object);
    }

    public static void post(Object event) {
        c.a().e(event);
    }
}
