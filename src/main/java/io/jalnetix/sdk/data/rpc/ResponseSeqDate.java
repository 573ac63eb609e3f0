/*
 * Carries a seq number, an opaque state byte array and a long date, mapped to Bser fields 1, 2 and
 * 3 in both parse and serialize.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;

import java.io.IOException;

/**
 * Reply carrying the new seq and state of the user and the server date of the change.
 */
public class ResponseSeqDate extends RpcResponse {

    public static final int HEADER = 102;

    public static ResponseSeqDate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseSeqDate(), data);
    }

    private int seq;
    /**
     * The same array reference the constructor received and getState returns; no copy is made.
     */
    private byte[] state;
    private long date;

    public ResponseSeqDate(int seq, byte[] state, long date) {
        this.seq = seq;
        this.state = state;
        this.date = date;
    }

    public ResponseSeqDate() {

    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    public long getDate() {
        return this.date;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.seq = values.readInt(1);
        this.state = values.readBytes(2);
        // Read as a long from field 3 and kept exactly as sent, with no conversion here.
        this.date = values.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.seq);
        // Only state is checked, because seq and date are primitives and always have a value. A
        // null state is therefore the one way serialize fails, after field 1 is written and before
        // field 3.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.state);
        writer.writeLong(3, this.date);
    }

    @Override
    public String toString() {
        String res = "tuple SeqDate{";
        res += "seq=" + this.seq;
        res += ", state=" + ByteUtils.toHex(this.state);
        res += ", date=" + this.date;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
