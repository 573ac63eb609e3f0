/*
 * Describes a request with three required strings answered with ResponseVoid under HEADER 2635:
 * token, appId and clientBrand in fields 1, 2 and 3. parse reads the three fields in that order.
 * serialize checks and writes each one in the same order.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestUnregisterJalnetixPush extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 2635;
    public static RequestUnregisterJalnetixPush fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnregisterJalnetixPush(), data);
    }

    /**
     * token, appId and clientBrand use field numbers 1, 2 and 3 in both parse and serialize, so
     * renumbering only one side breaks the round trip.
     */
    private String token;
    private String appId;
    private String clientBrand;

    public RequestUnregisterJalnetixPush(String token, String appId, String clientBrand) {
        this.token = token;
        this.appId = appId;
        this.clientBrand = clientBrand;
    }

    public RequestUnregisterJalnetixPush() {

    }

    public String getToken() {
        return this.token;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getClientBrand() {
        return this.clientBrand;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.token = values.readString(1);
        this.appId = values.readString(2);
        this.clientBrand = values.readString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each field is checked just before it is written. A null appId therefore throws after
        // field 1 has already gone to the writer, and a null clientBrand throws after fields 1 and
        // 2, leaving the writer with partial output.
        if (this.token == null) {
            throw new IOException();
        }
        writer.writeString(1, this.token);
        if (this.appId == null) {
            throw new IOException();
        }
        writer.writeString(2, this.appId);
        if (this.clientBrand == null) {
            throw new IOException();
        }
        writer.writeString(3, this.clientBrand);
    }

    @Override
    public String toString() {
        // Only token is printed: a request with token "t", appId "a" and clientBrand "b" renders
        // as "rpc UnregisterJalnetixPush{token=t}".
        String res = "rpc UnregisterJalnetixPush{";
        res += "token=" + this.token;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
