/*
 * Reads and writes an unencrypted frame body: the two ids, then one ProtoMessage written inline.
 * It extends ProtoObject directly, so its bytes start with authId and have no type byte.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * A plain (unencrypted) frame body, used only before there is an auth key: int64 authId, int64
 * sessionId (both 0 then), then the ProtoMessage (int64 messageId, then its payload). There is no
 * header byte, because the receiver reads the two ids before it knows whether the rest is
 * encrypted.
 */
public class ProtoPackage extends ProtoObject {

    private long authId;
    private long sessionId;
    private ProtoMessage payload;

    public ProtoPackage(BserReader reader) throws IOException {
        super(reader);
    }

    public ProtoPackage(long authId, long sessionId, ProtoMessage payload) {
        this.authId = authId;
        this.sessionId = sessionId;
        this.payload = payload;
    }

    public long getAuthId() {
        return authId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public ProtoMessage getPayload() {
        return payload;
    }

    @Override
    public void writeObject(BserWriter writer) throws IOException {
        writer.writeLong(authId);
        writer.writeLong(sessionId);
        // The message goes straight into the same writer with no length before it, so it must be
        // the last part of the body.
        payload.writeObject(writer);
    }

    @Override
    public ProtoObject readObject(BserReader reader) throws IOException {
        authId = reader.readLong();
        sessionId = reader.readLong();
        // The ProtoMessage reads from the same reader, continuing right after the two ids and
        // consuming the rest.
        payload = new ProtoMessage(reader);
        return this;
    }

    @Override
    public String toString() {
        return "ProtoPackage{" +
                "authId=" + authId +
                ", sessionId=" + sessionId +
                ", payload=" + payload +
                '}';
    }
}
