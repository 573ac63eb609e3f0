/*
 * Carries a drop-cache update for a single peer and maps it to and from Bser, nesting the peer as
 * an ApiPeer object under field 1. fromBytes gives BserParser a fresh empty instance to fill, and
 * getHeaderKey returns HEADER as the key for this update type.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class UpdateChatDropCache extends MtprotoUpdate{
    public static final int HEADER = 0xa82;
    public static UpdateChatDropCache fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateChatDropCache(), data);
    }
    private ApiPeer peer;

    public UpdateChatDropCache(ApiPeer peer) {
        this.peer = peer;
    }

    public UpdateChatDropCache() {

    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // A new ApiPeer is supplied for getObj to read field 1 into.
        this.peer = reader.getObj(1, new ApiPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer aborts serialize with an IOException before field 1 is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "update ChatDropCache{";
        res += "peer=" + this.peer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
