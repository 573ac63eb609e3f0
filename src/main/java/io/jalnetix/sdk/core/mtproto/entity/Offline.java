/*
 * ProtoStruct with header 102 carrying a long time and an ApiOfflineCause. The body holds the time
 * as a long followed by the cause's int value, and readBody reads them back in that order.
 * Instances come only from a BserReader, and the getters expose the decoded values.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOfflineCause;

import java.io.IOException;

public class Offline extends ProtoStruct {
    public static final byte HEADER = 102;

    private long time;
    private ApiOfflineCause offlineCause;

    public Offline(BserReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected void writeBody(BserWriter writer) throws IOException {
        writer.writeLong(time);
        writer.writeInt(offlineCause.getValue());
    }

    @Override
    protected void readBody(BserReader reader) throws IOException {
        // Field order must match writeBody, long first and then int, or both values are misread.
        time = reader.readLong();
        // The int read here is the value writeBody writes with getValue; ApiOfflineCause.parse
        // turns it back into a cause.
        offlineCause = ApiOfflineCause.parse(reader.readInt());
    }

    public long getTime() {
        return time;
    }

    public ApiOfflineCause getOfflineCause() {
        return offlineCause;
    }

    @Override
    public String toString() {
        return "Offline{" +
                "time=" + time +
                ", offlineCause=" + offlineCause +
                '}';
    }

    @Override
    protected byte getHeader() {
        return HEADER;
    }
}
