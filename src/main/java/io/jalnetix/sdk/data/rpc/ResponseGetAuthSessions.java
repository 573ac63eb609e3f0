/*
 * Reply to a sessions query with an empty body: parse and serialize read and write no fields, so
 * the instance is known only by its type and the key from getHeaderKey.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;

import java.io.IOException;

/**
 * Reply with the sessions of the user; the client reads nothing from it.
 */
public class ResponseGetAuthSessions extends RpcResponse {

    public static final int HEADER = 81;

    /**
     * Builds the reply through BserParser, though parse keeps nothing from the data.
     */
    public static ResponseGetAuthSessions fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetAuthSessions(), data);
    }

    public ResponseGetAuthSessions() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        // Prints just the type name with empty braces, as there are no fields to show.
        String res = "tuple GetAuthSessions{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
