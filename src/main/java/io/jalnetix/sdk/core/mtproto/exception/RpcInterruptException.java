/*
 * A retryable RPC error for an interrupted request, with no payload.
 */
package io.jalnetix.sdk.core.mtproto.exception;

public class RpcInterruptException extends RpcException {

    public RpcInterruptException() {
        super("INTERRUPT", 500, "Request Interrupt", true, null);
    }
}
