/*
 * Holds one attendance state with a year, a month range and a list of day values, plus Gson
 * helpers that store the list as a JSON string. getDaysJson and setDaysJson let the list be saved
 * as text and restored into days.
 */
package io.jalnetix.sdk.dao.attendance.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 某考勤状态在一段时间内出现的日期
 */
public class StateCountInfo {

    /**
     * One shared mutable instance built with the empty constructor, so a setter called on it
     * changes it for every holder.
     */
    public static final StateCountInfo NULL = new StateCountInfo();
    private int year;
    private int startMonth;
    private int endMonth;
    private AttendanceState attendanceState;
    private List<Long> days;

    public StateCountInfo() {

    }

    public StateCountInfo(int year, int startMonth, int endMonth, AttendanceState attendanceState, List<Long> days) {
        this.year = year;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.attendanceState = attendanceState;
        this.days = days;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public AttendanceState getAttendanceState() {
        return attendanceState;
    }

    public void setAttendanceState(AttendanceState attendanceState) {
        this.attendanceState = attendanceState;
    }

    public List<Long> getDays() {
        return days;
    }

    /**
     * Serializes the list with a fresh Gson; [1, 2] becomes "[1,2]", and a null list becomes
     * "null".
     */
    public String getDaysJson() {
        return new Gson().toJson(days);
    }

    /**
     * The TypeToken keeps the generic element type, so "[1,2]" parses to a List of Long, and
     * "null" sets days to null.
     */
    public void setDaysJson(String daysJson) {
        Type type = new TypeToken<List<Long>>() {
        }.getType();
        this.days = new Gson().fromJson(daysJson, type);
    }

    @Override
    public String toString() {
        return "StateCountInfo{" +
                "year=" + year +
                ", startMonth=" + startMonth +
                ", endMonth=" + endMonth +
                ", attendanceState=" + attendanceState +
                ", days=" + days +
                '}';
    }
}
