/*
 * Carries an RPC request, answered by a ResponseSeq, with one optional text value in BSER field 1,
 * built by its constructor or by fromBytes through parse, and written back by serialize under the
 * same field number.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestEditAbout extends RpcRequest2<ResponseSeq> {
    public static final int HEADER = 0xd4;
    public static RequestEditAbout fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditAbout(), data);
    }

    private String about;

    public RequestEditAbout(String about) {
        this.about = about;
    }

    public RequestEditAbout() {

    }

    public String getAbout() {
        return this.about;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Read as an optional string, so a message without field 1 still parses.
        this.about  = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null about leaves out field 1 altogether, so such a request serializes with no fields
        // at all rather than failing.
        if (this.about != null) {
            writer.writeString(1, this.about);
        }
    }

    @Override
    public String toString() {
        String res = "rpc EditAbout{";
        res += "about=" + this.about;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
