/*
 * Represents one day's workday-or-holiday record and converts it from and to ApiWorkdayAndHoliday.
 * The five-argument constructor also derives two values the API object does not carry: the day's
 * start in epoch milliseconds, parsed from the yyyyMMdd day string, and the maximum hours that can
 * be entered. toApi omits both, so they are recomputed each time a record comes back through
 * fromApi.
 */
package io.jalnetix.sdk.dao.attendance.model;

import io.jalnetix.sdk.data.ApiWorkdayAndHoliday;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkdayAndHoliday {

    /**
     * Shared instance from the no-arg constructor. No derivation runs, so the strings and dayType
     * are null, dayZeroTime is 0 and maxWorkTime is 0.0.
     */
    public static final WorkdayAndHoliday NULL = new WorkdayAndHoliday();

    // 日期
    private String day;
    // 节日名称
    private String holidayName;
    // 备注
    private String holiday_remark;
    // 日期类型，工作日或休息日
    private DayType dayType;
    // 节假日类型
    private int holidayType;
    // 日期起始毫秒数
    private long dayZeroTime;
    // 当天最大可填工时
    private double maxWorkTime;

    public WorkdayAndHoliday(String day, String holidayName, String holiday_remark, DayType dayType, int holidayType) {
        this.day = day;
        this.holidayName = holidayName;
        this.holiday_remark = holiday_remark;
        this.dayType = dayType;
        this.holidayType = holidayType;
        this.dayZeroTime = getStartTimeOfDay(day);
        // A WORKDAY gets 6; any other dayType, including null, gets 15.5.
        this.maxWorkTime = this.dayType == DayType.WORKDAY ? 6: 15.5;
    }

    public WorkdayAndHoliday() {

    }

    public String getDay() {
        return day;
    }

    /**
     * Changes only the string; dayZeroTime keeps the value derived from the earlier day.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public String getHoliday_remark() {
        return holiday_remark;
    }

    public void setHoliday_remark(String holiday_remark) {
        this.holiday_remark = holiday_remark;
    }

    public DayType getDayType() {
        return dayType;
    }

    public void setDayType(DayType dayType) {
        this.dayType = dayType;
    }

    public int getHolidayType() {
        return holidayType;
    }

    /**
     * Also overwrites dayType from the same code through DayType.parse, but leaves maxWorkTime as
     * the constructor computed it.
     */
    public void setHolidayType(int holidayType) {
        this.holidayType = holidayType;
        this.dayType = DayType.parse(holidayType);
    }

    public long getDayZeroTime() {
        return dayZeroTime;
    }

    public double getMaxWorkTime() {
        return maxWorkTime;
    }

    public void setDayZeroTime(long dayZeroTime) {
        this.dayZeroTime = dayZeroTime;
    }

    public void setMaxWorkTime(double maxWorkTime) {
        this.maxWorkTime = maxWorkTime;
    }

    /**
     * Rebuilds DayType from the API day type's integer value. A null API day type throws
     * NullPointerException here.
     */
    public static WorkdayAndHoliday fromApi(ApiWorkdayAndHoliday object) {
        return new WorkdayAndHoliday(
            object.getDay(),
            object.getHolidayName(),
            object.getHoliday_remark(),
            DayType.parse(object.getDayType().getValue()),
            object.getHolidayType());
    }

    /**
     * dayZeroTime and maxWorkTime are not passed on, because fromApi derives them again.
     */
    public ApiWorkdayAndHoliday toApi() {
        return new ApiWorkdayAndHoliday(
            getDay(),
            getHolidayName(),
            getHoliday_remark(),
            getDayType().toApi(),
            getHolidayType());
    }

    /**
     * SimpleDateFormat parses in the JVM default time zone and is lenient by default, so the
     * result is local midnight of that day in epoch milliseconds. A ParseException is printed and
     * 0 is returned instead.
     */
    private long getStartTimeOfDay(String dayStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        try {
            Date date = dateFormat.parse(dayStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Keeps the input order. An empty list gives an empty result, and a null list throws
     * NullPointerException at the loop.
     */
    public static List<WorkdayAndHoliday> coverApiList(List<ApiWorkdayAndHoliday> list) {
        List<WorkdayAndHoliday> resultList = new ArrayList<>();
        for (ApiWorkdayAndHoliday object : list) {
            resultList.add(WorkdayAndHoliday.fromApi(object));
        }
        return resultList;
    }
}
