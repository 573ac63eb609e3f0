/*
 * Asks for the receivers of a packet identified by a long id, which both parse and serialize carry
 * in Bser field 2.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetPacketReceivers extends RpcRequest2<ResponseGetPacketReceivers> {
    public static final int HEADER = 0x8B38;
    public static RequestGetPacketReceivers fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetPacketReceivers(), data);
    }

    private long packetId;

    public RequestGetPacketReceivers(long packetId) {
        this.packetId = packetId;
    }

    public RequestGetPacketReceivers() {

    }

    public long getPacketId() {
        return this.packetId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The id is read from tag 2, matching serialize, and this request uses no field 1.
        this.packetId = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        writer.writeLong(2, this.packetId);

    }

    @Override
    public String toString() {
        // The packet id is left out of the text form.
        String res = "rpc GetPacketReceivers{";
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
