/*
 * Encodes a field-less RPC request, answered by its matching response class. Its header key is its
 * only content: parse reads nothing, serialize writes nothing, and fromBytes hands a blank
 * instance to BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetAlipayAuthParams extends RpcRequest2<ResponseGetAlipayAuthParams> {
    /**
     * Key returned by getHeaderKey; with no body fields, it is what tells this request apart from
     * others.
     */
    public static final int HEADER = 0x8b10;
    public static RequestGetAlipayAuthParams fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetAlipayAuthParams(), data);
    }


    public RequestGetAlipayAuthParams(){

    }


    /**
     * There is nothing to read, so every instance is identical.
     */
    @Override
    public void parse(BserReader values) throws IOException{
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc GetAlipayAuthParams{";

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
