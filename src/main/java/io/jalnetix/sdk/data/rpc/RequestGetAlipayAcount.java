/*
 * Encodes an RPC request with no fields, answered by its matching response class, so the request
 * is identified only by its header key. parse and serialize do nothing, so the encoded body
 * carries no fields, and fromBytes passes a blank instance to BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetAlipayAcount extends RpcRequest2<ResponseGetAlipayAcount> {
    public static final int HEADER = 0x8b1a;
    public static RequestGetAlipayAcount fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetAlipayAcount(), data);
    }


    public RequestGetAlipayAcount(){

    }


    @Override
    public void parse(BserReader values) throws IOException{
    }

    /**
     * There are no fields to write; the header key alone identifies the request.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException{
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc GetAlipayAcount{";

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
