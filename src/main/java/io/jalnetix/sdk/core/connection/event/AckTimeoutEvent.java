/*
 * Carries the proto package id whose acknowledgement should be timed, or -1 when built without
 * one.
 */
package io.jalnetix.sdk.core.connection.event;

public class AckTimeoutEvent {
    private int protoId = -1;

    public AckTimeoutEvent() {
    }

    public AckTimeoutEvent(int protoId) {
        this.protoId = protoId;
    }

    public int getProtoId() {
        return protoId;
    }
}
