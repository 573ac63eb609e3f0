/*
 * Carries a seq number and an opaque state byte array as a reply, read from and written to Bser
 * fields 1 and 2.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;

import java.io.IOException;

/**
 * Reply carrying the new seq and state of the user after a change. Named as the reply of most
 * requests that change something.
 */
public class ResponseSeq extends RpcResponse {

    public static final int HEADER = 72;

    public static ResponseSeq fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseSeq(), data);
    }

    private int seq;
    /**
     * Kept and returned by reference: the constructor stores the caller's array and getState hands
     * out that same array, so edits on either side change this object.
     */
    private byte[] state;

    public ResponseSeq(int seq, byte[] state) {
        this.seq = seq;
        this.state = state;
    }

    public ResponseSeq() {

    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.seq = values.readInt(1);
        this.state = values.readBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.seq);
        // A null state fails the write with a bare IOException, after seq has already been written
        // to field 1.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.state);
    }

    @Override
    public String toString() {
        String res = "tuple Seq{";
        res += "seq=" + this.seq;
        res += ", state=" + ByteUtils.toHex(this.state);
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
