/*
 * Wraps the result of completing a web action as a single ApiMapValue in Bser field 1 and converts
 * it to and from bytes. fromBytes passes a new empty instance and the data to BserParser.parse,
 * while serialize writes the one field back and fails with an IOException when there is nothing to
 * write.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMapValue;

import java.io.IOException;

public class ResponseCompleteWebaction extends RpcResponse {
    public static final int HEADER = 0x7c;
    public static ResponseCompleteWebaction fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseCompleteWebaction(), data);
    }

    private ApiMapValue result;

    public ResponseCompleteWebaction(ApiMapValue result) {
        this.result = result;
    }

    public ResponseCompleteWebaction() {

    }

    public ApiMapValue getResult() {
        return this.result;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // getObj is used instead of optObj, so field 1 is treated as required when reading.
        this.result = reader.getObj(1, new ApiMapValue());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A response built with the no-argument constructor and never parsed has a null result,
        // which this check rejects.
        if (this.result == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.result);
    }

    @Override
    public String toString() {
        String res = "tuple CompleteWebaction{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
