/*
 * Encodes a read-announcement request, answered by ResponseSeq, as a required community id in BSER
 * field 1 and an rid long in field 2. fromBytes decodes into an empty instance through parse.
 * serialize throws IOException when the id is null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestReadAnnouncement extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 0x7a6c;
    public static RequestReadAnnouncement fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestReadAnnouncement(), data);
    }

    private String commId;
    /**
     * This is a primitive long that is always written as field 2; when left unset it is sent as
     * zero.
     */
    private long rid;

    public RequestReadAnnouncement(String commId, long rid) {
        this.commId = commId;
        this.rid = rid;
    }

    public RequestReadAnnouncement() {

    }

    public String getCommId() {
        return this.commId;
    }

    public long getRid() {
        return this.rid;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commId = values.readRequiredString(1);
        this.rid = values.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the string field can be null, so it is the one checked before writing.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
        writer.writeLong(2, this.rid);
    }

    @Override
    public String toString() {
        String res = "rpc ReadAnnouncement{";
        res += "commId=" + this.commId;
        res += ", rid=" + this.rid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
