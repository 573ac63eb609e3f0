package io.jalnetix.sdk.api.common.util;

import io.jalnetix.sdk.dao.attendance.model.AcrossTime;

import java.util.Calendar;

public class DateUtils {


    /**
     * 获取当天 开始时间
     */
    public static long getStartOfDay(long dateMil) {
        // Midnight in the device's default time zone for the day that holds dateMil.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMil);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    /**
     * 获取当天 指定小时的时间戳 (24小时)
     */
    public static long getHourMillis(int hour) {
        // Uses today's date. Calendar is lenient, so hour 24 rolls over to midnight of the next
        // day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    /**
     * 获取整个月的跨度时间,不能跨年
     *  @param year 四位数年份 , 2019
     * @param minMonth 前置月份 , 1-11
     * @param maxMonth 后置月份 , 2-12
     */
    public static AcrossTime getAcrossTime(int year, int minMonth, int maxMonth) {
        // Runs from day 1 of minMonth to the last day of maxMonth; for example, (2019, 1, 2) gives
        // Jan 1 00:00:00.000 to Feb 28 23:59:59.999.
        return getAcrossRange(year, minMonth, 1, maxMonth,-1);
    }

    /**
     * 获取month/startDay ~ month/endDay的跨度时间,不能跨年
     *
     * @param year     四位数年份 , 2019
     * @param month    前置月份 , 1-12
     * @param startDay 月的起始天 , 1-30
     * @param endMonth 后置月份 , 2-12
     * @param endDay   月的结束天 , 1-30,-1表示为endMonth的结束天
     */
    public static AcrossTime getAcrossRange(int year, int month, int startDay, int endMonth, int endDay) {
        // Months are 1-based here and 0-based in Calendar, hence month - 1.
        Calendar c = Calendar.getInstance();
        //去除时间部分
        c.set(year, month - 1, startDay, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        int min_day = c.get(Calendar.DATE);
        long minMil = c.getTimeInMillis();

        // The month is moved first, at day 1, so that getActualMaximum reads the length of
        // endMonth; for example, 28 for February 2019.
        c.set(year, endMonth - 1, 1);
        c.set(year, endMonth - 1, endDay == -1 ? c.getActualMaximum(Calendar.DAY_OF_MONTH)
                : endDay, 23, 59, 59);
        // The end is 23:59:59.999, so the range includes the whole last day.
        c.set(Calendar.MILLISECOND, 999);
        int max_day = c.get(Calendar.DATE);
        long maxMil = c.getTimeInMillis();

        AcrossTime at = new AcrossTime();

        at.setStartTime(minMil);
        at.setEndTime(maxMil);

        return at;
    }
}
