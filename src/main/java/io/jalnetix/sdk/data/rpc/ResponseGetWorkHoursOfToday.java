/*
 * Carries a reply with an optional working-hours object in BSER field 1. fromBytes lets
 * BserParser.parse fill a blank instance through parse, which reads the object with readOptObject.
 * serialize writes the field only when it is non-null, so a missing value is simply left out, and
 * getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiWorkingHours;

import java.io.IOException;

public class ResponseGetWorkHoursOfToday extends RpcResponse {

    public static final int HEADER = 0x957f;
    public static ResponseGetWorkHoursOfToday fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetWorkHoursOfToday(), data);
    }

    /**
     * May be null, since field 1 is read as optional and skipped on write when empty.
     */
    private ApiWorkingHours workingHours;

    public ResponseGetWorkHoursOfToday(ApiWorkingHours workingHours) {
        this.workingHours = workingHours;
    }

    public ResponseGetWorkHoursOfToday() {

    }

    public ApiWorkingHours getWorkingHours() {
        return this.workingHours;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A fresh ApiWorkingHours is supplied as the object for readOptObject to decode into.
        this.workingHours = values.readOptObject(1, new ApiWorkingHours());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Unlike required fields, a null value here is not an error: the field is omitted instead
        // of throwing.
        if (this.workingHours != null) {
            writer.write(1, this.workingHours);
        }
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append("tuple GetWorkHoursOfToday{");
        res.append("}");
        return res.toString();
    }
}
