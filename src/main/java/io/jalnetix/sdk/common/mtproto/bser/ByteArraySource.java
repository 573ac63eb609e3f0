package io.jalnetix.sdk.common.mtproto.bser;

/**
 * A BserDataInput under the name some decoders take.
 */
public class ByteArraySource extends BserDataInput {

    public ByteArraySource(byte[] data, int offset, int len) {
        super(data, offset, len);
    }
}
