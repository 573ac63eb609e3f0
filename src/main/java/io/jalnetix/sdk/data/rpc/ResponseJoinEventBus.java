/*
 * Holds a device id and an optional rejoin token returned by an RPC, in BSER fields 1 and 2.
 * fromBytes runs a fresh instance through BserParser.parse. parse reads the id as required and the
 * token through optBytes. serialize mirrors that, writing the token only when it is present.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseJoinEventBus extends RpcResponse {
    public static final int HEADER = 0xa6d;

    public static ResponseJoinEventBus fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseJoinEventBus(), data);
    }

    private long deviceId;
    private byte[] rejoinToken;

    public ResponseJoinEventBus(long deviceId, byte[] rejoinToken) {
        this.deviceId = deviceId;
        this.rejoinToken = rejoinToken;
    }

    public ResponseJoinEventBus() {

    }

    public long getDeviceId() {
        return this.deviceId;
    }

    public byte[] getRejoinToken() {
        return this.rejoinToken;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.deviceId = reader.getLong(1);
        // Field 2 is read as optional, so rejoinToken may be null after parsing, and callers of
        // getRejoinToken must allow for that.
        this.rejoinToken = reader.optBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.deviceId);
        // A missing token is not an error here. serialize returns after field 1, so the output
        // carries only the device id.
        if (this.rejoinToken == null) {
            return;
        }
        writer.writeBytes(2, this.rejoinToken);
    }

    @Override
    public String toString() {
        String res = "tuple JoinEventBus{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
