/*
 * Holds a phone number with an optional name for import, stored as a long at Bser tag 1 and a
 * string at tag 2.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiPhoneToImport extends BserObject {

    private long phoneNumber;
    private String name;

    public ApiPhoneToImport(long phoneNumber, String name) {
        this.phoneNumber = phoneNumber;
        this.name = name;
    }

    public ApiPhoneToImport() {

    }

    public long getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.phoneNumber = values.readLong(1);
        this.name = values.readOptionalString(2);
    }

    /**
     * The number is a primitive long, so it is always written, as 0 if it was never set. The name
     * goes out only when it is non-null, matching the optional read in parse.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.phoneNumber);
        if (this.name != null) {
            writer.writeString(2, this.name);
        }
    }

    @Override
    public String toString() {
        String res = "struct PhoneToImport{";
        res += "phoneNumber=" + phoneNumber;
        res += ", name=" + name;
        return res + "}";
    }
}
