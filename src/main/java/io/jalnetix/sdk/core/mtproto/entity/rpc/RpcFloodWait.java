/*
 * Carries a single delay value as a ProtoStruct for a flood-wait reply. The reader constructor
 * decodes it through ProtoStruct into readBody, and the int constructor builds an outgoing message
 * for writeBody.
 */
package io.jalnetix.sdk.core.mtproto.entity.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;

import java.io.IOException;

/**
 * Too many requests; the client sends the request again after the delay. Body: int32 delay in
 * seconds.
 */
public class RpcFloodWait extends ProtoStruct {

    public static final byte HEADER = 0x33;

    private int delay;

    public RpcFloodWait(BserReader reader) throws IOException {
        super(reader);
    }

    public RpcFloodWait(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        // The body is just this four-byte int, read back with one readInt.
        writer.writeInt(delay);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        delay = reader.readInt();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        return "RpcFloodWait{" +
                "delay=" + delay +
                '}';
    }
}
