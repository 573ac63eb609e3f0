/*
 * Event named reload_data_success_event, carrying no data besides its name.
 */
package io.jalnetix.sdk.api.connect.event;

public class ReloadDataSuccessEvent extends BaseEvent {
    @Override
    public String getEventName() {
        return "reload_data_success_event";
    }

}
