/*
 * Holds one int timeout in field 1. fromBytes passes an empty instance and the bytes to
 * BserParser.parse, and parse reads the timeout with getInt. serialize writes it back, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class UpdatePauseNotifications extends MtprotoUpdate {
    public static final int HEADER = 0xA6;

    public static UpdatePauseNotifications fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdatePauseNotifications(), data);
    }

    /**
     * A primitive int, so it defaults to 0 and has no null case. No range is enforced on it.
     */
    private int timeout;

    public UpdatePauseNotifications(int timeout) {
        this.timeout = timeout;
    }

    public UpdatePauseNotifications() {

    }

    public int getTimeout() {
        return this.timeout;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.timeout = values.getInt(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // No null check is needed: the timeout is always written, whether it is zero or negative.
        writer.writeInt(1, this.timeout);
    }

    @Override
    public String toString() {
        String res = "update PauseNotifications{";
        res += "timeout=" + this.timeout;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
