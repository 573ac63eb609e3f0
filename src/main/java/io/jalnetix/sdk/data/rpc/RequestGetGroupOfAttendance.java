/*
 * Request with no fields for the attendance groups the user takes part in, answered with
 * ResponseGetGroupOfAttendance. parse and serialize are both empty, so the encoded body carries no
 * fields from this class, and fromBytes just returns a fresh instance run through BserParser.
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Rpc 获取用户参与的考勤部门
 */
public class RequestGetGroupOfAttendance extends RpcRequest2<ResponseGetGroupOfAttendance> {
    public static final int HEADER = 38000;

    public static RequestGetGroupOfAttendance fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetGroupOfAttendance(), data);
    }

    public RequestGetGroupOfAttendance() {

    }

    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }

    @Override
    public String toString() {
        String res = "rpc GetGroupOfAttendance{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
