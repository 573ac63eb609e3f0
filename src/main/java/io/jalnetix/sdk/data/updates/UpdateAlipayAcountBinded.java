/*
 * Carries one nested account message as a server update that can be rebuilt from bytes or written
 * back out. fromBytes hands a fresh empty instance to BserParser, which drives parse. serialize
 * writes the same field number 1 that parse reads, so the two stay symmetric.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAlipayAcount;

import java.io.IOException;

public class UpdateAlipayAcountBinded extends MtprotoUpdate {

    /**
     * Value that getHeaderKey reports for this update type.
     */
    public static final int HEADER = 0x8b1f;

    /**
     * Uses the no-argument constructor so that parse can fill the field afterwards.
     */
    public static UpdateAlipayAcountBinded fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAlipayAcountBinded(), data);
    }

    private ApiAlipayAcount aliAcount;

    public UpdateAlipayAcountBinded(ApiAlipayAcount aliAcount) {
        this.aliAcount = aliAcount;
    }

    public UpdateAlipayAcountBinded() {

    }

    public ApiAlipayAcount getAliAcount() {
        return this.aliAcount;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.aliAcount = reader.readMessage(1, new ApiAlipayAcount());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null account makes serialization fail with a message-less IOException before anything
        // is written.
        if (this.aliAcount == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.aliAcount);
    }

    @Override
    public String toString() {
        return "update AlipayAcountBinded{}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
