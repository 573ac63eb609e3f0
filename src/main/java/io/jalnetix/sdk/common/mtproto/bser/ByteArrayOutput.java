package io.jalnetix.sdk.common.mtproto.bser;

/**
 * A BserDataOutput whose callers read the result with toBytes.
 */
public class ByteArrayOutput extends BserDataOutput {

    public byte[] toBytes() {
        return toByteArray();
    }
}
