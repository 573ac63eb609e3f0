/*
 * Exception that keeps an int error code in a private field; its message is left unset.
 */
package io.jalnetix.sdk.api.biz.file;

public class FileExpireException extends Exception {

    private int errorCode;

    public FileExpireException(int errorCode) {
        this.errorCode = errorCode;
    }
}
