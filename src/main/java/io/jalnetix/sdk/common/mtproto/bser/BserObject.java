/*
 * Base type for tagged-field messages. Subclasses read their fields in parse from a BserReader and
 * write them in serialize to a BserWriter. toByteArray runs serialize against a fresh buffer. The
 * unmapped map carries leftover raw fields from a parse to a later serialize.
 */
package io.jalnetix.sdk.common.mtproto.bser;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A message of tagged fields. parse reads the fields by id from a decoded message, serialize
 * writes them; fields a class does not read can be kept with setUnmappedObjects and written back
 * by its serialize.
 */
public abstract class BserObject {

    /**
     * Null until setUnmappedObjects is called; nothing in this class fills it.
     */
    private MemoryCache<Object> unmappedObjects;

    public abstract void parse(BserReader values) throws IOException;

    public abstract void serialize(BserWriter writer) throws IOException;

    /**
     * The serialized fields. A failure to serialize (a required value missing) is thrown as an
     * unchecked exception.
     */
    public byte[] toByteArray() {
        BserDataOutput outputStream = new BserDataOutput();
        BserWriter writer = new BserWriter(outputStream);
        try {
            serialize(writer);
        } catch (IOException e) {
            // Wrapped so callers of toByteArray need not handle a checked exception; the
            // IOException stays attached as the cause.
            throw new RuntimeException("Unable to serialize " + getClass().getSimpleName(), e);
        }
        return outputStream.toByteArray();
    }

    /**
     * Raw values of the fields parse did not read, by field id, or null.
     */
    public MemoryCache<Object> getUnmappedObjects() {
        return unmappedObjects;
    }

    public void setUnmappedObjects(MemoryCache<Object> unmappedObjects) {
        this.unmappedObjects = unmappedObjects;
    }
}
