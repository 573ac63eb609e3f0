/*
 * Requests today's work hours with an empty body: parse reads no fields and serialize writes none.
 * Only the HEADER returned by getHeaderKey identifies this request. fromBytes still builds
 * instances through BserParser, like every other request.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetWorkHoursOfToday extends RpcRequest2<ResponseGetWorkHoursOfToday> {
    public static final int HEADER = 0x957e;

    public static RequestGetWorkHoursOfToday fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetWorkHoursOfToday(), data);
    }

    public RequestGetWorkHoursOfToday() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "rpc GetWorkHoursOfToday{";
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
