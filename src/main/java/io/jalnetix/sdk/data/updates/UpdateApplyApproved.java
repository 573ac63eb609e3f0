/*
 * Update reporting an approval result: the application as a message in field 1, and progress and
 * state as enum values stored as ints in fields 2 and 3. parse turns the ints back into enums
 * through their parse methods, and serialize writes them out through getValue. fromBytes creates
 * an empty instance for BserParser to fill.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiApplyApproval;
import io.jalnetix.sdk.data.ApiApprovalProgress;
import io.jalnetix.sdk.data.ApiApprovalState;

import java.io.IOException;

public class UpdateApplyApproved extends MtprotoUpdate {

    public static final int HEADER = 0x9556;

    public static UpdateApplyApproved fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateApplyApproved(), data);
    }

    /**
     * 申请
     */
    private ApiApplyApproval approval;
    /**
     * 当前进度
     */
    private ApiApprovalProgress currentProgress;
    /**
     * 当前状态
     */
    private ApiApprovalState currentState;

    public UpdateApplyApproved(ApiApplyApproval approval, ApiApprovalProgress currentProgress, ApiApprovalState currentState) {
        this.approval = approval;
        this.currentProgress = currentProgress;
        this.currentState = currentState;
    }

    public UpdateApplyApproved() {

    }

    public ApiApplyApproval getApproval() {
        return this.approval;
    }

    public ApiApprovalProgress getCurrentProgress() {
        return this.currentProgress;
    }

    public ApiApprovalState getCurrentState() {
        return this.currentState;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.approval = reader.readMessage(1, new ApiApplyApproval());
        // The int from field 2 is converted by ApiApprovalProgress.parse, so a round trip depends
        // on that parse and getValue agreeing on each number; field 3 follows the same rule for
        // ApiApprovalState.
        this.currentProgress = ApiApprovalProgress.parse(reader.readInt(2));
        this.currentState = ApiApprovalState.parse(reader.readInt(3));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Checks run field by field, so if currentProgress is null the approval has already been
        // written when the IOException is thrown.
        if (this.approval == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.approval);
        if (this.currentProgress == null) {
            throw new IOException();
        }
        // Writes the enum's int value rather than the enum itself; the null check above keeps
        // getValue from being called on null.
        writer.writeInt(2, this.currentProgress.getValue());
        if (this.currentState == null) {
            throw new IOException();
        }
        writer.writeInt(3, this.currentState.getValue());
    }

    @Override
    public String toString() {
        String res = "update ApplyApproved{";
        res += "approval=" + this.approval;
        res += ", currentProgress=" + this.currentProgress;
        res += ", currentState=" + this.currentState;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
