/*
 * Wraps the reply to entering an organization as a single required ApiCommunity at field id 1.
 * fromBytes passes a blank instance and the bytes to BserParser.parse, and parse and serialize
 * both use id 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class ResponseEnterOrg extends RpcResponse {
    public static final int HEADER = 30083;

    public static ResponseEnterOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseEnterOrg(), data);
    }

    private ApiCommunity myComm;

    public ResponseEnterOrg(ApiCommunity myComm) {
        this.myComm = myComm;
    }

    public ResponseEnterOrg() {

    }

    public ApiCommunity getMyComm() {
        return this.myComm;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.myComm = values.readObject(1, new ApiCommunity());
    }

    /**
     * A null myComm raises IOException before anything is written. So an instance made with the
     * no-argument constructor and never parsed cannot be serialized.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.myComm == null) {
            throw new IOException();
        }
        writer.write(1, this.myComm);
    }

    /**
     * Returns only the fixed text "tuple EnterOrg{}", without any field values.
     */
    @Override
    public String toString() {
        String res = "";
        res += "tuple EnterOrg{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
