/*
 * ProtocolException subtype that adds no state; one constructor leaves the message unset, the
 * other passes it up.
 */
package io.jalnetix.sdk.core.connection.exception;

public class DecodeException extends ProtocolException {
    public DecodeException() {
    }

    public DecodeException(String detailMessage) {
        super(detailMessage);
    }
}
