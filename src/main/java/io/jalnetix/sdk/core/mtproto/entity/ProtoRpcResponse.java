/*
 * Holds the server's reply to one request: the request's messageId, which matches the reply to it,
 * and the payload kept as raw bytes. ProtoSerializer.readRpcResponsePayload can decode that
 * payload by its own first byte.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Server's answer to a ProtoRpcRequest. Body: int64 messageId of the request answered, then the
 * payload (rest of the body): an RpcOk, RpcError, RpcFloodWait or RpcInternalError struct.
 */
public class ProtoRpcResponse extends ProtoStruct {

    public static final byte HEADER = 0x04;

    private long messageId;
    private byte[] payload;

    public ProtoRpcResponse(BserReader reader) throws IOException {
        super(reader);
    }

    public ProtoRpcResponse(long messageId, byte[] payload) {
        this.messageId = messageId;
        this.payload = payload;
    }

    public long getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeLong(messageId);
        // No length prefix: the payload must be last, and reading takes all remaining bytes.
        writer.writeBytes(payload, 0, payload.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        messageId = reader.readLong();
        // Kept undecoded here, so an unknown response type only fails when the payload is parsed.
        payload = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "ProtoRpcResponse{" +
                "messageId=" + messageId +
                '}';
    }
}
