/*
 * Holds one double in Bser field 1 as a subtype of ApiRawValue. Any other fields are kept as
 * unmapped objects and written back after the value. getHeader returns 4, which is separate from
 * ApiDocumentExAnimation's 4 because the two sit under different bases.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A raw value holding a double.
 */
public class ApiDoubleValue extends ApiRawValue {

    private double value;

    public ApiDoubleValue(double value) {
        this.value = value;
    }

    /**
     * The value stays 0.0 until parse sets it.
     */
    public ApiDoubleValue() {

    }

    public double getValue() {
        return this.value;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.value = values.getDouble(1);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The value is always written, as 0.0 when never set, so field 1 is present in every body
        // this class writes.
        writer.writeDouble(1, this.value);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct DoubleValue{";
        res += "value=" + this.value;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 4;
    }
}
