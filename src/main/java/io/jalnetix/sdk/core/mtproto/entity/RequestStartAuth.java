/*
 * Carries the random id that opens the key exchange, packed in a ProtoStruct. The reader
 * constructor decodes it through ProtoStruct into readBody, and the long constructor builds an
 * outgoing request for writeBody.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * First step of the auth key exchange (plain, message id 0). Body: int64 randomId, which the server echoes in ResponseStartAuth and ResponseDoDH.
 */
public class RequestStartAuth extends ProtoStruct {

    public static final byte HEADER = 0x20;

    private long randomId;

    public RequestStartAuth(BserReader reader) throws IOException {
        super(reader);
    }

    public RequestStartAuth(long randomId) {
        this.randomId = randomId;
    }

    public long getRandomId() {
        return randomId;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        // The body is the eight-byte randomId alone, matched by a single readLong in readBody.
        writer.writeLong(randomId);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        randomId = reader.readLong();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "RequestStartAuth{" +
                "randomId=" + randomId +
                '}';
    }
}
