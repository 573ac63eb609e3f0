/*
 * Wraps one boolean result as BSER field 1 for RPC replies. fromBytes decodes it through parse,
 * and serialize always writes it.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseBool extends RpcResponse {

    public static final int HEADER = 209;
    public static ResponseBool fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseBool(), data);
    }

    /**
     * Primitive, so an instance made by the no-arg constructor that was never parsed reads false.
     */
    private boolean value;

    public ResponseBool(boolean value) {
        this.value = value;
    }

    public ResponseBool() {

    }

    public boolean value() {
        return this.value;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.value = values.readBool(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A primitive field cannot be null, so it is written without a check.
        writer.write(1, this.value);
    }

    @Override
    public String toString() {
        String res = "response Bool{";
        res += "value=" + this.value;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
