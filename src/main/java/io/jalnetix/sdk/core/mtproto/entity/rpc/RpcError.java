/*
 * Describes a failed RPC reply as a ProtoStruct with a code, two strings, a retry flag and
 * optional extra bytes. writeBody encodes the strings as UTF-8 through the writeProtoBytes helper,
 * and readBody decodes them back in the same order. The optional data is written last with no
 * length, so absence and an empty array look the same on the wire.
 */
package io.jalnetix.sdk.core.mtproto.entity.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A failed reply; the caller gets it as RpcException. Body: int32 errorCode, int32 length and the
 * UTF-8 error tag, int32 length and the UTF-8 message, u8 canTryAgain (1 or 0), then the data
 * (rest of the body; none when empty).
 */
public class RpcError extends ProtoStruct {

    public static final byte HEADER = 0x32;

    private int errorCode;
    private String errorTag;
    private String message;
    private boolean canTryAgain;
    private byte[] data;

    public RpcError(BserReader reader) throws IOException {
        super(reader);
    }

    public RpcError(int errorCode, String errorTag, String message, boolean canTryAgain, byte[] data) {
        this.errorCode = errorCode;
        this.errorTag = errorTag;
        this.message = message;
        this.canTryAgain = canTryAgain;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorTag() {
        return errorTag;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCanTryAgain() {
        return canTryAgain;
    }

    /**
     * Null when the server sent none.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeInt(errorCode);
        // errorTag and message must be non-null when writing, because getBytes is called on them
        // directly.
        writeProtoBytes(writer, errorTag.getBytes(StandardCharsets.UTF_8));
        writeProtoBytes(writer, message.getBytes(StandardCharsets.UTF_8));
        // The flag takes one byte: 1 for true, 0 for false.
        writer.writeByte(canTryAgain ? 1 : 0);
        // A null data writes nothing, and readBody turns the empty remainder back into null; new
        // byte[0] also comes back as null after a round trip.
        if (data != null) {
            writer.writeBytes(data, 0, data.length);
        }
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        errorCode = reader.readInt();
        errorTag = new String(readProtoBytes(reader), StandardCharsets.UTF_8);
        message = new String(readProtoBytes(reader), StandardCharsets.UTF_8);
        // Any nonzero byte counts as true, so 2 reads as canTryAgain = true.
        canTryAgain = reader.readByte() != 0;
        byte[] rest = reader.readBytes();
        // Maps "no trailing bytes" to null, which is what getData reports when none were sent.
        data = rest.length == 0 ? null : rest;
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        // Leaves out the data bytes.
        return "RpcError{" +
                "errorCode=" + errorCode +
                ", errorTag='" + errorTag + '\'' +
                ", message='" + message + '\'' +
                ", canTryAgain=" + canTryAgain +
                '}';
    }
}
