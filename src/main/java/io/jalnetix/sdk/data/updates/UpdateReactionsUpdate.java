/*
 * Carries an update listing the reactions on one message in a peer's chat, as Bser fields for the
 * peer, a long rid and a list of reaction messages. fromBytes fills an empty instance through
 * parse. serialize writes the fields back under the same numbers 1 to 3.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessageReaction;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateReactionsUpdate extends MtprotoUpdate {
    /**
     * Header key that getHeaderKey returns to tag this update type.
     */
    public static final int HEADER = 0xde;
    public static UpdateReactionsUpdate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateReactionsUpdate(), data);
    }
    private ApiPeer peer;
    private long rid;
    private List<ApiMessageReaction> reactions;
    public UpdateReactionsUpdate(ApiPeer peer,long rid,List<ApiMessageReaction> reactions) {
        this.peer = peer;
        this.rid = rid;
        this.reactions = reactions;
    }
    public UpdateReactionsUpdate() {
 }
    public ApiPeer getPeer() {
        return this.peer;
    }
    public long getRid() {
        return this.rid;
    }
    public List<ApiMessageReaction> getReactions() {
        return this.reactions;
    }
    @Override
    public void parse(BserReader reader) throws IOException {
        this.peer = reader.readMessage(1, new ApiPeer());
        this.rid = reader.readLong(2);
        // The list is prefilled with one blank ApiMessageReaction per element counted in field 3,
        // and readList receives it as the target for decoding; the returned list becomes the
        // field. For example, a count of 3 gives three blank entries, and a count of 0 leaves the
        // list empty.
        List<ApiMessageReaction> _reactions = new ArrayList<ApiMessageReaction>();
        for (int i = 0; i < reader.readCount(3); i++) {
            _reactions.add(new ApiMessageReaction());
        }
        this.reactions = reader.readList(3, _reactions);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only peer is checked here. reactions goes straight to writeMessages, after fields 1 and
        // 2 are written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
        writer.writeLong(2, this.rid);
        writer.writeMessages(3, this.reactions);
    }

    @Override
    public String toString() {
        String res = "update ReactionsUpdate{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += ", reactions=" + this.reactions;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateReactionsUpdate.HEADER;
    }
}
