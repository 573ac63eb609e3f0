package io.jalnetix.sdk.common.mtproto.base;

import java.io.IOException;

/**
 * Decodes a body by the header number it came with.
 */
public abstract class MtprotoParser<T> {

    /**
     * Throws IOException for a header it does not know or a body that does not decode.
     */
    public abstract T read(int header, byte[] body) throws IOException;
}
