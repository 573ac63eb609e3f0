/*
 * Wraps an ApiAlipayAcount at field id 1, read and written as optional. fromBytes passes a blank
 * instance and the bytes to BserParser.parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAlipayAcount;

import java.io.IOException;

public class ResponseGetAlipayAcount extends RpcResponse {
    public static final int HEADER = 35611;

    public static ResponseGetAlipayAcount fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetAlipayAcount(), data);
    }

    private ApiAlipayAcount acount;

    public ResponseGetAlipayAcount(ApiAlipayAcount acount) {
        this.acount = acount;
    }

    public ResponseGetAlipayAcount() {

    }

    public ApiAlipayAcount getAcount() {
        return this.acount;
    }

    /**
     * Uses readOptionalObject, so field 1 is read as optional rather than required.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.acount = values.readOptionalObject(1, new ApiAlipayAcount());
    }

    /**
     * When acount is null nothing is written and no exception is raised, matching the optional
     * read in parse.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.acount != null) {
            writer.write(1, this.acount);
        }
    }

    /**
     * Yields only "tuple GetAlipayAcount{}" and never includes the account.
     */
    @Override
    public String toString() {
        String res = "";
        res += "tuple GetAlipayAcount{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
