/*
 * Holds a list of Long values under field id 1, read with readLongList and written back with
 * write(1, days). fromBytes passes a blank instance and the bytes to BserParser.parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class ResponseGetAttendanceByState extends RpcResponse {
    public static final int HEADER = 38031;

    public static ResponseGetAttendanceByState fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetAttendanceByState(), data);
    }

    private List<Long> days;

    public ResponseGetAttendanceByState(List<Long> days) {
        this.days = days;
    }

    public ResponseGetAttendanceByState() {

    }

    public List<Long> getDays() {
        return this.days;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // No placeholder objects are built here, unlike the object lists, because the elements are
        // longs rather than nested structures.
        this.days = values.readLongList(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.write(1, this.days);
    }

    /**
     * Produces "tuple GetAttendanceByState{}" no matter how many days are held.
     */
    @Override
    public String toString() {
        String res = "";
        res += "tuple GetAttendanceByState{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
