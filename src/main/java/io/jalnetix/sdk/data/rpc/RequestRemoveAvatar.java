/*
 * Carries an avatar removal call with no payload, typed with ResponseSeq. parse and serialize are
 * empty, so the encoded body has no fields, and the header constant from getHeaderKey alone
 * distinguishes this call.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRemoveAvatar extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0x5b;
    public static RequestRemoveAvatar fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRemoveAvatar(), data);
    }

    public RequestRemoveAvatar() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    /**
     * There is nothing to write, as the class holds no fields.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "rpc RemoveAvatar{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
