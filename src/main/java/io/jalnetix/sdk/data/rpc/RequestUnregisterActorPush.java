/*
 * Carries one endpoint string for a request paired with ResponseVoid, read from and written to
 * Bser field 1, with HEADER returned by getHeaderKey.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

//注销push
public class RequestUnregisterActorPush extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0xa4b;

    public static RequestUnregisterActorPush fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUnregisterActorPush(), data);
    }

    /**
     * Required when serializing; parse fills it from field 1, and the constructor stores it as
     * given with no check.
     */
    private String endpoint;

    public RequestUnregisterActorPush(String endpoint) {
        this.endpoint = endpoint;
    }

    public RequestUnregisterActorPush() {

    }

    public String getEndpoint() {
        return this.endpoint;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.endpoint = values.getString(1);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null endpoint throws an IOException before the writer receives the field.
        if (this.endpoint == null) {
            throw new IOException();
        }
        writer.writeString(1, this.endpoint);

    }

    @Override
    public String toString() {
        // A null endpoint appears here as the text null.
        String res = "rpc UnregisterActorPush{"
                + "endpoint=" + this.endpoint
                + "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
