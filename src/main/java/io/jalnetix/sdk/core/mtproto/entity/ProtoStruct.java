/*
 * Base of every typed protocol struct: writing emits getHeader() and then the subclass's
 * writeBody, and reading checks that byte before readBody fills the fields, so writeBody and
 * readBody must use the same field order. The static helpers also give subclasses and the packages
 * without a header their length-prefixed byte format.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * A struct of the core protocol: one header byte that names its type, then its body. Numbers in
 * a body are big-endian; a byte array that is not the last field is written as an int length
 * followed by the bytes (writeProtoBytes), the last one simply runs to the end of the struct.
 */
public abstract class ProtoStruct extends ProtoObject {

    protected ProtoStruct() {
    }

    protected ProtoStruct(BserReader reader) throws IOException {
        super(reader);
    }

    protected abstract byte getHeader();

    protected abstract void writeBody(BserWriter writer) throws IOException;

    protected abstract void readBody(BserReader reader) throws IOException;

    @Override
    public void writeObject(BserWriter writer) throws IOException {
        // The header comes first because readers pick the class from this byte before parsing the
        // body.
        writer.writeByte(getHeader());
        writeBody(writer);
    }

    /**
     * The first byte must be this struct's header.
     */
    @Override
    public ProtoObject readObject(BserReader reader) throws IOException {
        byte header = reader.readByte();
        if (header != getHeader()) {
            // A mismatch stops parsing before readBody runs and names the expected class; the
            // header shows as a signed decimal.
            throw new IOException("Wrong header " + header + " for " + getClass().getSimpleName());
        }
        readBody(reader);
        return this;
    }

    /**
     * An int length, then the bytes.
     */
    protected static void writeProtoBytes(BserWriter writer, byte[] bytes) {
        writer.writeInt(bytes.length);
        writer.writeBytes(bytes, 0, bytes.length);
    }

    protected static byte[] readProtoBytes(BserReader reader) throws IOException {
        int length = reader.readInt();
        // A negative length is rejected before allocation; a length of 0 gives an empty array.
        if (length < 0) {
            throw new IOException("Wrong length " + length);
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = reader.readByte();
        }
        return bytes;
    }
}
