/*
 * Sends an out peer as object field 1 and a date as long field 2, for a void reply. serialize
 * requires the peer and always writes the date, and parse reads both back with the same numbers.
 * fromBytes rebuilds a request from bytes through BserParser and parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;

/**
 * Marks the messages of a peer read up to the given date.
 */
public class RequestMessageRead extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 57;

    public static RequestMessageRead fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestMessageRead(), data);
    }

    private ApiOutPeer peer;
    /**
     * Held as a long to match writeLong and readLong on field 2. A default-constructed request
     * holds 0 here until parse runs.
     */
    private long date;

    public RequestMessageRead(ApiOutPeer peer, long date) {
        this.peer = peer;
        this.date = date;
    }

    public RequestMessageRead() {

    }

    public ApiOutPeer getPeer() {
        return this.peer;
    }

    public long getDate() {
        return this.date;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.readObject(1, new ApiOutPeer());
        this.date = values.readLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // peer is the only reference field, so it gets the only null check; a null peer stops
        // serialization before field 1 is written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeLong(2, this.date);
    }

    @Override
    public String toString() {
        String res = "rpc MessageRead{";
        res += "peer=" + this.peer;
        res += ", date=" + this.date;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
