/*
 * Wraps a successful RPC reply as a type code plus the raw response bytes in a ProtoStruct. The
 * payload stays undecoded here, so the caller uses responseType to choose a class for it.
 * writeBody and readBody agree on the order: int, then the trailing bytes.
 */
package io.jalnetix.sdk.core.mtproto.entity.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;

import java.io.IOException;

/**
 * A successful reply. Body: int32 responseType (the response class's HEADER), then the BSER bytes
 * of the response (rest of the body).
 */
public class RpcOk extends ProtoStruct {

    public static final byte HEADER = 0x31;

    private int responseType;
    private byte[] payload;

    public RpcOk(BserReader reader) throws IOException {
        super(reader);
    }

    public RpcOk(int responseType, byte[] payload) {
        this.responseType = responseType;
        this.payload = payload;
    }

    public int getResponseType() {
        return responseType;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeInt(responseType);
        // The payload has no length prefix, so it must be the last field; readBody takes the rest
        // with a count-free readBytes().
        writer.writeBytes(payload, 0, payload.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        responseType = reader.readInt();
        payload = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        // Prints only the type code and leaves out the payload bytes.
        return "RpcOk{" +
                "responseType=" + responseType +
                '}';
    }
}
