/*
 * Holds one day's start and end values together with a day-of-week value. The day of week is read
 * and written only as a Gson JSON string.
 */
package io.jalnetix.sdk.api.data.attendance;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class WorkHoursOfToDay {
    /**
     * Shared instance with every field at its default: the longs are 0 and dayOfWeek is null.
     */
    public static final WorkHoursOfToDay NULL = new WorkHoursOfToDay();

    private long dayZeroTime;
    private DayOfWeek dayOfWeek;
    private long start;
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

    /**
     * Gson writes the enum as its quoted constant name. This pair of Json accessors is the only
     * way in the class to read or replace dayOfWeek.
     */
    public String getDayOfWeekJson() {
        return new Gson().toJson(dayOfWeek);
    }

    public void setDayOfWeekJson(String dayOfWeek) {
        // For a non-generic type this token gives the same Type as DayOfWeek.class.
        Type type = new TypeToken<DayOfWeek>(){}.getType();
        this.dayOfWeek = new Gson().fromJson(dayOfWeek, type);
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
