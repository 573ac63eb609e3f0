/*
 * Carries a session-lost message with an empty body, so only the type byte from getHeader tells it
 * apart. Both constructors leave nothing to set.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Server tells that the session is gone; the client then publishes session id 0. Has header 0x0E
 * and no fields.
 */
public class SessionLost extends ProtoStruct {

    public static final byte HEADER = 0x0E;

    public SessionLost(BserReader reader) throws IOException {
        super(reader);
    }

    public SessionLost() {
    }

    /**
     * The body is empty on both sides: nothing is written here and nothing is read in readBody.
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
