/*
 * ProtoStruct with header 0x03 that carries a payload byte array and an int rpcHeader. Only the
 * payload goes into the body, so rpcHeader exists only in the object that was built with it.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ProtoRpcRequest extends ProtoStruct {

    public static final byte HEADER = 0x03;

    /**
     * Stays -1 for an instance decoded from a reader or built from the payload alone, since
     * readBody never sets it.
     */
    private int rpcHeader = -1;

    public byte[] payload;

    public ProtoRpcRequest(int rpcHeader, byte[] payload) {
        this.payload = payload;
        this.rpcHeader = rpcHeader;
    }

    public ProtoRpcRequest(BserReader reader) throws IOException {
        super(reader);

    }

    public ProtoRpcRequest(byte[] payload) {
        this.payload = payload;
    }

    public int getRpcHeader() {
        return rpcHeader;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        // Writes the whole payload, offset 0 to its length; rpcHeader is not written.
        writer.writeBytes(payload, 0, payload.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        payload = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "ProtoRpcRequest";
    }
}
