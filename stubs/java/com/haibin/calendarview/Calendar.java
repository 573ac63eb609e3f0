// Stand-in for the CalendarView library's com.haibin.calendarview.Calendar (com.haibin:calendarview, not served):
// one day of the calendar (month 1-12), as CalendarView reports it.
package com.haibin.calendarview;

public class Calendar {

    private final int year;
    private final int month;
    private final int day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
