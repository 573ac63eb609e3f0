/*
 * Holds a packet's sequence number and the encrypted bytes that follow it, reading and writing
 * them in frame order: an 8-byte big-endian seq, then the rest unchanged.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * The encrypted part of a frame body, after int64 authKeyId and int64 sessionId: int64 seq (the
 * sender's packet counter of this connection, from 0), then the outer (US) EncryptedCBCPackage
 * (rest of the body). No header byte, like ProtoPackage.
 */
public class EncryptedPackage extends ProtoObject {

    private long seqNumber;
    private byte[] encryptedPackage;

    public EncryptedPackage(BserReader reader) throws IOException {
        super(reader);
    }

    public EncryptedPackage(long seqNumber, byte[] encryptedPackage) {
        this.seqNumber = seqNumber;
        this.encryptedPackage = encryptedPackage;
    }

    public long getSeqNumber() {
        return seqNumber;
    }

    public byte[] getEncryptedPackage() {
        return encryptedPackage;
    }

    @Override
    public void writeObject(BserWriter writer) throws IOException {
        writer.writeLong(seqNumber);
        // No length prefix: the encrypted layer must stay the last field, and reading takes all
        // remaining bytes.
        writer.writeBytes(encryptedPackage, 0, encryptedPackage.length);
    }

    @Override
    public ProtoObject readObject(BserReader reader) throws IOException {
        seqNumber = reader.readLong();
        encryptedPackage = reader.readBytes();
        return this;
    }

    @Override
    public String toString() {
        // Only the sequence number is printed, which keeps the encrypted bytes out of logs.
        return "EncryptedPackage{" +
                "seqNumber=" + seqNumber +
                '}';
    }
}
