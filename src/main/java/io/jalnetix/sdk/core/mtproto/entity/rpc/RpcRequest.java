/*
 * Wraps one outgoing RPC call as a type code plus the raw request bytes in a ProtoStruct. The
 * payload is already serialized by the caller, and this class only frames it. writeBody and
 * readBody keep the same order: int first, then the trailing bytes.
 */
package io.jalnetix.sdk.core.mtproto.entity.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;

import java.io.IOException;

/**
 * One RPC call, carried as the payload of a ProtoRpcRequest. Body: int32 requestType (the
 * request class's HEADER), then the BSER bytes of the request (rest of the body).
 */
public class RpcRequest extends ProtoStruct {

    public static final byte HEADER = 0x30;

    private int requestType;
    private byte[] payload;

    public RpcRequest(BserReader reader) throws IOException {
        super(reader);
    }

    public RpcRequest(int requestType, byte[] payload) {
        this.requestType = requestType;
        this.payload = payload;
    }

    public int getRequestType() {
        return requestType;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeInt(requestType);
        // The payload is written with no length, so nothing may follow it; readBody takes the
        // remainder with a count-free readBytes().
        writer.writeBytes(payload, 0, payload.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        requestType = reader.readInt();
        // Everything after the int becomes payload, so an empty remainder gives an empty array,
        // never null.
        payload = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        // Prints only the request type and leaves out the payload bytes.
        return "RpcRequest{" +
                "requestType=" + requestType +
                '}';
    }
}
