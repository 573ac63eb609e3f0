/*
 * Reply to a change in dialog order with an empty body: parse and serialize touch no fields, so
 * the instance carries only its type and the key from getHeaderKey.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;

import java.io.IOException;

/**
 * Reply to a change of the dialog order; the client reads nothing from it.
 */
public class ResponseDialogsOrder extends RpcResponse {

    public static final int HEADER = 235;

    /**
     * Produces an empty reply, since parse reads no fields from the data.
     */
    public static ResponseDialogsOrder fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseDialogsOrder(), data);
    }

    public ResponseDialogsOrder() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        // Prints just the type name with empty braces, because there are no fields.
        String res = "tuple DialogsOrder{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
