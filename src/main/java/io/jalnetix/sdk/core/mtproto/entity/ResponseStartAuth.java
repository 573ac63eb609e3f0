/*
 * Holds the server's answer that opens the key exchange: the echoed random id, the ids of the keys
 * the server holds, and a nonce, all packed as a ProtoStruct. The reader constructor decodes
 * through ProtoStruct into readBody, and the field constructor builds a message for writeBody.
 * Both methods keep one fixed order: long, long array, trailing nonce.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.Arrays;

/**
 * Server's answer to RequestStartAuth. Body: int64 randomId (echoed), int32 count and that many
 * int64 ids of the server keys it holds, then the server nonce (rest of the body, 32 bytes).
 */
public class ResponseStartAuth extends ProtoStruct {

    public static final byte HEADER = 0x21;

    private long randomId;
    private long[] availableKeys;
    private byte[] serverNonce;

    public ResponseStartAuth(BserReader reader) throws IOException {
        super(reader);
    }

    public ResponseStartAuth(long randomId, long[] availableKeys, byte[] serverNonce) {
        this.randomId = randomId;
        this.availableKeys = availableKeys;
        this.serverNonce = serverNonce;
    }

    public long getRandomId() {
        return randomId;
    }

    public long[] getAvailableKeys() {
        return availableKeys;
    }

    public byte[] getServerNonce() {
        return serverNonce;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeLong(randomId);
        // The writeLongArray/readLongArray pair sets the array's own length, so the fields after
        // it stay in step.
        writer.writeLongArray(availableKeys);
        // The nonce has no length prefix, so it must be the last field written.
        writer.writeBytes(serverNonce, 0, serverNonce.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        randomId = reader.readLong();
        availableKeys = reader.readLongArray();
        // Takes the remaining bytes as the nonce through a count-free readBytes().
        serverNonce = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        // Arrays.toString lists the key ids, for example "[7, 9]", and prints "null" for a null
        // array; the nonce is left out.
        return "ResponseStartAuth{" +
                "randomId=" + randomId +
                ", availableKeys=" + Arrays.toString(availableKeys) +
                '}';
    }
}
