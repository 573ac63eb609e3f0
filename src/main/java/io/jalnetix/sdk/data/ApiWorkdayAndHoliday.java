/*
 * Holds one calendar day's workday or holiday entry and converts it to and from Bser fields 1 to
 * 5. The three strings and the day type are required in both directions: parse reads the strings
 * with readRequiredString, and serialize rejects nulls with an IOException. holidayType is a plain
 * integer passed through unchanged, while dayType goes through ApiDayType.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiWorkdayAndHoliday extends BserObject
{
    private String day;
    private String holidayName;
    private String holiday_remark;
    private ApiDayType dayType;
    private int holidayType;

    public ApiWorkdayAndHoliday(String day, String holidayName, String holiday_remark, ApiDayType dayType, int holidayType)
    {
        this.day = day;
        this.holidayName = holidayName;
        this.holiday_remark = holiday_remark;
        this.dayType = dayType;
        this.holidayType = holidayType;
    }

    /**
     * Leaves every field null or zero until parse fills it, so serializing before then fails at
     * the first check, on day.
     */
    public ApiWorkdayAndHoliday()
    {

    }

    public String getDay()
    {
        return day;
    }

    public String getHolidayName()
    {
        return holidayName;
    }

    public String getHoliday_remark()
    {
        return holiday_remark;
    }

    public ApiDayType getDayType()
    {
        return dayType;
    }

    public int getHolidayType()
    {
        return holidayType;
    }

    @Override
    public void parse(BserReader values) throws IOException
    {
        this.day = values.readRequiredString(1);
        this.holidayName = values.readRequiredString(2);
        this.holiday_remark = values.readRequiredString(3);
        this.dayType = ApiDayType.parse(values.readInt(4));
        this.holidayType = values.readInt(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException
    {
        // The checks run field by field, so a null dayType throws only after fields 1 to 3 have
        // already been written.
        if (this.day == null)
        {
            throw new IOException();
        }
        writer.writeString(1, this.day);
        if (this.holidayName == null)
        {
            throw new IOException();
        }
        writer.writeString(2, this.holidayName);
        if (this.holiday_remark == null)
        {
            throw new IOException();
        }
        writer.writeString(3, this.holiday_remark);
        if (this.dayType == null)
        {
            throw new IOException();
        }
        writer.writeInt(4, this.dayType.getValue());
        // holidayType is an int and cannot be null, so it is written as it is, including a default
        // 0.
        writer.writeInt(5, this.holidayType);
    }

    @Override
    public String toString()
    {
        String res = "struct WorkdayAndHoliday{";
        res += "day=" + this.day;
        res += ", holidayName=" + this.holidayName;
        res += ", holiday_remark=" + this.holiday_remark;
        res += ", dayType=" + this.dayType;
        res += ", holidayType=" + this.holidayType;
        res += "}";
        return res;
    }
}
