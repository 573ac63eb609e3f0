/*
 * Carries a workday/holiday change as two lists of ApiWorkdayAndHoliday entries, with additions in
 * BSER field 1 and deletions in field 2. parse first builds one empty entry for each repeated
 * value so the reader has targets to decode into, then stores the list that readList returns.
 * serialize writes both lists back with no null check.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiWorkdayAndHoliday;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateWorkdayAndHolidayChanged extends MtprotoUpdate {

    public static final int HEADER = 0x9579;

    public static UpdateWorkdayAndHolidayChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateWorkdayAndHolidayChanged(), data);
    }

    private List<ApiWorkdayAndHoliday> adds;

    private List<ApiWorkdayAndHoliday> deletes;

    public UpdateWorkdayAndHolidayChanged(List<ApiWorkdayAndHoliday> adds, List<ApiWorkdayAndHoliday> deletes){

        this.adds = adds;

        this.deletes = deletes;

    }

    public UpdateWorkdayAndHolidayChanged(){

    }

    public List<ApiWorkdayAndHoliday> getAdds() {

        return this.adds;

    }

    public List<ApiWorkdayAndHoliday> getDeletes() {

        return this.deletes;

    }

    @Override
    public void parse(BserReader reader) throws IOException {

        // Example: if field 1 occurs three times, repeatedCount(1) is 3, so three empty entries
        // are added before readList decodes field 1 into them. If field 1 never occurs, the loop
        // adds nothing.
        List<ApiWorkdayAndHoliday> _adds = new ArrayList<ApiWorkdayAndHoliday>();

        // repeatedCount is called on every pass, so the loop bound is read again each time rather
        // than stored once.
        for (int i = 0; i < reader.repeatedCount(1); i++) {

            _adds.add(new ApiWorkdayAndHoliday());

        }

        this.adds = reader.readList(1, _adds);

        // Same step for field 2, with its own count, so the adds and deletes lists can differ in
        // length.
        List<ApiWorkdayAndHoliday> _deletes = new ArrayList<ApiWorkdayAndHoliday>();

        for (int i = 0; i < reader.repeatedCount(2); i++) {

            _deletes.add(new ApiWorkdayAndHoliday());

        }

        this.deletes = reader.readList(2, _deletes);

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        writer.writeList(1, this.adds);

        writer.writeList(2, this.deletes);

    }

    @Override
    public String toString() {

        String res = "update WorkdayAndHolidayChanged{";

        res += "adds=" + this.adds;

        res += ", deletes=" + this.deletes;

        res += "}";

        return res;

    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
