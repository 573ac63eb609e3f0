/*
 * Request for an integration token tied to a group peer, answered with ResponseIntegrationToken.
 * The peer is an ApiOutPeer object in field 1. parse reads it into a fresh ApiOutPeer, and
 * serialize requires it to be set. fromBytes builds the instance by running parse through
 * BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

/**
 * Rpc 获取Token的RPC
 */
public class RequestGetIntegrationToken extends RpcRequest2<ResponseIntegrationToken> {
    public static final int HEADER = 182;
    private ApiOutPeer groupPeer;

    public static RequestGetIntegrationToken fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetIntegrationToken(), data);
    }

    public RequestGetIntegrationToken(ApiOutPeer groupPeer) {
        this.groupPeer = groupPeer;
    }

    /**
     * Leaves groupPeer null, so serialize fails until parse or the other constructor has set it.
     */
    public RequestGetIntegrationToken() {
    }

    public ApiOutPeer getGroupPeer() {
        return this.groupPeer;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.groupPeer = reader.getObj(1, new ApiOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null peer throws IOException instead of writing a request without field 1.
        if (this.groupPeer == null) {
            throw new IOException();
        } else {
            writer.writeObject(1, this.groupPeer);
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetIntegrationToken{";
        res += "groupPeer=" + this.groupPeer;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
