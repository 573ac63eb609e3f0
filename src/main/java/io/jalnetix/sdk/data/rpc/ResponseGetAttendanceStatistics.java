/*
 * Holds a list of ApiStateCount records at field id 1. fromBytes passes a blank instance and the
 * bytes to BserParser.parse, and parse and serialize use the same id.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiStateCount;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetAttendanceStatistics extends RpcResponse {
    public static final int HEADER = 38021;

    public static ResponseGetAttendanceStatistics fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetAttendanceStatistics(), data);
    }

    private List<ApiStateCount> counts;

    public ResponseGetAttendanceStatistics(List<ApiStateCount> counts) {
        this.counts = counts;
    }

    public ResponseGetAttendanceStatistics() {

    }

    public List<ApiStateCount> getCounts() {
        return this.counts;
    }

    /**
     * Creates one empty ApiStateCount per entry counted by readListSize(1), then passes the list
     * to readList and stores what it returns. For zero entries, the list passed is empty.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        List<ApiStateCount> countsValue = new ArrayList<ApiStateCount>();
        for (int i = 0; i < values.readListSize(1); i++) {
            countsValue.add(new ApiStateCount());
        }
        this.counts = values.readList(1, countsValue);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeList(1, this.counts);
    }

    /**
     * Yields only "tuple GetAttendanceStatistics{}" and shows none of the counts.
     */
    @Override
    public String toString() {
        String res = "";
        res += "tuple GetAttendanceStatistics{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
