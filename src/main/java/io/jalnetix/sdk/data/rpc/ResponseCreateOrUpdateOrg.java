/*
 * Represents the reply to creating or updating an organization: the resulting ApiCommunity, a
 * sequence number, state bytes and a date, stored in Bser fields 1 to 4 in declaration order.
 * fromBytes hands a new empty instance to BserParser.parse, which uses the parse method below, and
 * serialize writes the same four fields in the same numbering. The organization and the state
 * array are required for writing, while seq and date are primitives and always get written.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

/**
 * Create or update organization
 */
public class ResponseCreateOrUpdateOrg extends RpcResponse {
    public static final int HEADER = 0x7533;
    public static ResponseCreateOrUpdateOrg fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseCreateOrUpdateOrg(), data);
    }

    private ApiCommunity org;
    private int seq;
    private byte[] state;
    private long date;

    public ResponseCreateOrUpdateOrg(ApiCommunity org, int seq, byte[] state, long date) {
        this.org = org;
        this.seq = seq;
        this.state = state;
        this.date = date;
    }

    public ResponseCreateOrUpdateOrg() {

    }

    public ApiCommunity getOrg() {
        return this.org;
    }

    public int getSeq() {
        return this.seq;
    }

    /**
     * The stored array itself is returned, with no copy made.
     */
    public byte[] getState() {
        return this.state;
    }

    public long getDate() {
        return this.date;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // getObj treats field 1 as required, unlike the optional reads used elsewhere, so org is
        // expected to be present.
        this.org = reader.getObj(1, new ApiCommunity());
        this.seq = reader.getInt(2);
        this.state = reader.getBytes(3);
        this.date = reader.getLong(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null org throws an IOException before anything is written. A null state throws only
        // after fields 1 and 2 are out.
        if (this.org == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.org);
        writer.writeInt(2, this.seq);
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(3, this.state);
        // A long date defaults to 0 when the no-argument constructor was used and parse never ran.
        writer.writeLong(4, this.date);
    }

    @Override
    public String toString() {
        String res = "tuple CreateOrUpdateOrg{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
