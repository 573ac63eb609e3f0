/*
 * Holds one day's working hours, a day of week plus start and end values, and converts them to and
 * from Bser fields 1 to 3. Only dayOfWeek can be missing, and serialize rejects that case with an
 * IOException.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiWorkingHours extends BserObject
{
    private ApiDayOfWeek dayOfWeek;

    private long start;

    private long end;

    public ApiWorkingHours(ApiDayOfWeek dayOfWeek, long start, long end)
    {
        this.dayOfWeek = dayOfWeek;
        this.start = start;
        this.end = end;
    }

    /**
     * Leaves dayOfWeek null until parse runs, so serializing a fresh instance throws.
     */
    public ApiWorkingHours()
    {

    }

    public ApiDayOfWeek getDayOfWeek()
    {
        return dayOfWeek;
    }

    public long getStart()
    {
        return start;
    }

    public long getEnd()
    {
        return end;
    }

    @Override
    public void parse(BserReader values) throws IOException
    {
        // The day arrives as an integer and is mapped through ApiDayOfWeek.parse before the two
        // long values are read.
        this.dayOfWeek = ApiDayOfWeek.parse(values.readInt(1));
        this.start = values.readLong(2);
        this.end = values.readLong(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException
    {
        if (this.dayOfWeek == null)
        {
            throw new IOException();
        }
        writer.writeInt(1, this.dayOfWeek.getValue());
        // start and end are longs with no null state, so both are written every time, zero
        // included.
        writer.writeLong(2, this.start);
        writer.writeLong(3, this.end);
    }

    @Override
    public String toString()
    {
        String res = "struct WorkingHours{";
        res += "dayOfWeek=" + this.dayOfWeek;
        res += ", start=" + this.start;
        res += ", end=" + this.end;
        res += "}";
        return res;
    }
}
