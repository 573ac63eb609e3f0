/*
 * Checked exception that carries an error code, which is -1 unless given, and an optional cause.
 */
package io.jalnetix.sdk.api.biz.file;

public class StopFileTaskException extends Exception {
    private int errorCode;
    private Throwable cause;

    public StopFileTaskException() {
        errorCode = -1;
    }

    public StopFileTaskException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
        // The cause goes to the superclass and is also kept in this class's own field.
        this.cause = cause;

    }
}
