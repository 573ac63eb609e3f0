/*
 * ProtoStruct marked by header byte 0x11 with an empty body: readBody and writeBody read and write
 * nothing. It can only be created from a BserReader, so its meaning lies entirely in the header
 * value.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class AuthIdInvalid extends ProtoStruct {

    public static final byte HEADER = 0x11;

    public AuthIdInvalid(BserReader reader) throws IOException {
        super(reader);
    }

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
