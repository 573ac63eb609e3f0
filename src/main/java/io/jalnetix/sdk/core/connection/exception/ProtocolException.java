/*
 * Checked exception that the five other exception classes here extend, so a single catch clause
 * handles them all.
 */
package io.jalnetix.sdk.core.connection.exception;

public class ProtocolException extends Exception {
    public ProtocolException() {
    }

    public ProtocolException(String detailMessage) {
        super(detailMessage);
    }
}
