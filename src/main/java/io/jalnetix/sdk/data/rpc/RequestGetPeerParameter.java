/*
 * Asks for a parameter value by string key and peer, stored in Bser fields 1 and 2. Both are
 * optional: serialize leaves a null field out, and parse reads a missing one back as null, so
 * either part may be absent.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

public class RequestGetPeerParameter extends RpcRequest2<ResponseGetPeerParameter> {
    public static final int HEADER = 0x8CBE;
    public static RequestGetPeerParameter fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetPeerParameter(), data);
    }

    private String key;
    private ApiPeer peer;

    public RequestGetPeerParameter(String key, ApiPeer peer) {
        this.key = key;
        this.peer = peer;
    }

    public RequestGetPeerParameter() {

    }

    public String getKey() {
        return this.key;
    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.key = values.optString(1);
        // The fresh ApiPeer is the object that the nested record at tag 2 is decoded into.
        this.peer = values.optObj(2, new ApiPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.key != null) {
            writer.writeString(1, this.key);
        }
        if (this.peer != null) {
            // The peer is written as a nested object under tag 2, not as a flat value.
            writer.writeObject(2, this.peer);
        }

    }

    @Override
    public String toString() {
        // Neither the key nor the peer appears in the text form.
        String res = "rpc GetPeerParameter{";
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
