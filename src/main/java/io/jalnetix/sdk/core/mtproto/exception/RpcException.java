/*
 * Carries an RPC failure: besides the Exception message it keeps a tag, a numeric code, whether
 * the call may be retried, and an optional raw byte payload, all fixed at construction.
 */
package io.jalnetix.sdk.core.mtproto.exception;

public class RpcException extends Exception {

    private String errorTag;

    private int errorCode;

    private boolean canTryAgain;

    private byte[] data;

    public RpcException(String errorTag, int errorCode, String errorMessage, boolean canTryAgain, byte[] data) {
        super(errorMessage);
        this.errorTag = errorTag;
        this.errorCode = errorCode;
        this.canTryAgain = canTryAgain;
        this.data = data;
    }

    public String getErrorTag() {
        return errorTag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isCanTryAgain() {
        return canTryAgain;
    }

    public byte[] getData() {
        return data;
    }
}
