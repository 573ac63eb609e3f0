/*
 * Event named diff_update_dealed, carrying no data besides its name.
 */
package io.jalnetix.sdk.api.connect.event;

public class DiffUpdateDealedEvent extends BaseEvent {
    @Override
    public String getEventName() {
        return "diff_update_dealed";
    }

}
