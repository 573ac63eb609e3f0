/*
 * Requests the vote weight with an empty body: parse and serialize do nothing. The request is
 * identified only by the HEADER that getHeaderKey returns. fromBytes still routes through
 * BserParser, the same construction path the other requests use.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetVoteWeight extends RpcRequest2<ResponseGetVoteWeight> {
    public static final int HEADER = 0x75c6;

    public static RequestGetVoteWeight fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetVoteWeight(), data);
    }

    public RequestGetVoteWeight() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "rpc GetVoteWeight{";
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
