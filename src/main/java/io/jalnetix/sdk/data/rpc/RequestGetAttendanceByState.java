/*
 * Request typed to ResponseGetAttendanceByState that carries a start time, an end time and an
 * ApiAttendanceState, encoded as BSER fields under the fixed key that getHeaderKey returns.
 * Callers build it with the three-argument constructor and call serialize. fromBytes instead makes
 * an empty instance with the no-argument constructor and passes it, with the bytes, to
 * BserParser.parse. parse and serialize must keep the same tags: 1 and 2 for the times and 4 for
 * the state, with no tag 3 in use.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceState;

import java.io.IOException;

public class RequestGetAttendanceByState extends RpcRequest2<ResponseGetAttendanceByState> {
    public static final int HEADER = 38030;
    public static RequestGetAttendanceByState fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetAttendanceByState(), data);
    }

    private long startTime;
    private long endTime;
    private ApiAttendanceState state;

    public RequestGetAttendanceByState(long startTime, long endTime, ApiAttendanceState state) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.state = state;
    }

    public RequestGetAttendanceByState() {

    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public ApiAttendanceState getState() {
        return this.state;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.startTime = values.getLong(1);
        this.endTime = values.getLong(2);
        // The state arrives as an int and is turned back into an ApiAttendanceState, the reverse
        // of the getValue call in serialize.
        this.state = ApiAttendanceState.parse(values.getInt(4));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        writer.writeLong(1, this.startTime);
        writer.writeLong(2, this.endTime);
        // A null state cannot be encoded, so serialize throws IOException here. Both time fields
        // have already been written to the writer by then.
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeInt(4, this.state.getValue());
    }

    @Override
    public String toString() {
        String res = "rpc GetAttendanceByState{";
        res += "startTime=" + this.startTime;
        res += ", endTime=" + this.endTime;
        res += ", state=" + this.state;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
       return HEADER;
    }
}
