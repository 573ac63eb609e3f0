/*
 * Carries the result of joining an org by token, with the same four BSER fields as
 * ResponseJoinOrg: ApiCommunity in 1, seq in 2, state bytes in 3 and date in 4. fromBytes decodes
 * by passing a fresh instance to BserParser.parse. parse and serialize use matching field numbers,
 * and only the header key sets this type apart.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

public class ResponseJoinOrgbyToken extends RpcResponse {
    public static final int HEADER = 0x75a8;

    public static ResponseJoinOrgbyToken fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseJoinOrgbyToken(), data);
    }

    private ApiCommunity org;
    private int seq;
    private byte[] state;
    private long date;

    public ResponseJoinOrgbyToken(ApiCommunity org, int seq, byte[] state, long date) {
        this.org = org;
        this.seq = seq;
        this.state = state;
        this.date = date;
    }

    public ResponseJoinOrgbyToken() {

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
        // A null org stops serialization with IOException before any field is written.
        if (this.org == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.org);
        writer.writeInt(2, this.seq);
        // state is checked only after org and seq have been handed to the writer. A null state
        // therefore throws IOException with fields 1 and 2 already written.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(3, this.state);
        writer.writeLong(4, this.date);
    }

    @Override
    public String toString() {
        String res = "tuple JoinOrgbyToken{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
