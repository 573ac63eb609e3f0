/*
 * Exception for an error the server reported. The ErrorCode given at construction is fixed and
 * supplies the exception message; the server's message and data are set afterwards through
 * setters.
 */
package io.jalnetix.retrofitsdk.netutils;

import io.jalnetix.retrofitsdk.netapi.ErrorCode;

/**
 * 服务端返回的错误。Carries the ErrorCode matched from the body's error code (null when the code
 * is not known), the error message and the data the body gave.
 */
public class ServiceResponseException extends Exception {

    private final ErrorCode errorCode;

    private String errorMessage;

    private String errorData;

    public ServiceResponseException(ErrorCode errorCode) {
        // For an unknown (null) code the exception message is null as well; the server's own text
        // is then only in errorMessage.
        super(errorCode == null ? null : errorCode.getDescription());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorData(String errorData) {
        this.errorData = errorData;
    }
}
