/*
 * Holds a start and an end value as two longs at tags 1 and 2 and converts them to and from the
 * Bser format.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiApplyTime extends BserObject
{

    /**
     * Primitive fields, so a default-constructed instance writes 0 for both and serialize never
     * throws for a missing value.
     */
    private long startTime;
    private long endTime;

    public ApiApplyTime(long startTime, long endTime)
    {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ApiApplyTime()
    {

    }

    public long getStartTime()
    {
        return this.startTime;
    }

    public long getEndTime()
    {
        return this.endTime;
    }

    @Override
    public void parse(BserReader values) throws IOException
    {
        // No order between startTime and endTime is checked when reading.
        startTime = values.getLong(1);
        endTime = values.getLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException
    {
        writer.writeLong(1, this.startTime);
        writer.writeLong(2, this.endTime);
    }

    @Override
    public String toString()
    {
        String res = "struct ApplyTime{" + "startTime=" + startTime;
        res += ", endTime=" + endTime;
        return res + "}";
    }
}
