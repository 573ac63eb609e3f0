/*
 * Encodes an RPC request carrying one long time value, answered with ResponseGetAttendanceAction.
 * Unlike the string-keyed requests here it has no required check: time is a primitive, so it is
 * always written as long field 1. It defaults to 0 if it is never set.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetAttendanceAction extends RpcRequest2<ResponseGetAttendanceAction> {
    public static final int HEADER = 0x947a;
    public static RequestGetAttendanceAction fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetAttendanceAction(), data);
    }
    /**
     * Primitive long, so there is no null case; an instance made with the no-argument constructor
     * holds 0 until parse runs.
     */
    private long time;

    public RequestGetAttendanceAction(long time){
        this.time = time;
    }

    public RequestGetAttendanceAction(){

    }
    /**
    Date to get attendance status
     */
    public long getTime() {
        return this.time;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.time = values.getLong(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // Written unconditionally, even when 0, because a long cannot be absent.
        writer.writeLong(1, this.time);
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc GetAttendanceAction{time=" + this.time;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
