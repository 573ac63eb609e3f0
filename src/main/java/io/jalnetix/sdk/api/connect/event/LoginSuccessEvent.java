/*
 * Event named login_success, carrying no data besides its name.
 */
package io.jalnetix.sdk.api.connect.event;

public class LoginSuccessEvent extends BaseEvent {
    @Override
    public String getEventName() {
        return "login_success";
    }
}
