/*
 * Represents a parameters request with no body: parse reads nothing and serialize writes nothing,
 * so only its type, reported through getHeaderKey, sets it apart.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetParameters extends RpcRequest2<ResponseGetParameters> {
    public static final int HEADER = 0x86;
    public static RequestGetParameters fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetParameters(), data);
    }

    public RequestGetParameters() {

    }

    /**
     * No fields are read from values, so a parsed instance has the same state as a new one.
     */
    @Override
    public void parse(BserReader values) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }

    @Override
    public String toString() {
        String res = "rpc GetParameters{";
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
