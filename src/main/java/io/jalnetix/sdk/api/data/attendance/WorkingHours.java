/*
 * A weekday with start and end values. It converts to and from ApiWorkingHours, with the day
 * crossing between the two enums as its int value.
 */
package io.jalnetix.sdk.api.data.attendance;

import io.jalnetix.sdk.core.log.AndroidLogPrinter;
import io.jalnetix.sdk.data.ApiDayOfWeek;
import io.jalnetix.sdk.data.ApiWorkingHours;

/**
 * <P>name  WorkingHours.java</P>
 * <P>description 工作时长</P>
 *
 */
public class WorkingHours {
    private static final AndroidLogPrinter LOGGER = new AndroidLogPrinter();

    //星期几
    private DayOfWeek dayOfWeek;
    //开始时间
    private long start;
    //结束时间
    private long end;

    public WorkingHours(ApiWorkingHours api) {
        // No try here: a null getDayOfWeek on the API object throws NullPointerException from this
        // constructor.
        this.dayOfWeek = DayOfWeek.parse(api.getDayOfWeek().getValue());
        this.start = api.getStart();
        this.end = api.getEnd();
    }

    public WorkingHours(DayOfWeek dayOfWeek, long start, long end) {
        this.dayOfWeek = dayOfWeek;
        this.start = start;
        this.end = end;
    }

    /**
     * Builds the transport object. The day is matched through its int value, and start and end are
     * copied as they are.
     */
    protected ApiWorkingHours createApiInstance() {
        // Preset so that a failed conversion still sends a value: if the lookup throws, including
        // when dayOfWeek is null, UNSUPPORTED_VALUE is sent.
        ApiDayOfWeek apiDayOfWeek = ApiDayOfWeek.UNSUPPORTED_VALUE;
        try {
            apiDayOfWeek = ApiDayOfWeek.parse(dayOfWeek.getValue());
        } catch (Exception e) {
            LOGGER.error(WorkingHours.class.getCanonicalName(), "DayOfWeek ApiDayOfWeek 转换异常");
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
