/*
 * ProtocolException subtype that only forwards an optional detail message to its parent
 * constructors.
 */
package io.jalnetix.sdk.core.connection.exception;

public class HeartbeatException extends ProtocolException {
    public HeartbeatException() {
    }

    public HeartbeatException(String detailMessage) {
        super(detailMessage);
    }
}
