/*
 * Request typed to ResponseGetAttendanceState that carries only a start and an end time, as BSER
 * long fields 1 and 2 under the key from getHeaderKey. fromBytes rebuilds it through the
 * no-argument constructor and parse. serialize writes the same two tags, so the two methods must
 * change together.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetAttendanceState extends RpcRequest2<ResponseGetAttendanceState> {
    public static final int HEADER = 38120;
    public static RequestGetAttendanceState fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetAttendanceState(), data);
    }

    private long startTime;
    private long endTime;

    public RequestGetAttendanceState(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public RequestGetAttendanceState() {

    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        // Both times are read as longs with no range check, so an end earlier than the start is
        // kept exactly as given.
        this.startTime = values.getLong(1);
        this.endTime = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        writer.writeLong(1, this.startTime);
        writer.writeLong(2, this.endTime);
    }

    @Override
    public String toString() {
        String res = "rpc GetAttendanceState{";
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
