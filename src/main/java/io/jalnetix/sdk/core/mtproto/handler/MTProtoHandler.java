/*
 * Base class for the protocol handlers, with empty init and reset hooks.
 */
package io.jalnetix.sdk.core.mtproto.handler;

public abstract class MTProtoHandler {
    public void init() {
    }

    public void reset() {
    }
}
