/*
 * Request typed to ResponseGetAuthSessions that has no fields at all. parse reads nothing and
 * serialize writes nothing, so getHeaderKey, returning 80, is the only thing that sets it apart
 * from other requests. fromBytes therefore yields an instance with no state to restore.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetAuthSessions extends RpcRequest2<ResponseGetAuthSessions> {

    public static final int HEADER = 80;

    public static RequestGetAuthSessions fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetAuthSessions(), data);
    }

    public RequestGetAuthSessions() {

    }


    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "rpc GetAuthSessions{";
        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
