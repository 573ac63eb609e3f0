/*
 * Carries a session-opening message with an empty body, so only the type byte from getHeader tells
 * it apart. Both constructors leave nothing to set.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Opens a session; sent encrypted under a random session id, answered by NewSessionCreated. Has
 * header 0x0C and no fields.
 */
public class SessionHello extends ProtoStruct {

    public static final byte HEADER = 0x0C;

    public SessionHello(BserReader reader) throws IOException {
        super(reader);
    }

    public SessionHello() {
    }

    /**
     * Nothing is written, and readBody reads nothing, so the two stay in step.
     */
    @Override
    protected void writeBody(BserWriter writer) throws IOException {

    }

    @Override
    protected void readBody(BserReader reader) throws IOException {

    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }
}
