/*
 * Event with no payload; the type key recent_face_change_event is its only content.
 */
package io.jalnetix.common.events;

public class RecentFaceChangeEvent extends Event {
    public final static String EVENT = "recent_face_change_event";


    @Override
    public String getType() {
        return EVENT;
    }
}
