/*
 * Carries a single bot peer as the body of an RPC response, kept under BSER field 1. fromBytes
 * hands a fresh empty instance and the bytes to BserParser.parse and returns its result. parse
 * fills botPeer from field 1, and serialize writes it back under the same number, so both sides
 * must keep that number in step.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class ResponseInterceptFeedback extends RpcResponse {
    public static final int HEADER = 0x8931;

    public static ResponseInterceptFeedback fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseInterceptFeedback(), data);
    }

    private ApiUserOutPeer botPeer;

    public ResponseInterceptFeedback(ApiUserOutPeer botPeer) {
        this.botPeer = botPeer;
    }

    public ResponseInterceptFeedback() {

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
        // A null peer is refused with IOException rather than written. The no-argument constructor
        // leaves the peer null until parse runs.
        if (this.botPeer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.botPeer);
    }

    @Override
    public String toString() {
        String res = "tuple InterceptFeedback{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
