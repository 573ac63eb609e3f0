/*
 * Wraps a single app id string as a request answered by ResponseGetMyCustomerServiceTeam, encoded
 * as Bser string field 1. parse and serialize use the same tag, and serialize refuses a null id.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetMyCustomerServiceTeam extends RpcRequest2<ResponseGetMyCustomerServiceTeam> {
    public static final int HEADER = 0x7A96;
    public static RequestGetMyCustomerServiceTeam fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetMyCustomerServiceTeam(), data);
    }

    private String appId;

    public RequestGetMyCustomerServiceTeam(String appId) {
        this.appId = appId;
    }

    public RequestGetMyCustomerServiceTeam() {

    }

    public String getAppId() {
        return this.appId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.appId = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A request made with the no-argument constructor and never parsed has a null id, so
        // serializing it throws IOException here.
        if (this.appId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.appId);

    }

    @Override
    public String toString() {
        // The app id is not included in the text form.
        String res = "rpc GetMyCustomerServiceTeam{";
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
