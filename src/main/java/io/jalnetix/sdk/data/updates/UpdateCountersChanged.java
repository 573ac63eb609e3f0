/*
 * Update with no fields: parse and serialize are empty, so an instance carries nothing beyond the
 * key getHeaderKey returns.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * The unread counters of the user changed. The client reads nothing from it and drops it from a
 * difference.
 */
public class UpdateCountersChanged extends MtprotoUpdate {

    public static final int HEADER = 215;

    public static UpdateCountersChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateCountersChanged(), data);
    }

    public UpdateCountersChanged() {

    }

    /**
     * Reads nothing, so any counter values in the bytes are not kept on this object.
     */
    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        // Prints as update CountersChanged{} with nothing inside.
        String res = "update CountersChanged{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
