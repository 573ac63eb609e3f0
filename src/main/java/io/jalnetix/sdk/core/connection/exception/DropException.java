/*
 * ProtocolException subtype with no fields of its own, built with or without a detail message.
 */
package io.jalnetix.sdk.core.connection.exception;

public class DropException extends ProtocolException {
    public DropException() {
    }

    public DropException(String detailMessage) {
        super(detailMessage);
    }
}
