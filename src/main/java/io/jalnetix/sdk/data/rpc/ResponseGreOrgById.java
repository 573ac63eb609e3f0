/*
 * Wraps a reply holding an optional community record in BSER field 1. fromBytes gives
 * BserParser.parse a blank instance, and parse reads comm with readOptObject into a new
 * ApiCommunity. serialize writes comm only when it is set, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class ResponseGreOrgById extends RpcResponse {

    public static final int HEADER = 0x758b;
    public static ResponseGreOrgById fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGreOrgById(), data);
    }

    /**
     * Optional, so callers should expect null here.
     */
    private ApiCommunity comm;

    public ResponseGreOrgById(ApiCommunity comm) {
        this.comm = comm;
    }

    public ResponseGreOrgById() {

    }

    public ApiCommunity getComm() {
        return this.comm;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A new ApiCommunity is handed over as the object that readOptObject decodes into.
        this.comm = values.readOptObject(1, new ApiCommunity());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null comm leaves field 1 out rather than raising an error.
        if (this.comm != null) {
            writer.write(1, this.comm);
        }
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append("tuple GreOrgById{");
        res.append("}");
        return res.toString();
    }
}
