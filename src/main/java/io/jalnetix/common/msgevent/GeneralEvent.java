/*
 * A plain event that carries a name, an optional type and an optional payload; any field that the
 * shorter constructors leave out stays null.
 */
package io.jalnetix.common.msgevent;

public class GeneralEvent {

    /**
     * The fields are public, so handlers can read or change them without the getters.
     */
    public String eventName;
    public String eventType;
    public Object data;

    public GeneralEvent(String eventName) {
        this.eventName = eventName;
    }

    public GeneralEvent(String eventName, String eventType) {
        this.eventName = eventName;
        this.eventType = eventType;
    }

    public GeneralEvent(String eventName, String eventType, Object data) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }
}
