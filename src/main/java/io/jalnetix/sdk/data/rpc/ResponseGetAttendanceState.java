/*
 * Holds a list of ApiFinalState records under field id 1. fromBytes passes a blank instance and
 * the bytes to BserParser.parse, and parse and serialize both use id 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFinalState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetAttendanceState extends RpcResponse {
    public static final int HEADER = 38121;

    public static ResponseGetAttendanceState fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetAttendanceState(), data);
    }

    private List<ApiFinalState> states;

    public ResponseGetAttendanceState(List<ApiFinalState> states) {
        this.states = states;
    }

    /**
     * Empty so the static fromBytes can make an instance before parsing.
     */
    public ResponseGetAttendanceState() {

    }

    public List<ApiFinalState> getStates() {
        return this.states;
    }

    /**
     * Adds one blank ApiFinalState for each entry reported by readListSize(1), gives the list to
     * readList and keeps its return value. Five states on the wire mean five placeholders.
     * readListSize is evaluated again on each loop test.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        List<ApiFinalState> statesValue = new ArrayList<ApiFinalState>();
        for (int i = 0; i < values.readListSize(1); i++) {
            statesValue.add(new ApiFinalState());
        }
        this.states = values.readList(1, statesValue);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeList(1, this.states);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetAttendanceState{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
