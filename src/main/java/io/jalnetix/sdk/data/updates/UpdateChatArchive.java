/*
 * Carries a chat-archive update naming one peer, and converts it to and from Bser fields with the
 * peer nested as an object under field 1. fromBytes feeds a fresh empty instance to BserParser,
 * and parse and serialize use the same field number.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateChatArchive extends MtprotoUpdate{
    public static final int HEADER = 0x5e;
    public static UpdateChatArchive fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateChatArchive(), data);
    }
    private ApiPeer peer;

    public UpdateChatArchive(ApiPeer peer) {
        this.peer = peer;
    }

    public UpdateChatArchive() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.peer = reader.getObj(1, new ApiPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The peer is required: serialize throws a bare IOException before writing anything when
        // it is null.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "update ChatArchive{";
        res += "peer=" + this.peer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
