/*
 * Event named local_data_loaded, carrying no data besides its name.
 */
package io.jalnetix.sdk.api.connect.event;

public class LocalDataLoadedEvent extends BaseEvent {

    @Override
    public String getEventName() {
        return "local_data_loaded";
    }
}
