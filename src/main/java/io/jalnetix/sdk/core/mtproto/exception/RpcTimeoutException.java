/*
 * Passes fixed values to RpcException and puts the id in the message text: messageId 42 gives
 * "Request Timeout (message 42)".
 */
package io.jalnetix.sdk.core.mtproto.exception;

/**
 * Marks a request that got no reply within RpcHandler.REQUEST_TIMEOUT seconds, with fixed values:
 * tag TIMEOUT, code 408, retryable, no payload. The message names the request's message id.
 */
public class RpcTimeoutException extends RpcException {

    public RpcTimeoutException(long messageId) {
        super("TIMEOUT", 408, "Request Timeout (message " + messageId + ")", true, null);
    }
}
