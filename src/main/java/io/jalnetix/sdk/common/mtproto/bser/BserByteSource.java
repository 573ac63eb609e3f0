package io.jalnetix.sdk.common.mtproto.bser;

/**
 * A BserDataInput under the name some decoders take.
 */
public class BserByteSource extends BserDataInput {

    public BserByteSource(byte[] data, int offset, int len) {
        super(data, offset, len);
    }
}
