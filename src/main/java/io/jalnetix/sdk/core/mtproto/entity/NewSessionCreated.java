/*
 * Holds the session id the server assigns and converts it to and from its wire form: the header
 * byte followed by one 8-byte big-endian long, with the header written and checked by ProtoStruct.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Server's answer to SessionHello; the client uses this session id from then on. Body: int64 sessionId.
 */
public class NewSessionCreated extends ProtoStruct {

    public static final byte HEADER = 0x0D;

    private long sessionId;

    public NewSessionCreated(BserReader reader) throws IOException {
        super(reader);
    }

    public NewSessionCreated(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeLong(sessionId);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        // ProtoStruct has already read and checked the header byte, so the body starts at the id.
        sessionId = reader.readLong();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "NewSessionCreated{" +
                "sessionId=" + sessionId +
                '}';
    }
}
