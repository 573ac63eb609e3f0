/*
 * Checked exception that carries an underlying cause together with an integer error code for
 * callers.
 */
package io.jalnetix.sdk.api.biz.dialog;

public class DialogException extends Exception {

    private int errorCode;

    public DialogException(Throwable cause,int errorCode){
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
