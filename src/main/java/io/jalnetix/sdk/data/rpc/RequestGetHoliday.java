/*
 * Request for holidays starting from a given time, answered with ResponseGetHoliday. The start
 * time is a primitive long held in field 1. serialize always writes it, and parse reads it back
 * with getLong. fromBytes runs parse on an empty instance through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Rpc 获取假期
 */
public class RequestGetHoliday extends RpcRequest2<ResponseGetHoliday> {
    public static final int HEADER = 38260;
    private long startTime;

    public static RequestGetHoliday fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetHoliday(), data);
    }

    public RequestGetHoliday(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Leaves startTime at 0 until parse sets it, so serializing such an instance sends 0.
     */
    public RequestGetHoliday() {
    }

    public long getStartTime() {
        return this.startTime;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.startTime = reader.getLong(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.startTime);
    }

    @Override
    public String toString() {
        String res = "rpc GetHoliday{";
        res += "startTime=" + this.startTime;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
