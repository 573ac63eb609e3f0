package io.jalnetix.sdk.api.biz.eventbus;

import de.greenrobot.event.EventBus;

/**
 * All three calls go through EventBus.getDefault(), and this class keeps no state.
 */
public class EventBusUtil {

    public static void register(Object object) {
        if (!EventBus.getDefault().isRegistered(object)){
            EventBus.getDefault().registerSticky(object);
        }
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
