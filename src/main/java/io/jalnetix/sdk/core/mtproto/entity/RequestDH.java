/*
 * Holds the client's final key-exchange message as a ProtoStruct. The field constructor builds an
 * outgoing message, and the reader constructor hands decoding to ProtoStruct, which fills the
 * fields through readBody. writeBody and readBody must walk the fields in the same order, and
 * getHeader supplies the type byte that tags the message.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Last client step of the auth key exchange. Body: int64 randomId, int64 keyId of the server key
 * used, int32 length and the client nonce (32 bytes), then the client's X25519 public key (rest
 * of the body, 32 bytes).
 */
public class RequestDH extends ProtoStruct {

    /**
     * Type byte returned by getHeader; each struct shown in this package uses a different value.
     */
    public static final byte HEADER = 0x24;

    private long randomId;
    private long keyId;
    private byte[] clientNonce;
    private byte[] clientKey;

    public RequestDH(BserReader reader) throws IOException {
        super(reader);
    }

    public RequestDH(long randomId, long keyId, byte[] clientNonce, byte[] clientKey) {
        this.randomId = randomId;
        this.keyId = keyId;
        this.clientNonce = clientNonce;
        this.clientKey = clientKey;
    }

    public long getRandomId() {
        return randomId;
    }

    public long getKeyId() {
        return keyId;
    }

    public byte[] getClientNonce() {
        return clientNonce;
    }

    public byte[] getClientKey() {
        return clientKey;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeLong(randomId);
        writer.writeLong(keyId);
        writeProtoBytes(writer, clientNonce);
        // The key goes out with no length in front of it, so it must stay the last field, because
        // readBody takes it with a count-free readBytes().
        writer.writeBytes(clientKey, 0, clientKey.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        randomId = reader.readLong();
        keyId = reader.readLong();
        clientNonce = readProtoBytes(reader);
        // Mirrors writeBody step for step: two longs, then the nonce through the readProtoBytes
        // helper, then the trailing key.
        clientKey = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        // Prints only the two ids and leaves out the nonce and key bytes.
        return "RequestDH{" +
                "randomId=" + randomId +
                ", keyId=" + keyId +
                '}';
    }
}
