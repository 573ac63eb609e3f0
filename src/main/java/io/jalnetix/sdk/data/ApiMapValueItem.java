/*
 * Pairs a string key with a nested ApiRawValue as Bser fields 1 and 2, with the value carried as a
 * byte blob rather than as a direct object.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiMapValueItem extends BserObject {

    private String key;
    private ApiRawValue value;

    public ApiMapValueItem(String key, ApiRawValue value) {
        this.key = key;
        this.value = value;
    }

    public ApiMapValueItem() {

    }

    public String getKey() {
        return this.key;
    }

    public ApiRawValue getValue() {
        return this.value;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.key = values.getString(1);
        // fromBytes turns the value's bytes into an ApiRawValue here, and buildContainer produces
        // those bytes in serialize, so this class never handles the concrete variant itself.
        this.value = ApiRawValue.fromBytes(values.getBytes(2));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both members are required; a null value throws after the key is already written.
        if (this.key == null) {
            throw new IOException();
        } else {
            writer.writeString(1, this.key);
            if (this.value == null) {
                throw new IOException();
            } else {
                writer.writeBytes(2, this.value.buildContainer());
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct MapValueItem{";
        res = res + "}";
        return res;
    }
}
