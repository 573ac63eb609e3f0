/*
 * Asks for sign-out and carries no body: parse and serialize touch no fields, so the request is
 * told apart only by the key from getHeaderKey, and its reply is a ResponseVoid.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;

import java.io.IOException;

/**
 * Ends the session of the current user.
 */
public class RequestSignOut extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 84;

    /**
     * parse reads nothing, so the parsed instance carries nothing beyond its type.
     */
    public static RequestSignOut fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestSignOut(), data);
    }

    public RequestSignOut() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        // Prints just the type name with empty braces, since there are no fields to show.
        String res = "rpc SignOut{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
