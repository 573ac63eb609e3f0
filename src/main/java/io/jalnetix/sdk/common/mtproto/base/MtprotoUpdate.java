package io.jalnetix.sdk.common.mtproto.base;

/**
 * An update pushed by the server (or made inside the SDK), decoded by UpdatesParser from its
 * header and body.
 */
public abstract class MtprotoUpdate extends MtprotoMessage {
}
