/*
 * Base for named events; toString returns whatever getEventName gives.
 */
package io.jalnetix.sdk.api.connect.event;

public abstract class BaseEvent {
    @Override
    public String toString() {
        return getEventName();
    }
    public abstract String getEventName();
}
