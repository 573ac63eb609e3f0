/*
 * Wraps a peer as an RPC request whose reply type is ResponseIntegrationToken. serialize writes
 * the peer as an object under tag 1, and parse reads it back into a new ApiOutPeer. fromBytes ties
 * these together by parsing into an empty instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class RequestRevokeIntegrationToken extends RpcRequest2<ResponseIntegrationToken> {

    public static final int HEADER = 0xb8;

    /**
     * Typed as the general ApiOutPeer; nothing in this class checks that it names a group.
     */
    private ApiOutPeer groupPeer;

    public static RequestRevokeIntegrationToken fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRevokeIntegrationToken(), data);
    }

    public RequestRevokeIntegrationToken(ApiOutPeer groupPeer) {
        this.groupPeer = groupPeer;
    }

    public RequestRevokeIntegrationToken() {
    }

    public ApiOutPeer getGroupPeer() {
        return this.groupPeer;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.groupPeer = reader.getObj(1, new ApiOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer throws IOException before anything is written.
        if (this.groupPeer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.groupPeer);
    }

    @Override
    public String toString() {
        String res = "rpc RevokeIntegrationToken{";
        res += "groupPeer=" + this.groupPeer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
