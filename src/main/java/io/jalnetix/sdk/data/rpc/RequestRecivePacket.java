/*
 * Encodes a receive-packet request, answered by ResponseVoid, as a single packet id long in BSER
 * field 1. fromBytes fills an empty instance through parse. Because the only field is primitive,
 * serialize has no null check and always writes it.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRecivePacket extends RpcRequest2<ResponseVoid> {

    public static final int HEADER = 0x8b2a;
    public static RequestRecivePacket fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRecivePacket(), data);
    }

    /**
     * The no-argument constructor leaves the packet id at zero, and zero is what serialize writes
     * if nothing was set.
     */
    private long packetId;

    public RequestRecivePacket(long packetId) {
        this.packetId = packetId;
    }

    public RequestRecivePacket() {

    }

    public long getPacketId() {
        return this.packetId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.packetId = values.readLong(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.packetId);
    }

    @Override
    public String toString() {
        String res = "rpc RecivePacket{";
        res += "packetId=" + this.packetId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
