/*
 * A per-user attendance record for one date: a long date at Bser tag 1, repeated attendance states
 * at tag 2 and a user id at tag 3. Each state travels on the wire as its int value and is rebuilt
 * through ApiAttendanceState.parse. The list order is kept in both directions.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiFinalState extends BserObject {

    /**
     * 日期
     */
    private long date;

    /**
     * 考勤状态
     */
    private List<ApiAttendanceState> states;

    /**
     * 用户ID
     */
    private int userId;

    public ApiFinalState(long date, List<ApiAttendanceState> states, int userId) {
        this.date = date;
        this.states = states;
        this.userId = userId;
    }

    public ApiFinalState() {

    }

    public long getDate() {
        return date;
    }

    public List<ApiAttendanceState> getStates() {
        return states;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.date = values.getLong(1);
        // parse builds a new list on each call and converts each int in the order read, so two
        // values come back as two enum entries in the same order.
        this.states = new ArrayList<>();
        for (Integer _val : values.getRepeatedInt(2)) {
            this.states.add(ApiAttendanceState.parse(_val));
        }
        this.userId = values.getInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.date);
        // Each state is written as its own tag 2 entry. The list's order is the order parse reads
        // back through getRepeatedInt.
        for (ApiAttendanceState _v : this.states) {
            writer.writeInt(2, _v.getValue());
        }
        // userId is primitive and always written, as 0 if never set.
        writer.writeInt(3, this.userId);
    }

    @Override
    public String toString() {
        String res = "struct FinalState{";
        res += "date=" + this.date;
        res += ", states=" + this.states;
        res += "}";
        return res;
    }
}
