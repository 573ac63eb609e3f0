/*
 * Sends a request with no fields and expects a ResponseBool in reply. The header key alone
 * identifies the request, so the encoded body is empty.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestCheckUserPhone extends RpcRequest2<ResponseBool> {
    public static final int HEADER = 34042;

    public static RequestCheckUserPhone fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCheckUserPhone(), data);
    }

    public RequestCheckUserPhone() {

    }

    /**
     * There are no tags to read, so fromBytes returns an instance no different from one built with
     * the no-argument constructor.
     */
    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "rpc CheckUserPhone{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
