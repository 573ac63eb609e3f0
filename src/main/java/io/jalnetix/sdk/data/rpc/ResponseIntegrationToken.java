/*
 * Holds a reply made of two strings, token and url, in BSER fields 1 and 2. fromBytes passes a
 * blank instance to BserParser.parse, which calls parse to read both. serialize requires both,
 * checking each just before writing it, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseIntegrationToken extends RpcResponse {

    public static final int HEADER = 0xb7;
    public static ResponseIntegrationToken fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseIntegrationToken(), data);
    }

    /**
     * Both strings stay null until parse assigns them, when the no-argument constructor was used.
     */
    private String token;
    private String url;

    public ResponseIntegrationToken(String token, String url) {
        this.token = token;
        this.url = url;
    }

    public ResponseIntegrationToken() {

    }

    public String getToken() {
        return this.token;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Read in field order 1 then 2.
        this.token = values.readString(1);
        this.url = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null token throws an IOException before anything is written; a null url throws only
        // after token has already been written to field 1.
        if (this.token == null) {
            throw new IOException();
        }
        writer.write(1, this.token);
        if (this.url == null) {
            throw new IOException();
        }
        writer.write(2, this.url);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        // The text begins with "response" and includes neither string.
        res.append("response IntegrationToken{");
        res.append("}");
        return res.toString();
    }
}
