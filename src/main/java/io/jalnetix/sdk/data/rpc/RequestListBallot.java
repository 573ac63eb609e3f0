/*
 * Builds a paged request for ballots in a community, identified by an ApiCommunityOutPeer that is
 * written as a nested object. The peer is required in both directions: serialize rejects a null
 * one with an IOException, and parse reads it with getObj into a fresh ApiCommunityOutPeer. since
 * and pageSize are primitive and always written, so 0 is sent as a real value rather than left
 * out.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityOutPeer;

import java.io.IOException;

public class RequestListBallot extends RpcRequest2<ResponseListBallot> {

    public static final int HEADER = 0x7DA0;
    public static RequestListBallot fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListBallot(), data);
    }

    private ApiCommunityOutPeer commnity;
    private long since;
    private int pageSize;

    public RequestListBallot(ApiCommunityOutPeer commnity, long since, int pageSize) {
        this.commnity = commnity;
        this.since = since;
        this.pageSize = pageSize;
    }

    public RequestListBallot() {

    }

    public ApiCommunityOutPeer getCommnity() {
        return this.commnity;
    }

    public long getSince() {
        return this.since;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commnity = values.getObj(1, new ApiCommunityOutPeer());
        this.since = values.getLong(2);
        this.pageSize = values.getInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The check runs before any field of this request is passed to the writer.
        if (this.commnity == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.commnity);
        writer.writeLong(2, this.since);
        writer.writeInt(3, this.pageSize);
    }

    @Override
    public String toString() {
        String res = "rpc ListBallot{";
        res += "commnity=" + this.commnity;
        res += ", since=" + this.since;
        res += ", pageSize=" + this.pageSize;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
