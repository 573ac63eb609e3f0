/*
 * Holds the result of a check-out call (an optional office location, a sequence number and a state
 * byte array) and converts it to and from the Bser format. Both fromBytes and parse fill the
 * fields from Bser fields 1 to 3, and serialize writes them back under the same numbers.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOfficeGeo;

import java.io.IOException;

public class ResponseCheckOut extends RpcResponse {
    public static final int HEADER = 0x94a3;
    public static ResponseCheckOut fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseCheckOut(), data);
    }

    private ApiOfficeGeo geo;
    private int seq;
    private byte[] state;

    public ResponseCheckOut(ApiOfficeGeo geo, int seq, byte[] state) {
        this.geo = geo;
        this.seq = seq;
        this.state = state;
    }

    public ResponseCheckOut() {

    }

    public ApiOfficeGeo getGeo() {
        return this.geo;
    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getState() {
        return this.state;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // geo is optional
        this.geo = reader.optObj(1, new ApiOfficeGeo());
        this.seq = reader.getInt(2);
        this.state = reader.getBytes(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.geo != null) {
            writer.writeObject(1, this.geo);
        }
        writer.writeInt(2, this.seq);
        // The state array is required. A null array makes serialize throw an IOException after
        // fields 1 and 2 have already been handed to the writer.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeBytes(3, this.state);
    }

    @Override
    public String toString() {
        // The string shows only the type name and no field values.
        String res = "tuple CheckOut{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
