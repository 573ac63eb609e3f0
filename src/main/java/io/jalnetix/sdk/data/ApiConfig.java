/*
 * Holds a maximum group size as a one-field BSER record under field 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Config values
 */
public class ApiConfig extends BserObject {

    /**
     * Max chat group size
     */
    private int maxGroupSize;

    public ApiConfig(int maxGroupSize) {

        this.maxGroupSize = maxGroupSize;
    }

    public ApiConfig() {

    }

    public int getMaxGroupSize() {
        return this.maxGroupSize;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // Read as a required int; the no-argument constructor leaves it at 0 until parse runs.
        this.maxGroupSize = reader.readInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Always written, because an int cannot be null; a value of 0 is sent as is.
        writer.writeInt(1, this.maxGroupSize);
    }

    @Override
    public String toString() {
        String res = "struct Config{";
        res += "maxGroupSize=" + this.maxGroupSize;
        res += "}";
        return res;
    }
}
