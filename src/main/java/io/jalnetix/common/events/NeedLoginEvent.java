/*
 * Event with no payload whose type key, and so its toString, is need_login_event.
 */
package io.jalnetix.common.events;

public class NeedLoginEvent extends Event {
    public final static String EVENT = "need_login_event";


    @Override
    public String getType() {
        return EVENT;
    }
}
