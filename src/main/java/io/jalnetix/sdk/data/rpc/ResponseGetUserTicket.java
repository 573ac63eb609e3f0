/*
 * Carries a reply with a single string, ticket, in BSER field 1. fromBytes lets BserParser.parse
 * fill a blank instance through parse; serialize refuses to write when ticket is null, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseGetUserTicket extends RpcResponse {

    public static final int HEADER = 0x7545;
    public static ResponseGetUserTicket fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetUserTicket(), data);
    }

    /**
     * Null until parse runs, when built with the no-argument constructor.
     */
    private String ticket;

    public ResponseGetUserTicket(String ticket) {
        this.ticket = ticket;
    }

    public ResponseGetUserTicket() {

    }

    public String getTicket() {
        return this.ticket;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.ticket = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null ticket makes serialize throw an IOException with no message before anything is
        // written, so this field is required on output.
        if (this.ticket == null) {
            throw new IOException();
        }
        writer.write(1, this.ticket);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        // The ticket value is not included in this text.
        res.append("tuple GetUserTicket{");
        res.append("}");
        return res.toString();
    }
}
