/*
 * Carries a list of attendance action types as one response message, converting between
 * ApiAttendanceActionType values and the plain ints sent on the wire. fromBytes passes a new empty
 * instance and the bytes to BserParser.parse. parse rebuilds the list from repeated field 1, and
 * serialize writes the same field back, so both methods must keep field number 1 in step.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceActionType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetAvailableFlows extends RpcResponse {

    /**
     * Key that getHeaderKey reports for this response type.
     */
    public static final int HEADER = 0x9561;

    public static ResponseGetAvailableFlows fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetAvailableFlows(), data);
    }

    private List<ApiAttendanceActionType> availableFlows;

    public ResponseGetAvailableFlows(List<ApiAttendanceActionType> availableFlows) {
        this.availableFlows = availableFlows;
    }

    public ResponseGetAvailableFlows() {

    }

    public List<ApiAttendanceActionType> getAvailableFlows() {
        return this.availableFlows;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A fresh list is built on every parse, so earlier contents are replaced rather than
        // appended to.
        this.availableFlows = new ArrayList<ApiAttendanceActionType>();
        // Each int in repeated field 1 is mapped through ApiAttendanceActionType.parse in wire
        // order, so two ints give a two-element list in the same order.
        for (int val: values.getRepeatedInt(1)) {
            this.availableFlows.add(ApiAttendanceActionType.parse(val));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each entry goes out as its own int under field 1, taken from getValue, which is what
        // getRepeatedInt(1) reads back in parse.
        for (ApiAttendanceActionType val: this.availableFlows) {
            writer.writeInt(1, val.getValue());
        }
    }

    @Override
    public String toString() {
        // Only the tuple name is printed; no flow values appear.
        String res = "";
        res += "tuple GetAvailableFlows{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
