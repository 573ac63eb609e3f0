/*
 * Holds one attendance record for a user, with its action type, times and optional details, and
 * converts it to and from the Bser format by tag. rid, userId and time are always written;
 * actionenum is required; endtime, obsolet, memo, operatorOpt and address are written only when
 * non-null. Tag 2 is unused by both parse and serialize.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiAttendanceAction extends BserObject
{

    private int rid;
    private int userId;
    private long time;
    /**
     * A boxed Long, so null means no end time and is kept apart from 0.
     */
    private Long endtime;
    private ApiAttendanceActionType actionenum;
    /**
     * null when tag 7 is absent or 0.
     */
    private ApiAttendanceState obsolet;
    private String memo;
    /**
     * A boxed Integer, so an absent tag 9 stays null instead of becoming 0.
     */
    private Integer operatorOpt;
    private String address;

    public ApiAttendanceAction(int rid, int userId, long time, Long endtime, ApiAttendanceActionType actionenum,
            ApiAttendanceState obsolet, String memo, Integer operatorOpt, String address)
    {
        this.rid = rid;
        this.userId = userId;
        this.time = time;
        this.endtime = endtime;
        this.actionenum = actionenum;
        this.obsolet = obsolet;
        this.memo = memo;
        this.operatorOpt = operatorOpt;
        this.address = address;
    }

    public ApiAttendanceAction()
    {

    }

    public int getRid()
    {
        return this.rid;
    }

    public int getUserId()
    {
        return this.userId;
    }

    public long getTime()
    {
        return this.time;
    }

    public Long getEndtime()
    {
        return this.endtime;
    }

    public ApiAttendanceActionType getActionenum()
    {
        return this.actionenum;
    }

    public ApiAttendanceState getObsolet()
    {
        return this.obsolet;
    }

    public String getMemo()
    {
        return this.memo;
    }

    public Integer getOperatorOpt()
    {
        return this.operatorOpt;
    }

    public String getAddress()
    {
        return this.address;
    }

    @Override
    public void parse(BserReader values) throws IOException
    {
        rid = values.getInt(1);
        userId = values.getInt(3);
        time = values.getLong(4);
        endtime = values.optLong(5);
        // Tag 6 is required, and an unknown code becomes UNSUPPORTED_VALUE rather than failing.
        actionenum = ApiAttendanceActionType.parse(values.getInt(6));
        // Tag 7 defaults to 0 when absent, and 0 is treated as no value, so an absent tag and an
        // explicit 0 both leave obsolet null.
        int val_obsolet = values.getInt(7, 0);
        if (val_obsolet != 0)
        {
            obsolet = ApiAttendanceState.parse(val_obsolet);
        }
        memo = values.optString(8);
        operatorOpt = values.optInt(9);
        address = values.optString(10);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException
    {
        // Primitive fields are written even when they are 0.
        writer.writeInt(1, this.rid);
        writer.writeInt(3, this.userId);
        writer.writeLong(4, this.time);
        if (this.endtime != null)
        {
            writer.writeLong(5, this.endtime.longValue());
        }
        // A null actionenum aborts with an IOException after tags 1, 3, 4 and possibly 5 have
        // already been written.
        if (this.actionenum == null)
        {
            throw new IOException();
        }
        writer.writeInt(6, this.actionenum.getValue());
        // A null obsolet is left out, and parse reads the missing tag back as null again.
        if (this.obsolet != null)
        {
            writer.writeInt(7, this.obsolet.getValue());
        }
        if (this.memo != null)
        {
            writer.writeString(8, this.memo);
        }
        if (this.operatorOpt != null)
        {
            writer.writeInt(9, this.operatorOpt.intValue());
        }
        if (this.address != null)
        {
            writer.writeString(10, this.address);
        }
    }

    @Override
    public String toString()
    {
        String res = "struct AttendanceAction{" + "rid=" + rid;
        res += ", userId=" + userId;
        res += ", time=" + time;
        res += ", endtime=" + endtime;
        res += ", actionenum=" + actionenum;
        res += ", obsolet=" + obsolet;
        res += ", memo=" + memo;
        res += ", operatorOpt=" + operatorOpt;
        res += ", address=" + address;
        return res + "}";
    }
}
