/*
 * Carries a call rejection identified by a single long callId and typed with ResponseVoid. The id
 * is BSER tag 1 in both parse and serialize. fromBytes rebuilds an instance from bytes, and
 * getHeaderKey returns the message type constant.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestRejectCall extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0xa7c;
    public static RequestRejectCall fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestRejectCall(), data);
    }

    private long callId;

    public RequestRejectCall(long callId) {
        this.callId = callId;
    }

    public RequestRejectCall() {

    }

    public long getCallId() {
        return this.callId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.callId = values.readLong(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // No null check is needed because callId is a primitive long; an instance built by the
        // empty constructor sends 0.
        writer.write(1, this.callId);
    }

    @Override
    public String toString() {
        String res = "rpc RejectCall{";
        res += "callId=" + this.callId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
