/*
 * Holds one key/value string pair that moves through the Bser format as fields 1 and 2. Parse
 * fills both from a reader, and serialize writes them back with the same numbering.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiHTTPHeader extends BserObject {

    private String key;
    private String value;

    public ApiHTTPHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ApiHTTPHeader() {

    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.key = values.getString(1);
        this.value = values.getString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both strings are required on output. A null key throws IOException before anything is
        // written, while a null value throws only after field 1 has already been written.
        if (this.key == null) {
            throw new IOException();
        } else {
            writer.writeString(1, this.key);
            if (this.value == null) {
                throw new IOException();
            } else {
                writer.writeString(2, this.value);
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct HTTPHeader{";
        res = res + "key=" + this.key;
        res = res + ", value=" + this.value;
        res = res + "}";
        return res;
    }
}
