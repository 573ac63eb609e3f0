/*
 * Holds one approval step of an application and converts it to and from the Bser format by tag. On
 * write, applyId is the only field whose null aborts; state, memo and approveTime are written only
 * when non-null, while approver, canApproves and skip are always written. Both parse and serialize
 * leave tag 2 unused.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class ApiApplyApproval extends BserObject
{

    private String applyId;
    private int approver;
    private ApiApprovalState state;
    private String memo;
    private Long approveTime;
    /**
     * The constructor stores this list as passed and the getter returns that same instance, so a
     * caller's later changes to it show up in the next serialize.
     */
    private List<Integer> canApproves;
    private boolean skip;

    public ApiApplyApproval(String applyId, int approver, ApiApprovalState state, String memo, Long approveTime,
            List<Integer> canApproves, boolean skip)
    {
        this.applyId = applyId;
        this.approver = approver;
        this.state = state;
        this.memo = memo;
        this.approveTime = approveTime;
        this.canApproves = canApproves;
        this.skip = skip;
    }

    public ApiApplyApproval()
    {

    }

    public String getApplyId()
    {
        return this.applyId;
    }

    public int getApprover()
    {
        return this.approver;
    }

    public ApiApprovalState getState()
    {
        return this.state;
    }

    public String getMemo()
    {
        return this.memo;
    }

    public Long getApproveTime()
    {
        return this.approveTime;
    }

    public List<Integer> getCanApproves()
    {
        return this.canApproves;
    }

    public boolean skip()
    {
        return this.skip;
    }

    @Override
    public void parse(BserReader values) throws IOException
    {
        applyId = values.getString(1);
        approver = values.getInt(3);
        // An absent tag 4 leaves state null. Any code present, 0 (ALLOW) included, goes through
        // ApiApprovalState.parse.
        Integer val_state = values.optInt(4);
        if (val_state != null)
        {
            state = ApiApprovalState.parse(val_state);
        }
        memo = values.optString(5);
        // An absent tag 6 leaves approveTime null rather than 0, which lets serialize tell an
        // unset time from a time of 0.
        approveTime = values.optLong(6);
        canApproves = values.getRepeatedInt(7);
        skip = values.getBool(8);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException
    {
        // A null applyId fails the write with an IOException before anything is written.
        if (this.applyId == null)
        {
            throw new IOException();
        }
        writer.writeString(1, this.applyId);
        writer.writeInt(3, this.approver);
        // A null state is left off the wire, and parse reads that back as null; ALLOW, by
        // contrast, is written as 0 under tag 4.
        if (this.state != null)
        {
            writer.writeInt(4, this.state.getValue());
        }
        if (this.memo != null)
        {
            writer.writeString(5, this.memo);
        }
        if (this.approveTime != null)
        {
            writer.writeLong(6, this.approveTime.longValue());
        }
        writer.writeRepeatedInt(7, this.canApproves);
        // approver and skip are primitives, so they are written even at their defaults of 0 and
        // false.
        writer.writeBool(8, this.skip);
    }

    @Override
    public String toString()
    {
        String res = "struct ApplyApproval{" + "applyId=" + applyId;
        res += ", approver=" + approver;
        res += ", state=" + state;
        res += ", memo=" + memo;
        res += ", approveTime=" + approveTime;
        res += ", canApproves=" + canApproves;
        res += ", skip=" + skip;
        return res + "}";
    }
}
