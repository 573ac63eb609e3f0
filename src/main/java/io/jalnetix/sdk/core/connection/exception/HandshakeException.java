/*
 * ProtocolException subtype with no own state, constructed either bare or with a detail message
 * string.
 */
package io.jalnetix.sdk.core.connection.exception;

public class HandshakeException extends ProtocolException {
    public HandshakeException() {
    }

    public HandshakeException(String detailMessage) {
        super(detailMessage);
    }
}
