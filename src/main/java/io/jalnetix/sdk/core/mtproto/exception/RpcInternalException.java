/*
 * Passes fixed values to RpcException, so every instance carries the same tag, code, message and
 * retry flag.
 */
package io.jalnetix.sdk.core.mtproto.exception;

/**
 * Marks a request the server failed internally, or whose reply could not be read, with fixed
 * values: tag INTERNAL_ERROR, code 500, not retryable, no payload.
 */
public class RpcInternalException extends RpcException {

    public RpcInternalException() {
        super("INTERNAL_ERROR", 500, "Internal Server Error", false, null);
    }
}
