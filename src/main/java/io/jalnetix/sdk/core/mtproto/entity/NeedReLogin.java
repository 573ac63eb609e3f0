/*
 * ProtoStruct identified by header byte 100 whose body is empty, because readBody and writeBody
 * touch no bytes. The only constructor takes a BserReader, so instances arise from decoding.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class NeedReLogin extends ProtoStruct {

    public static final byte HEADER = 100;

    public NeedReLogin(BserReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {

    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {

    }
}
