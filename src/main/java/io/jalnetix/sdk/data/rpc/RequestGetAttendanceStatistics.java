/*
 * Request typed to ResponseGetAttendanceStatistics that holds a time span as two longs, start and
 * end, sent as BSER fields 1 and 2 under header key 38020. parse and serialize mirror each other
 * tag for tag, and fromBytes depends on parse to restore what serialize wrote.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetAttendanceStatistics extends RpcRequest2<ResponseGetAttendanceStatistics> {
    public static final int HEADER = 38020;
    public static RequestGetAttendanceStatistics fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetAttendanceStatistics(), data);
    }

    private long startTime;
    private long endTime;

    public RequestGetAttendanceStatistics(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public RequestGetAttendanceStatistics() {

    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.startTime = values.getLong(1);
        this.endTime = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // Both longs are written unconditionally because primitives cannot be null. A request made
        // with the no-argument constructor sends 0 for each.
        writer.writeLong(1, this.startTime);
        writer.writeLong(2, this.endTime);
    }

    @Override
    public String toString() {
        String res = "rpc GetAttendanceStatistics{";
        res += "startTime=" + this.startTime;
        res += ", endTime=" + this.endTime;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
       return HEADER;
    }
}
