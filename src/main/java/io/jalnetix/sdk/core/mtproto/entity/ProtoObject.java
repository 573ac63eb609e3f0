/*
 * Base for objects that write themselves to a BserWriter and read themselves from a BserReader,
 * with toByteArray turning a write into a byte array.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.core.log.Logger2;

import java.io.IOException;

public abstract class ProtoObject {

    protected ProtoObject(BserReader reader) throws IOException {
        // Runs the subclass's readObject inside super(reader), before subclass field initializers,
        // so any initializer overwrites a value read here.
        readObject(reader);
    }

    protected ProtoObject() {
    }

    public byte[] toByteArray() {
        BserWriter writer = new BserWriter();
        try {
            // An IOException is only logged, so the bytes returned may hold just what was written
            // before the failure.
            writeObject(writer);
        } catch (IOException e) {
            Logger2.error("ProtoObject", e.getMessage());
        }
        return writer.toByteArray();
    }

    public abstract void writeObject(BserWriter writer) throws IOException;

    public abstract ProtoObject readObject(BserReader reader) throws IOException;
}
