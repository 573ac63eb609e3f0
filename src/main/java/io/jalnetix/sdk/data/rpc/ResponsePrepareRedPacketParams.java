/*
 * Carries three values, a params string, a long packetId and a totalAmount string, and moves them
 * between objects and the Bser encoding under tags 1, 2 and 3. All three are read with
 * non-optional getters, and serialize rejects either string field being null with IOException.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponsePrepareRedPacketParams extends RpcResponse {
    public static final int HEADER = 0x8b26;
    private String params;
    private long packetId;
    /**
     * Kept as text rather than a number, so no numeric parsing or rounding happens here.
     */
    private String totalAmount;
    public static ResponsePrepareRedPacketParams fromBytes(byte[] data)
            throws IOException {
        return BserParser.parse(new ResponsePrepareRedPacketParams(), data);
    }

    public ResponsePrepareRedPacketParams(String params, long packetId, String totalAmount) {
        this.params = params;
        this.packetId = packetId;
        this.totalAmount = totalAmount;
    }

    public ResponsePrepareRedPacketParams() {

    }

    public String getParams() {
        return params;
    }

    public long getPacketId() {
        return packetId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.params = values.getString(1);
        this.packetId = values.getLong(2);
        this.totalAmount = values.getString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.params == null) {
            throw new IOException();
        }
        writer.writeString(1, this.params);
        writer.writeLong(2, this.packetId);
        // This check comes after tags 1 and 2 are written, so a null totalAmount throws with the
        // writer already partly filled.
        if (this.totalAmount == null) {
            throw new IOException();
        }
        writer.writeString(3, this.totalAmount);
    }

    @Override
    public String toString() {
        // Field values are left out of this text.
        String res = "tuple PrepareRedPacketParams{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
