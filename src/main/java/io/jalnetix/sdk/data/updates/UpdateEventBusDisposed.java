/*
 * Carries a single required string id for the update keyed by HEADER. fromBytes fills a fresh
 * instance through parse, and serialize writes the id back under the same tag 1.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdateEventBusDisposed extends MtprotoUpdate {
    public static final int HEADER = 0xa04;
    public static UpdateEventBusDisposed fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateEventBusDisposed(), data);
    }

    private String id;

    public UpdateEventBusDisposed(String id) {
        this.id = id;
    }

    public UpdateEventBusDisposed() {
        
    }

    public String getId() {
        return id;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.id = values.readString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null id makes serialize throw before it writes anything, for instance after the
        // no-argument constructor when parse was never called.
        if (this.id == null) {
            throw new IOException();
        }
        writer.writeString(1, this.id);
    }

    @Override
    public String toString() {
        // Example: id "x" gives "update EventBusDisposed{id=x}".
        String res = "update EventBusDisposed{";
        res += "id=" + id;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
