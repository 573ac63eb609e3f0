/*
 * Holds attendance actions (field 1) and final attendance states (field 2). Actions travel as a
 * list of objects. States travel as plain ints: parse turns each into an ApiAttendanceState
 * through ApiAttendanceState.parse, and serialize turns each back through getValue. fromBytes
 * passes a blank instance and the bytes to BserParser.parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceAction;
import io.jalnetix.sdk.data.ApiAttendanceState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetAttendanceAction extends RpcResponse {
    public static final int HEADER = 38011;

    public static ResponseGetAttendanceAction fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseGetAttendanceAction(), data);
    }

    private List<ApiAttendanceAction> actions;
    private List<ApiAttendanceState> finalStates;

    public ResponseGetAttendanceAction(List<ApiAttendanceAction> actions, List<ApiAttendanceState> finalStates) {
        this.actions = actions;
        this.finalStates = finalStates;
    }

    public ResponseGetAttendanceAction() {

    }

    public List<ApiAttendanceAction> getActions() {
        return this.actions;
    }

    public List<ApiAttendanceState> getFinalStates() {
        return this.finalStates;
    }

    /**
     * Actions use one blank ApiAttendanceAction per entry from readListSize(1), handed to
     * readList. States come from readIntList(2) and are converted one at a time into a new list,
     * so two ints yield two states in the same order.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        List<ApiAttendanceAction> actionsValue = new ArrayList<ApiAttendanceAction>();
        for (int i = 0; i < values.readListSize(1); i++) {
            actionsValue.add(new ApiAttendanceAction());
        }
        this.actions = values.readList(1, actionsValue);
        this.finalStates = new ArrayList<ApiAttendanceState>();
        for (int finalStatesItem : values.readIntList(2)) {
            this.finalStates.add(ApiAttendanceState.parse(finalStatesItem));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeList(1, this.actions);
        // Calls write(2, ...) once per state instead of writing a single list. So two states mean
        // two writes under id 2, and an empty list writes nothing for id 2. A null finalStates
        // makes the for-each loop throw NullPointerException.
        for (ApiAttendanceState finalStatesItem : this.finalStates) {
            writer.write(2, finalStatesItem.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple GetAttendanceAction{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
