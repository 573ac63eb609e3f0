/*
 * Holds one server key and its id as a ProtoStruct, answering RequestGetServerKey. The reader
 * constructor decodes through ProtoStruct into readBody, and the field constructor builds an
 * outgoing message for writeBody.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * The server key with this id. Body: int64 keyId, then the key (rest of the body: 64 bytes, the
 * X25519 public key followed by the Ed25519 public key).
 */
public class ResponseGetServerKey extends ProtoStruct {

    public static final byte HEADER = 0x23;

    private long keyId;
    private byte[] key;

    public ResponseGetServerKey(BserReader reader) throws IOException {
        super(reader);
    }

    public ResponseGetServerKey(long keyId, byte[] key) {
        this.keyId = keyId;
        this.key = key;
    }

    public long getKeyId() {
        return keyId;
    }

    public byte[] getKey() {
        return key;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeLong(keyId);
        // The key bytes carry no length prefix, so they must be written last.
        writer.writeBytes(key, 0, key.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        keyId = reader.readLong();
        // Everything after the long becomes key, with no size check here.
        key = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        // Prints the id only and leaves out the key bytes.
        return "ResponseGetServerKey{" +
                "keyId=" + keyId +
                '}';
    }
}
