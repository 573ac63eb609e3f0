/*
 * Represents a request with no fields, paired with ResponseVoid: parse reads nothing and serialize
 * writes nothing, so the request is identified only by the HEADER value that getHeaderKey returns.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestTerminateAllSessions extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0x53;

    /**
     * The bytes are handed with a fresh instance to BserParser.parse; because parse ignores the
     * reader, the result holds no state.
     */
    public static RequestTerminateAllSessions fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestTerminateAllSessions(), data);
    }

    public RequestTerminateAllSessions() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {

    }

    @Override
    public String toString() {
        return "rpc TerminateAllSessions{"    + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
