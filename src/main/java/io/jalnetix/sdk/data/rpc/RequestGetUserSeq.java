/*
 * Asks for the user's sequence value with an empty body: parse reads nothing and serialize writes
 * nothing. Only the HEADER returned by getHeaderKey tells this request apart from the others.
 * fromBytes still goes through BserParser, the same construction path the other requests use.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetUserSeq extends RpcRequest2<ResponseGetUserSeq> {
    public static final int HEADER = 0x92;

    public static RequestGetUserSeq fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetUserSeq(), data);
    }

    public RequestGetUserSeq() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "rpc GetUserSeq{";
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
