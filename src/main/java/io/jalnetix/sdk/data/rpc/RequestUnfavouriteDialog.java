/*
 * Carries one generic ApiOutPeer for a request whose reply type is ResponseDialogsOrder, kept as
 * nested Bser field 1 in both parse and serialize, with HEADER given by getHeaderKey.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

//取消收藏
public class RequestUnfavouriteDialog extends RpcRequest2<ResponseDialogsOrder> {
    public static final int HEADER = 0xe3;

    public static RequestUnfavouriteDialog fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnfavouriteDialog(), data);
    }

    private ApiOutPeer peer;

    public RequestUnfavouriteDialog(ApiOutPeer peer) {
        this.peer = peer;
    }

    public RequestUnfavouriteDialog() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // readObject decodes field 1 into the new ApiOutPeer passed to it.
        this.peer = values.readObject(1, new ApiOutPeer());
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer is rejected with an IOException before anything reaches the writer.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);

    }

    @Override
    public String toString() {
        // The peer's own toString supplies its part of the text.
        String res = "rpc UnfavouriteDialog{" + "peer=" + this.peer
                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
