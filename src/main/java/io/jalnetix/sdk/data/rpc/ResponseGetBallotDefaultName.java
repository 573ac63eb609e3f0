/*
 * Carries a single string, newName, as field 1 of one response message. parse reads it straight
 * from the reader, and serialize refuses to write when it is missing. An instance made with the
 * no-argument constructor must therefore be filled by parse before it can be serialized.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseGetBallotDefaultName extends RpcResponse {

    public static final int HEADER = 0x7dd3;

    public static ResponseGetBallotDefaultName fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetBallotDefaultName(), data);
    }

    private String newName;

    public ResponseGetBallotDefaultName(String newName) {
        this.newName = newName;
    }

    public ResponseGetBallotDefaultName() {

    }

    public String getNewName() {
        return this.newName;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.newName = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The name is required: a null value makes serialize throw IOException before anything is
        // written.
        if (this.newName == null) {
            throw new IOException();
        }
        writer.writeString(1, this.newName);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetBallotDefaultName{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
