/*
 * Represents a request for the list of trusted devices that takes no parameters, so parse and
 * serialize do nothing and the encoded body is empty. fromBytes still runs the bytes through
 * BserParser into a new instance. getHeaderKey returns HEADER, the only value that identifies this
 * request.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestListTrustDevices extends RpcRequest2<ResponseListTrustDevices> {

    public static final int HEADER = 0x7152;
    public static RequestListTrustDevices fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListTrustDevices(), data);
    }

    public RequestListTrustDevices() {
    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "rpc ListTrustDevices{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
