/*
 * Carries a reply made of three strings, uri, regexp and actionHash, in BSER fields 1, 2 and 3.
 * fromBytes lets BserParser.parse fill a blank instance through parse, which reads the fields in
 * order. serialize requires all three, checking each just before writing it, and getHeaderKey
 * returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseInitWebaction extends RpcResponse {

    public static final int HEADER = 0x75;
    public static ResponseInitWebaction fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseInitWebaction(), data);
    }

    /**
     * All three strings stay null until parse runs, when the no-argument constructor was used.
     */
    private String uri;
    private String regexp;
    private String actionHash;

    public ResponseInitWebaction(String uri, String regexp, String actionHash) {
        this.uri = uri;
        this.regexp = regexp;
        this.actionHash = actionHash;
    }

    public ResponseInitWebaction() {

    }

    public String getUri() {
        return this.uri;
    }

    public String getRegexp() {
        return this.regexp;
    }

    public String getActionHash() {
        return this.actionHash;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Fields are read as plain strings in number order 1, 2, 3.
        this.uri = values.readString(1);
        this.regexp = values.readString(2);
        this.actionHash = values.readString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each null check comes right before its own write, so a null regexp throws only after uri
        // has already gone to the writer, and a null actionHash after both uri and regexp.
        if (this.uri == null) {
            throw new IOException();
        }
        writer.write(1, this.uri);
        if (this.regexp == null) {
            throw new IOException();
        }
        writer.write(2, this.regexp);
        if (this.actionHash == null) {
            throw new IOException();
        }
        writer.write(3, this.actionHash);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        // None of the three strings appears in this text.
        res.append("tuple InitWebaction{");
        res.append("}");
        return res.toString();
    }
}
