/*
 * Carries the result of joining an org: an ApiCommunity, an int seq, a state byte array and a long
 * date, in BSER fields 1 to 4. fromBytes runs a fresh instance through BserParser.parse. parse
 * reads the four fields in order, and serialize writes them in the same order and with the same
 * numbering.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class ResponseJoinOrg extends RpcResponse {
    public static final int HEADER = 0x753d;

    public static ResponseJoinOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseJoinOrg(), data);
    }

    private ApiCommunity org;
    private int seq;
    private byte[] state;
    private long date;

    public ResponseJoinOrg(ApiCommunity org, int seq, byte[] state, long date) {
        this.org = org;
        this.seq = seq;
        this.state = state;
        this.date = date;
    }

    public ResponseJoinOrg() {

    }

    public ApiCommunity getOrg() {
        return this.org;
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
    public void parse(BserReader reader) throws IOException {
        this.org = reader.getObj(1, new ApiCommunity());
        this.seq = reader.getInt(2);
        this.state = reader.getBytes(3);
        this.date = reader.getLong(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both reference fields are required, and a null org or a null state throws IOException.
        // org is checked before anything is written, while state is checked only after fields 1
        // and 2 have already gone to the writer.
        if (this.org == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.org);
        writer.writeInt(2, this.seq);
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(3, this.state);
        writer.writeLong(4, this.date);
    }

    @Override
    public String toString() {
        String res = "tuple JoinOrg{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
