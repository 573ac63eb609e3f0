/*
 * Update listing attendance action types, carried as a repeated int field 1. parse reads the ints
 * and maps each through ApiAttendanceActionType.parse into a new list. serialize walks the list
 * and writes each type's getValue under field 1. fromBytes supplies an empty instance to
 * BserParser.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceActionType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateAvailavleFlowChanged extends MtprotoUpdate {

    public static final int HEADER = 0x956a;

    public static UpdateAvailavleFlowChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateAvailavleFlowChanged(), data);
    }

    private List<ApiAttendanceActionType> availableFlows;

    public UpdateAvailavleFlowChanged(List<ApiAttendanceActionType> availableFlows) {
        this.availableFlows = availableFlows;
    }

    public UpdateAvailavleFlowChanged() {

    }

    public List<ApiAttendanceActionType> getAvailableFlows() {
        return this.availableFlows;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // A fresh list replaces any earlier one, so parsing twice does not append.
        this.availableFlows = new ArrayList<ApiAttendanceActionType>();
        for (int availableFlows_item : reader.readIntList(1)) {
            this.availableFlows.add(ApiAttendanceActionType.parse(availableFlows_item));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // One writeInt call per element, all with field number 1, in list order; for example, two
        // types produce two entries for field 1 and an empty list produces none.
        for (ApiAttendanceActionType availableFlows_item : this.availableFlows) {
            writer.writeInt(1, availableFlows_item.getValue());
        }
    }

    @Override
    public String toString() {
        String res = "update AvailavleFlowChanged{";
        res += "availableFlows=" + this.availableFlows;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
