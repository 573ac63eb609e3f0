/*
 * Wraps one keyId in a ProtoStruct so the client can ask for a specific server key. The reader
 * constructor decodes through ProtoStruct into readBody, and the long constructor prepares a
 * message for writeBody.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Asks for the server key with this id (plain, message id 0). Body: int64 keyId.
 */
public class RequestGetServerKey extends ProtoStruct {

    public static final byte HEADER = 0x22;

    private long keyId;

    public RequestGetServerKey(BserReader reader) throws IOException {
        super(reader);
    }

    public RequestGetServerKey(long keyId) {
        this.keyId = keyId;
    }

    public long getKeyId() {
        return keyId;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        // The whole body is this one eight-byte long, so readBody must read exactly one long back.
        writer.writeLong(keyId);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        keyId = reader.readLong();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "RequestGetServerKey{" +
                "keyId=" + keyId +
                '}';
    }
}
