/*
 * Encodes an RPC request that names one dialog by its ApiOutPeer, answered with
 * ResponseDialogsOrder. The peer is nested object field 1; serialize requires it and parse fills
 * it into a fresh ApiOutPeer. fromBytes lets BserParser populate a blank instance from raw bytes.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

/**
 * Favourite dialog
 */
public class RequestFavouriteDialog extends RpcRequest2<ResponseDialogsOrder> {
    /**
     * Value that getHeaderKey returns for this request type.
     */
    public static final int HEADER = 0xe0;

    public static RequestFavouriteDialog fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestFavouriteDialog(), data);
    }

    private ApiOutPeer peer;

    public RequestFavouriteDialog(ApiOutPeer peer) {
        this.peer = peer;
    }

    public RequestFavouriteDialog() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.getObj(1, new ApiOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Without a peer there is nothing to send, so serialization stops with IOException.
        if (this.peer == null) throw new IOException();
        writer.writeObject(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc FavouriteDialog{peer=" + this.peer;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
