/*
 * Hides the dialog with one peer; the answer is typed as ResponseDialogsOrder. The peer travels as
 * a nested message under tag 1. parse decodes it into a new ApiOutPeer, serialize writes it with
 * writeMessage, and fromBytes runs parse on an empty instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

public class RequestHideDialog extends RpcRequest2<ResponseDialogsOrder> {
    public static final int HEADER = 0xe7;
    private ApiOutPeer peer;

    public static RequestHideDialog fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestHideDialog(), data);
    }

    public RequestHideDialog(ApiOutPeer peer) {
        this.peer = peer;
    }

    public RequestHideDialog() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A fresh ApiOutPeer is supplied as the target that the nested message is read into.
        this.peer = values.readMessage(1, new ApiOutPeer());
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer stops serialize with IOException before the nested message is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "rpc HideDialog{";
        res += "peer=" + this.peer;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
