/*
 * ProtocolException subtype adding no state; its two constructors differ only in whether a message
 * is set.
 */
package io.jalnetix.sdk.core.connection.exception;

public class EncodeException extends ProtocolException {
    public EncodeException() {

    }

    public EncodeException(String detailMessage) {
        super(detailMessage);
    }
}
