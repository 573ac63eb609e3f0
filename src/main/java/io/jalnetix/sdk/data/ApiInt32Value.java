/*
 * Wraps a single 32-bit int as Bser field 1 and is one of the ApiRawValue variants. Parse and
 * serialize copy the value in and out without checks, so an unset value goes out as 0.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiInt32Value extends ApiRawValue {

    private int value;

    public ApiInt32Value(int value) {
        this.value = value;
    }

    public ApiInt32Value() {

    }

    public int getValue() {
        return this.value;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.value = values.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.value);
    }

    @Override
    public String toString() {
        String res = "struct Int32Value{";
        res = res + "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 2;
    }
}
