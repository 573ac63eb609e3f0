/*
 * Static wrapper over greenrobot EventBus's default instance for registering subscribers, posting
 * events and managing sticky events. init must run before anything calls EventBus.getDefault(),
 * because installing a default bus fails once a default already exists. Every other method
 * forwards to the same default bus.
 */
package io.jalnetix.common.util;

import de.greenrobot.event.EventBus;

public class EventBusUtils {

    /**
     * 初始化默认的EventBus
     */
    public static void init() {
        // With throwSubscriberException set, an exception thrown inside a subscriber method is
        // rethrown to the poster rather than only logged.
        EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
    }

    /**
     * 注册EventBus订阅者
     */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * The isRegistered check lets repeated calls pass quietly; register above has no such check,
     * and EventBus rejects registering the same subscriber twice. Sticky registration also
     * delivers the latest stored sticky events at once.
     */
    public static void registerSticky(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().registerSticky(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 发送事件
     *
     * @param event
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发送事件
     *
     * @param event
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 用于取消事件传递
     *
     * @param event
     */
    public static void cancelEventDelivery(Object event) {
        // EventBus only allows this from inside a subscriber currently handling that event on the
        // posting thread.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * 获取最新的粘性事件
     */
    public static <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    /**
     * 移除事件,有就返回true,没有返回false
     */
    public static boolean removeStickyEvent(Object object) {
        return EventBus.getDefault().removeStickyEvent(object);
    }

    /**
     * 移除事件
     */
    public static <T> T removeStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().removeStickyEvent(eventType);
    }

    /**
     * 移除所有事件
     */
    public static void removeAllStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }
}
