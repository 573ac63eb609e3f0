/*
 * Carries a chat-clear update for one peer and maps it to and from Bser, storing the peer as a
 * nested ApiPeer object in field 1. fromBytes passes an empty instance and the bytes to
 * BserParser. parse and serialize must keep using field 1 for a round trip to work.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateChatClear extends MtprotoUpdate{
    public static final int HEADER = 0x2f;
    public static UpdateChatClear fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateChatClear(), data);
    }
    private ApiPeer peer;

    public UpdateChatClear(ApiPeer peer) {
        this.peer = peer;
    }

    public UpdateChatClear() {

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
        // Field 1 is mandatory, so a null peer makes serialize fail with an IOException and
        // nothing is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "update ChatClear{";
        res += "peer=" + this.peer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
