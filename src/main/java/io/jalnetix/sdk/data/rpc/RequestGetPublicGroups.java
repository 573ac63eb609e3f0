/*
 * Represents a public group listing request with no parameters. parse and serialize are empty, so
 * an instance carries only its type through getHeaderKey.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetPublicGroups extends RpcRequest2<ResponseGetPublicGroups> {
    public static final int HEADER = 0xC9;
    /**
     * The parser still runs here, but with an empty parse the result holds no state beyond a new
     * instance.
     */
    public static RequestGetPublicGroups fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetPublicGroups(), data);
    }

    public RequestGetPublicGroups() {

    }

    @Override
    public void parse(BserReader values) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }

    @Override
    public String toString() {
        String res = "rpc GetPublicGroups{";
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
