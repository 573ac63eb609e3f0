/*
 * Reply to a call with an empty body: parse and serialize touch no fields, so only its type and
 * the key from getHeaderKey distinguish it.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;

import java.io.IOException;

/**
 * Reply to a call request; the client reads nothing from it.
 */
public class ResponseDoCall extends RpcResponse {

    public static final int HEADER = 2598;

    /**
     * Yields an empty reply, because parse takes nothing from the bytes.
     */
    public static ResponseDoCall fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseDoCall(), data);
    }

    public ResponseDoCall() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        // Prints just the type name with empty braces, since nothing else is stored.
        String res = "tuple DoCall{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
