/*
 * Wraps a single user peer for a request paired with ResponseSeq, decoded from and encoded to Bser
 * field 1 as a nested ApiUserOutPeer, with getHeaderKey returning HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

//取消黑名单
public class RequestUnblockUser extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0xa4d;

    public static RequestUnblockUser fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnblockUser(), data);
    }

    private ApiUserOutPeer peer;

    public RequestUnblockUser(ApiUserOutPeer peer) {
        this.peer = peer;
    }

    public RequestUnblockUser() {

    }

    public ApiUserOutPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A new empty ApiUserOutPeer is passed as the object that readObject decodes field 1 into.
        this.peer = values.readObject(1, new ApiUserOutPeer());
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The peer is required; a null peer throws an IOException before the writer receives
        // anything.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);

    }

    @Override
    public String toString() {
        // The peer's own toString supplies its part of the text.
        String res = "rpc UnblockUser{" + "peer=" + this.peer
                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
