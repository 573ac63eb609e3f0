/*
 * Event named app_data_loaded_success; its name is also its toString.
 */
package io.jalnetix.sdk.api.connect.event;

public class AppDataLoadedEvent extends BaseEvent {
    @Override
    public String getEventName() {
        return "app_data_loaded_success";
    }
}
