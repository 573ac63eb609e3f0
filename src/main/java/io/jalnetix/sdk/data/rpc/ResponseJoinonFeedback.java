/*
 * Carries a single bot peer as the body of an RPC response, in BSER field 1, with the same layout
 * as ResponseInterceptFeedback but its own header key. fromBytes passes a fresh instance and the
 * bytes to BserParser.parse. parse and serialize both use field 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class ResponseJoinonFeedback extends RpcResponse {
    public static final int HEADER = 0x88cd;

    public static ResponseJoinonFeedback fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseJoinonFeedback(), data);
    }

    private ApiUserOutPeer botPeer;

    public ResponseJoinonFeedback(ApiUserOutPeer botPeer) {
        this.botPeer = botPeer;
    }

    public ResponseJoinonFeedback() {

    }

    public ApiUserOutPeer getBotPeer() {
        return this.botPeer;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.botPeer = reader.getObj(1, new ApiUserOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // No peer means no output. A null botPeer, as left by the no-argument constructor, makes
        // serialize throw IOException.
        if (this.botPeer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.botPeer);
    }

    @Override
    public String toString() {
        String res = "tuple JoinonFeedback{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
