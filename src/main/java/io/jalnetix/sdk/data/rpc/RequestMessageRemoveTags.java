/*
 * Picks one message by out peer (object field 1) and rid (long field 2), and lists tag ids as
 * repeated string field 3, for a void reply. serialize and parse use the same numbering, and
 * fromBytes decodes through BserParser. Tags here are plain id strings, unlike
 * RequestMessageSetTags, which sends whole ApiMessageTag objects.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;
import java.util.List;

/**
 * Removes tags, given by id, from one message.
 */
public class RequestMessageRemoveTags extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 33010;

    public static RequestMessageRemoveTags fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestMessageRemoveTags(), data);
    }

    private ApiOutPeer peer;
    /**
     * Together with peer, rid picks the message the tags are removed from.
     */
    private long rid;
    private List<String> tagIds;

    public RequestMessageRemoveTags(ApiOutPeer peer, long rid, List<String> tagIds) {
        this.peer = peer;
        this.rid = rid;
        this.tagIds = tagIds;
    }

    public RequestMessageRemoveTags() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    public List<String> getTagIds() {
        return this.tagIds;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiOutPeer());
        this.rid = values.readLong(2);
        // The list returned by getRepeatedString is used directly as tagIds.
        this.tagIds = values.getRepeatedString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.rid);
        // Written with writeRepeatedString, the counterpart of getRepeatedString in parse. Each id
        // is one occurrence of field 3, in list order.
        writer.writeRepeatedString(3, this.tagIds);
    }

    @Override
    public String toString() {
        String res = "rpc MessageRemoveTags{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += ", tagIds=" + this.tagIds;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
