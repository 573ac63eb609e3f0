package io.jalnetix.sdk.common.mtproto.bser;

/**
 * A BserDataInput under the name some decoders take.
 */
public class BserByteInput extends BserDataInput {

    public BserByteInput(byte[] data, int offset, int len) {
        super(data, offset, len);
    }
}
