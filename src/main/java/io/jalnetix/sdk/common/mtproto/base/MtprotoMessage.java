package io.jalnetix.sdk.common.mtproto.base;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;

/**
 * A message that travels under a header number: requests, responses, update boxes and updates.
 * The parsers pick the class to decode a body with by that number.
 */
public abstract class MtprotoMessage extends BserObject {

    /**
     * The class's HEADER.
     */
    public abstract int getHeaderKey();
}
