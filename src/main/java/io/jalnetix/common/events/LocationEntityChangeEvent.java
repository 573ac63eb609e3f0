/*
 * Event holding the location entity passed to its constructor under key location_change_event; it
 * does not extend Event and has no getType.
 */
package io.jalnetix.common.events;

import io.jalnetix.common.location.LocationEntity;

public class LocationEntityChangeEvent {
    public final static String EVENT = "location_change_event";

    private LocationEntity locationEntity;

    public LocationEntityChangeEvent(LocationEntity locationEntity) {
        this.locationEntity = locationEntity;
    }

    public LocationEntity getLocationEntity() {
        return locationEntity;
    }
}
