/*
 * Records a long time in field 1 and an optional ApiOfflineCause in field 2, stored as its int
 * value. fromBytes passes an empty instance and the bytes to BserParser.parse. parse reads both
 * fields, and serialize writes the cause only when one is set.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOfflineCause;

import java.io.IOException;

public class UpdateOffline extends MtprotoUpdate {
    public static final int HEADER = 0x753A;

    public static UpdateOffline fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateOffline(), data);
    }

    private long time;
    private ApiOfflineCause cause;

    public UpdateOffline(long time, ApiOfflineCause cause) {
        this.time = time;
        this.cause = cause;
    }

    public UpdateOffline() {
    }

    public long getTime() {
        return this.time;
    }

    public ApiOfflineCause getCause() {
        return this.cause;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.time = values.getLong(1);
        // optInt with default 0 makes an absent field 2 read as 0, and zero is treated as no
        // cause. A message with only field 1 leaves cause null, while any nonzero value is
        // converted through ApiOfflineCause.parse.
        int causeValue = values.optInt(2, 0);
        if (causeValue != 0) {
            this.cause = ApiOfflineCause.parse(causeValue);
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.time);
        // A null cause leaves field 2 out. parse reads that back as 0 and so restores null.
        if (this.cause != null) {
            writer.writeInt(2, this.cause.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "update Offline{";
        res += "time=" + this.time;
        res += ", cause=" + this.cause;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
