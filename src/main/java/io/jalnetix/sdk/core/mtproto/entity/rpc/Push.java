/*
 * Wraps a pushed update as a type code plus raw box bytes inside a ProtoStruct. The body bytes
 * stay undecoded here, so a reader must pick the box class from updateType. writeBody and readBody
 * share one order: int first, then the trailing bytes.
 */
package io.jalnetix.sdk.core.mtproto.entity.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;

import java.io.IOException;

/**
 * A pushed update box, carried as the payload of a ProtoPush. Body: int32 updateType (the box's
 * HEADER, e.g. SeqUpdate 13, WeakUpdate 26), then the BSER bytes of the box (rest of the body).
 */
public class Push extends ProtoStruct {

    public static final byte HEADER = 0x40;

    private int updateType;
    private byte[] body;

    public Push(BserReader reader) throws IOException {
        super(reader);
    }

    public Push(int updateType, byte[] body) {
        this.updateType = updateType;
        this.body = body;
    }

    public int getUpdateType() {
        return updateType;
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeInt(updateType);
        // The box bytes go out with no length, so they must stay last; readBody takes the
        // remainder with a count-free readBytes().
        writer.writeBytes(body, 0, body.length);
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        updateType = reader.readInt();
        // Everything after the int becomes body, so an empty remainder yields an empty array.
        body = reader.readBytes();
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }

    @Override
    public String toString() {
        // Prints only the type code and leaves out the body bytes.
        return "Push{" +
                "updateType=" + updateType +
                '}';
    }
}
