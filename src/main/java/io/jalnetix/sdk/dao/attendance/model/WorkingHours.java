/*
 * Holds one working-hours entry: a day of the week plus start and end values, kept as longs and
 * passed through unchanged. One constructor builds it from an ApiWorkingHours, and
 * createApiInstance turns it back into one. Both directions map the day by its integer value from
 * getValue, not by enum name.
 */
package io.jalnetix.sdk.dao.attendance.model;

import io.jalnetix.sdk.core.log.AndroidLogPrinter;
import io.jalnetix.sdk.data.ApiDayOfWeek;
import io.jalnetix.sdk.data.ApiWorkingHours;

/**
 * @see io.jalnetix.sdk.dao.attendance.model.DayOfWeek
 */
public class WorkingHours {

    private DayOfWeek dayOfWeek;
    private long start;
    private long end;

    private static final AndroidLogPrinter LOGGER = new AndroidLogPrinter();

    public WorkingHours(ApiWorkingHours hours) {
        // The API day is mapped by value, so any value that DayOfWeek.parse does not accept fails
        // here, during construction.
        this.dayOfWeek = DayOfWeek.parse(hours.getDayOfWeek().getValue());
        this.start = hours.getStart();
        this.end = hours.getEnd();
    }

    /**
     *
     * @param dayOfWeek {@link DayOfWeek}
     * @param start start of the working hours
     * @param end end of the working hours
     */
    public WorkingHours(DayOfWeek dayOfWeek, long start, long end) {
        this.dayOfWeek = dayOfWeek;
        this.start = start;
        this.end = end;
    }

    protected ApiWorkingHours createApiInstance() {
        // UNSUPPORTED_VALUE is the fallback when the parse throws. Any exception is caught and
        // logged, so this method always returns an instance with some day set.
        ApiDayOfWeek apiDayOfWeek = ApiDayOfWeek.UNSUPPORTED_VALUE;
        try {
            apiDayOfWeek = ApiDayOfWeek.parse(dayOfWeek.getValue());
        }catch (Exception e){
            LOGGER.error(WorkingHours.class.getCanonicalName(),"DayOfWeek ApiDayOfWeek 转换异常");
        }
        return new ApiWorkingHours(apiDayOfWeek, start, end);
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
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
