/*
 * Describes one day's working window: a base time for the day, start and end offsets from that
 * base, and a day of week. The day of week is reachable only as Gson JSON text through its
 * accessor pair; there is no typed getter or setter for it.
 */
package io.jalnetix.sdk.dao.attendance.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class WorkHoursOfToDay {

    /**
     * Shared instance whose three times are 0 and whose dayOfWeek is null, so getDayOfWeekJson
     * returns "null".
     */
    public static final WorkHoursOfToDay NULL = new WorkHoursOfToDay();

    // 一天的初始时间
    private long dayZeroTime;
    // 当前星期
    private DayOfWeek dayOfWeek;
    // 开始时间，相对于dayZeroTime
    private long start;
    // 结束时间，相对于dayZeroTime
    private long end;

    public WorkHoursOfToDay() {

    }

    public WorkHoursOfToDay(long dayZeroTime, DayOfWeek dayOfWeek, long start, long end) {
        this.dayZeroTime = dayZeroTime;
        this.dayOfWeek = dayOfWeek;
        this.start = start;
        this.end = end;
    }

    public long getDayZeroTime() {
        return dayZeroTime;
    }

    public void setDayZeroTime(long dayZeroTime) {
        this.dayZeroTime = dayZeroTime;
    }

    public String getDayOfWeekJson() {
        return new Gson().toJson(dayOfWeek);
    }

    public void setDayOfWeekJson(String dayOfWeekJson) {
        Type type = new TypeToken<DayOfWeek>() {
        }.getType();
        this.dayOfWeek = new Gson().fromJson(dayOfWeekJson, type);
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

}
