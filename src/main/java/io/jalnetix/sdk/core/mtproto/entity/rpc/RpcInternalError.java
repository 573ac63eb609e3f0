/*
 * Carries the server-internal-failure reply as a ProtoStruct holding a retry flag and a delay.
 * Decoding runs through the reader constructor into readBody, and encoding through writeBody. Both
 * use the same order: the flag byte first, then the int.
 */
package io.jalnetix.sdk.core.mtproto.entity.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;

import java.io.IOException;

/**
 * The server failed internally. Body: u8 canTryAgain (1 or 0), then int32 tryAgainDelay in
 * seconds, after which the client sends the request again if it may.
 */
public class RpcInternalError extends ProtoStruct {

    public static final byte HEADER = 0x34;

    private boolean canTryAgain;
    private int tryAgainDelay;

    public RpcInternalError(BserReader reader) throws IOException {
        super(reader);
    }

    public RpcInternalError(boolean canTryAgain, int tryAgainDelay) {
        this.canTryAgain = canTryAgain;
        this.tryAgainDelay = tryAgainDelay;
    }

    public boolean isCanTryAgain() {
        return canTryAgain;
    }

    public int getTryAgainDelay() {
        return tryAgainDelay;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        // The flag is one byte, 1 or 0, placed before the delay; swapping the order would break
        // readBody.
        writer.writeByte(canTryAgain ? 1 : 0);
        writer.writeInt(tryAgainDelay);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        // Any nonzero byte reads as true, for example 5 gives canTryAgain = true.
        canTryAgain = reader.readByte() != 0;
        tryAgainDelay = reader.readInt();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "RpcInternalError{" +
                "canTryAgain=" + canTryAgain +
                ", tryAgainDelay=" + tryAgainDelay +
                '}';
    }
}
