/*
 * Update asking for approval of an attendance application: the application as a message in field 1
 * and the approver ids as a repeated int field 2. fromBytes creates an empty instance that
 * BserParser fills through parse. serialize writes the two fields in the same order.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceApply;

import java.io.IOException;
import java.util.List;

public class UpdateApplyToApprove extends MtprotoUpdate {

    public static final int HEADER = 0x9560;

    public static UpdateApplyToApprove fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateApplyToApprove(), data);
    }

    private ApiAttendanceApply apply;
    /**
     * Integer ids, read from field 2 with readIntList and written with writeIntList.
     */
    private List<Integer> approvers;

    public UpdateApplyToApprove(ApiAttendanceApply apply, List<Integer> approvers) {
        this.apply = apply;
        this.approvers = approvers;
    }

    public UpdateApplyToApprove() {

    }

    public ApiAttendanceApply getApply() {
        return this.apply;
    }

    public List<Integer> getApprovers() {
        return this.approvers;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.apply = reader.readMessage(1, new ApiAttendanceApply());
        this.approvers = reader.readIntList(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only the application is checked before writing; the approver list goes straight to
        // writeIntList.
        if (this.apply == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.apply);
        writer.writeIntList(2, this.approvers);
    }

    @Override
    public String toString() {
        String res = "update ApplyToApprove{";
        res += "apply=" + this.apply;
        res += ", approvers=" + this.approvers;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
