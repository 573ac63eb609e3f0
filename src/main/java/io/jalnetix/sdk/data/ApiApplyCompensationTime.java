/*
 * Pairs a day value with a count of compensation hours and converts them to and from the Bser
 * format at tags 1 and 2.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiApplyCompensationTime extends BserObject
{

    private long day;
    /**
     * A double, so a fractional count such as 1.5 can be held and written with writeDouble.
     */
    private double compensationHour;

    public ApiApplyCompensationTime(long day, double compensationHour)
    {
        this.day = day;
        this.compensationHour = compensationHour;
    }

    public ApiApplyCompensationTime()
    {

    }

    public long getDay()
    {
        return this.day;
    }

    public double getCompensationHour()
    {
        return this.compensationHour;
    }

    @Override
    public void parse(BserReader values) throws IOException
    {
        day = values.getLong(1);
        // Tag 2 is read with getDouble to match writeDouble in serialize; reading it as another
        // type would not match what serialize writes.
        compensationHour = values.getDouble(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException
    {
        writer.writeLong(1, this.day);
        writer.writeDouble(2, this.compensationHour);
    }

    @Override
    public String toString()
    {
        String res = "struct ApplyCompensationTime{" + "day=" + day;
        res += ", compensationHour=" + compensationHour;
        return res + "}";
    }
}
