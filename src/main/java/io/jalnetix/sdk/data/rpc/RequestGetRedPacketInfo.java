/*
 * Asks for the details of a red packet by its long id, carried in Bser field 1 for both parse and
 * serialize.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetRedPacketInfo extends RpcRequest2<ResponseGetRedPacketInfo> {
    public static final int HEADER = 0x8B3A;
    public static RequestGetRedPacketInfo fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetRedPacketInfo(), data);
    }

    /**
     * This is a primitive long, so an unparsed default instance holds 0, and serialize writes that
     * 0.
     */
    private long packetId;

    public RequestGetRedPacketInfo(long packetId) {
        this.packetId = packetId;
    }

    public RequestGetRedPacketInfo() {

    }

    public long getPacketId() {
        return this.packetId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.packetId = values.getLong(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        writer.writeLong(1, this.packetId);

    }

    @Override
    public String toString() {
        // The packet id is not printed.
        String res = "rpc GetRedPacketInfo{";
        res += "}";

        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

}
