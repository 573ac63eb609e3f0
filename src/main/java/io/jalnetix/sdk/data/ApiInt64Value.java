/*
 * Wraps a single 64-bit long as Bser field 1 and is the ApiRawValue variant whose getHeader
 * returns 3. Parse reads the field with getLong, and serialize writes it back unconditionally.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiInt64Value extends ApiRawValue {

    private long value;

    public ApiInt64Value(long value) {
        this.value = value;
    }

    public ApiInt64Value() {

    }

    public long getValue() {
        return this.value;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.value = values.getLong(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.value);
    }

    @Override
    public String toString() {
        String res = "struct Int64Value{";
        // Only the struct name is printed, not the stored long.
        res = res + "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 3;
    }
}
