/*
 * Wraps one ApiCommunity as the request that is answered with ResponseCreateOrUpdateOrg, with that
 * single field sent under tag 1. fromBytes turns bytes back into an instance through parse.
 * serialize refuses to write while org is null, which is the state after the no-argument
 * constructor until something is parsed.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class RequestCreateOrUpdateOrg extends RpcRequest2<ResponseCreateOrUpdateOrg> {
    public static final int HEADER = 0x7532;
    public static RequestCreateOrUpdateOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCreateOrUpdateOrg(), data);
    }

    private ApiCommunity org;

    public RequestCreateOrUpdateOrg(ApiCommunity org) {
        this.org = org;
    }

    public RequestCreateOrUpdateOrg() {

    }

    public ApiCommunity getOrg() {
        return this.org;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        // Tag 1 must match the tag serialize writes, or org is lost when the bytes are read back
        // through fromBytes.
        this.org = values.readMessage(1, new ApiCommunity());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.org == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.org);
    }

    @Override
    public String toString() {
        String res = "rpc CreateOrUpdateOrg{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
