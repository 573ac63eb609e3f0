/*
 * Completes a web action by sending an action hash under tag 1 and a completion URI under tag 2,
 * and expects a ResponseCompleteWebaction in reply. Both strings are required. parse reads each
 * one with readString, and serialize throws IOException if either is null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestCompleteWebaction extends RpcRequest2<ResponseCompleteWebaction> {
    public static final int HEADER = 123;

    public static RequestCompleteWebaction fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestCompleteWebaction(), data);
    }

    private String actionHash;
    private String completeUri;

    public RequestCompleteWebaction(String actionHash, String completeUri) {
        this.actionHash = actionHash;
        this.completeUri = completeUri;
    }

    public RequestCompleteWebaction() {

    }

    public String getActionHash() {
        return this.actionHash;
    }

    public String getCompleteUri() {
        return this.completeUri;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.actionHash = values.readString(1);
        this.completeUri = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The checks run in tag order. If only completeUri is null, tag 1 has already gone to the
        // writer when the exception is thrown.
        if (this.actionHash == null) {
            throw new IOException();
        }
        writer.writeString(1, this.actionHash);
        if (this.completeUri == null) {
            throw new IOException();
        }
        writer.writeString(2, this.completeUri);
    }

    @Override
    public String toString() {
        // Only completeUri appears in the printed form, and actionHash is left out of it.
        String res = "rpc CompleteWebaction{";
        res += "completeUri=" + this.completeUri;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
