/*
 * Connection-success event whose getEventName returns connect_success.
 */
package io.jalnetix.sdk.api.connect.event

class ConnectSuccessEvent : BaseEvent() {

    companion object {
    }

    override fun getEventName(): String {
        return "connect_success"
    }

}
