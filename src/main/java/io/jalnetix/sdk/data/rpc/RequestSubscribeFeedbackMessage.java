/*
 * Asks to subscribe to pushed feedback updates, carrying a single access token as field 1, and its
 * reply is a ResponseVoid. serialize throws IOException for a null token. parse reads the token
 * with readString rather than readOptionalString, so it treats the field as always present.
 * fromBytes fills an empty instance through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;

import java.io.IOException;

/**
 * Subscribes to pushed updates of the feedback list.
 */
public class RequestSubscribeFeedbackMessage extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 35190;

    /**
     * Builds an empty request and lets BserParser call parse to set the token.
     */
    public static RequestSubscribeFeedbackMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestSubscribeFeedbackMessage(), data);
    }

    private String accessToken;

    public RequestSubscribeFeedbackMessage(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Empty form for fromBytes; the token stays null until parse runs.
     */
    public RequestSubscribeFeedbackMessage() {

    }

    public String getAccessToken() {
        return this.accessToken;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.accessToken = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The token is the only field, so a null token means nothing at all is written before the
        // exception.
        if (this.accessToken == null) {
            throw new IOException();
        }
        writer.writeString(1, this.accessToken);
    }

    @Override
    public String toString() {
        String res = "rpc SubscribeFeedbackMessage{";
        res += "accessToken=" + this.accessToken;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
