/*
 * Pairs a peer with a long rid as an RPC request whose reply type is ResponseSeq. serialize writes
 * the peer as tag 1 and rid as tag 2, and parse reads both tags back in the same order. fromBytes
 * builds an instance by parsing into an empty one.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class RequestRevokeMessage extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 0x8156;

    private ApiOutPeer peer;
    /**
     * Primitive long: it defaults to 0 and is written on every call, so 0 can't be told apart from
     * an unset value.
     */
    private long rid;

    public static RequestRevokeMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRevokeMessage(), data);
    }

    public RequestRevokeMessage(ApiOutPeer peer, long rid) {
        this.peer = peer;
        this.rid = rid;
    }

    public RequestRevokeMessage() {
    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getRid() {
        return this.rid;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.peer = reader.getObj(1, new ApiOutPeer());
        this.rid = reader.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the peer is checked for null; if it is missing, IOException is thrown before either
        // tag is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.rid);
    }

    @Override
    public String toString() {
        String res = "rpc RevokeMessage{";
        res += "peer=" + this.peer;
        res += ", rid=" + this.rid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
