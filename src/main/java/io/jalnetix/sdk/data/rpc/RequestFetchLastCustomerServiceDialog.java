/*
 * Encodes an RPC request carrying one appId string, answered with
 * ResponseFetchLastCustomerServiceDialog. The id is string field 1: serialize requires it and
 * writes it, parse reads it, and fromBytes hands BserParser a blank instance to fill.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestFetchLastCustomerServiceDialog extends RpcRequest2<ResponseFetchLastCustomerServiceDialog> {
    public static final int HEADER = 0x89da;

    public static RequestFetchLastCustomerServiceDialog fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestFetchLastCustomerServiceDialog(), data);
    }

    private String appId;

    public RequestFetchLastCustomerServiceDialog(String appId) {
        this.appId = appId;
    }

    public RequestFetchLastCustomerServiceDialog() {

    }

    public String getAppId() {
        return this.appId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.appId = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // appId must be set; a null id throws IOException before field 1 is written.
        if (this.appId == null) throw new IOException();
        writer.writeString(1, this.appId);
    }

    @Override
    public String toString() {
        String res = "";
        // Prints only the request name with empty braces; appId is not included.
        res += "rpc FetchLastCustomerServiceDialog{";

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
