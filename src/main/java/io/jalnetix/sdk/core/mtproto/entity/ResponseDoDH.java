/*
 * Holds the server's reply to RequestDH: the echoed random id plus a signature, serialized as a
 * ProtoStruct. Decoding goes through the reader constructor into readBody, and encoding through
 * writeBody, in the same field order.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Server's answer to RequestDH. Body: int64 randomId (echoed), then the Ed25519 signature (rest of
 * the body, 64 bytes) that the server key makes over the derived "client finished" bytes.
 */
public class ResponseDoDH extends ProtoStruct {

    public static final byte HEADER = 0x25;

    private long randomId;
    private byte[] verifySign;

    public ResponseDoDH(BserReader reader) throws IOException {
        super(reader);
    }

    public ResponseDoDH(long randomId, byte[] verifySign) {
        this.randomId = randomId;
        this.verifySign = verifySign;
    }

    public long getRandomId() {
        return randomId;
    }

    public byte[] getVerifySign() {
        return verifySign;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeLong(randomId);
        // The signature is written with no length, so it must remain the last field; readBody
        // recovers it with a count-free readBytes().
        writer.writeBytes(verifySign, 0, verifySign.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        randomId = reader.readLong();
        // Whatever bytes follow the long become verifySign; this code does no length check.
        verifySign = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        // Prints only randomId and leaves out the signature bytes.
        return "ResponseDoDH{" +
                "randomId=" + randomId +
                '}';
    }
}
