/*
 * Turns millisecond timestamps and durations into display strings for dialog lists, votes, photo
 * headers, applications and feedback, reading fields from Calendar in the default time zone and
 * formatting with SimpleDateFormat in a zh-CN locale. The friendly timestamp formatters share one
 * approach: truncate a Calendar of now to local midnight and take yesterday's start as 24 hours
 * earlier. They then choose a String.format pattern by comparing the timestamp with those bounds
 * and the current year and, in one case, week. Duration formatters choose the largest of day, hour
 * and minute; formatFeedBackTime and formatApplyTime(long, Context, StringBuilder) recurse through
 * a shared StringBuilder to add each smaller unit.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.os.Build;
import android.view.View;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.dao.dialog.model.Dialog;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DatetimeUtils {

    public final static String DATE_TIME_PIC_TITLE_ID = "yyyyMM";

    /**
     * Read from app resources when the class first loads, so MainApplication.getInstance() must
     * already return a live application or loading the class fails.
     */
    private static final String YESTERDAY = MainApplication.getInstance().getString(R.string.yesterday);

    private static final String JUST_NOW = "刚刚";

    private static final String DIALOG_TIME_FORMAT_THIS_YEAR = "%d-%d";
    /**
     * %02d pads minutes to two digits while hours stay unpadded: 9 h 5 min gives 9:05.
     */
    private static final String DIALOG_TIME_FORMAT_TODAY = "%d:%02d";
    private static final String DIALOG_TIME_FORMAT_THIS_LAST_YEAR = "%d-%d-%d";
    private static final String DIALOG_TIME_FORMAT_DAY_WITH_TIME = "%d-%d %d:%02d";
    private static final String DIALOG_TIME_FORMAT_YEAR_DAY_WITH_TIME = "%d-%d-%d %d:%02d";
    private static final String DIALOG_TIME_FORMAT_YESTERDAY = YESTERDAY;
    /**
     * This text is used as a String.format pattern, so a % in the yesterday resource would be
     * taken as a format specifier.
     */
    private static final String DIALOG_TIME_FORMAT_YESTERDAY_WITH_TIME = YESTERDAY + " %d:%02d";
    private static final String UN_KNOW = "未知";

    /**
     * 5 minutes in milliseconds
     */
    private static final long MILLISECONDS_OF_5_MINUTES = (long) 5 * 60 * 1000;

    public static final long MILLISECONDS_OF_45_SECOND = (long) 45 * 1000;
    public static final long MILLISECONDS_OF_30_SECOND = (long) 30 * 1000;
    public static final long MILLISECONDS_OF_1_SECOND = (long) 1 * 1000;
    public static final long MILLISECONDS_OF_1_MINUTE = (long) 1 * 60 * 1000;
    public static final long MILLISECONDS_OF_1_HOUR = (long) 1 * 60 * 60 * 1000;
    /**
     * 7 × 86,400,000 = 604,800,000 ms; the (long) cast on the first factor makes the whole product
     * long.
     */
    public static final long MILLISECONDS_OF_ONE_WEEK = (long) 1 * 24 * 60 * 60 * 1000 * 7;

    /**
     * 12 hours in milliseconds
     */
    private static final long MILLISECONDS_OF_12_HOURS = (long) 12 * 60 * 60 * 1000;

    /**
     * 24 hours in milliseconds
     */
    public static final long MILLISECONDS_OF_24_HOURS = (long) 24 * 60 * 60 * 1000;


    public static final String DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd";

    public static final String DATE_TIME_FORMAT_PATTERN_MONTH_DAY_2 = "MM-dd";

    public static final String DATE_TIME_FORMAT_PATTERN_HOUR_SECOND = "HH:mm";

    public static final String DATE_TIME_FORMAT_PATTERN_WITH_DAY = "yyyy年MM月dd日";

    public static final String DATE_TIME_FORMAT_PATTERN_WITH_WEEK = "yyyy-MM-dd EEEE";

    public static final String DATE_TIME_FORMAT_WEEK = "EEEE";

    public static final String DATE_TIME_FORMAT_PATTERN_WITH_MINUTE = "yyyy-MM-dd HH:mm";

    public static final String DATE_TIME_FORMAT_PATTERN_WITH_SECOND = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_TIME_FORMAT_WITH_TIME_AND_WEEK = "yyyy-MM-dd HH:mm EEEE";

    public static final String DATE_TIME_FORMAT_RECORD = "yyyyMMddHHmmss";

    /**
     * The ’ characters are not pattern letters, so SimpleDateFormat prints them literally, giving
     * text like 03’25’’.
     */
    public static final String DATE_TIME_FORMAT_PATTERN_ms_time = "mm’ss’’";

    public static final String DATE_TIME_FORMAT_PATTERN_YEAR_MONTH = "yyyy-MM";

    public static final String DATE_TIME_FORMAT_PATTERN_YEAR = "yyyy";

    public static final String DATE_TIME_FORMAT_PATTERN_CURRENT_TIME = "HH:mm:ss";

    public static final String VOTE_TIME_FORMAT = "MM-dd HH:mm";

    /**
     * Format Date to Date String with {@link #DATE_TIME_FORMAT_PATTERN_WITH_SECOND}
     *
     * @param date
     */
    public static String format(Date date) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
        // between threads; output uses the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT_PATTERN_WITH_SECOND, new Locale(
                "zh", "CN"));
        return formatter.format(date);
    }

    public static String format(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, new Locale(
                "zh", "CN"));
        return formatter.format(date);
    }


    /**
     * change the date to theTime
     *
     * @param dialog
     */

    public static String formatShowDialogTimeWithWeek(Dialog dialog) {
        if (dialog == null) return "";

        long theTime = dialog.getDate();
        int peerId = dialog.getPeer().getPeerId();
        // Returns an empty string for a zero date or when the peer id equals SdkSettings' type-one
        // value, so such dialogs show no time.
        if (theTime == 0 || peerId == SdkSettings.getInstance().getTypeOne()) return "";

        return formatDialogsTimesFriendly(theTime);
    }

    /**
     * 只适合时间戳的转换， 毫秒为单位
     *
     * @param time
     */
    public static String formatShowCommonTime(long time) {
        // Zero means no time and gives an empty string; any other value, even a negative one, goes
        // through formatToFriendlyForm.
        if (time == 0) return "";

        return formatToFriendlyForm(time);
    }

    /**
     * 适合时间戳的转换， 毫秒为单位
     *
     * @param time
     */
    public static String formatShowVoteTime(long time) {
        if (time == 0) return "";
        Calendar theNow = Calendar.getInstance();
        int yearOfTheNow = theNow.get(Calendar.YEAR);

        theNow.set(Calendar.HOUR_OF_DAY, 0);
        theNow.set(Calendar.MINUTE, 0);
        theNow.set(Calendar.SECOND, 0);
        theNow.set(Calendar.MILLISECOND, 0);

        Calendar theCal = Calendar.getInstance();
        theCal.setTimeInMillis(time);
        int hourOfTheDay = theCal.get(Calendar.HOUR_OF_DAY);
        int minuteOfTheDay = theCal.get(Calendar.MINUTE);
        int yearOfTheTime = theCal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to print January as 1.
        int monthOfTheTime = theCal.get(Calendar.MONTH) + 1;
        int dayOfTheMonth = theCal.get(Calendar.DAY_OF_MONTH);

        // Only the year is compared. Any time in the current year, past or future, shows month-day
        // and time such as 3-7 14:05, and times in other years get the year in front.
        if (yearOfTheTime == yearOfTheNow) {
            return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_DAY_WITH_TIME, monthOfTheTime, dayOfTheMonth, hourOfTheDay, minuteOfTheDay);
        } else {
            return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_YEAR_DAY_WITH_TIME, yearOfTheTime,
                    monthOfTheTime, dayOfTheMonth, hourOfTheDay, minuteOfTheDay);
        }
    }

    /**
     * 适合时间戳的转换， 毫秒为单位
     *
     * @param time
     */
    public static String formatPicBeanHeaderTime(long time) {
        if (time == 0) return "";
        Calendar theCal = Calendar.getInstance();
        theCal.setTimeInMillis(time);
        int yearOfTheTime = theCal.get(Calendar.YEAR);
        int monthOfTheTime = theCal.get(Calendar.MONTH) + 1;
        // Reuses the month-day pattern with year and month. The month is not zero-padded, so May
        // prints as the year followed by -5.
        return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_THIS_YEAR, yearOfTheTime, monthOfTheTime);
    }

    /**
     * Format a millisecond timestamp to a friendly dialog time string.
     *
     * @param time
     */
    public static String formatDialogsTimesFriendly(long time) {

        if (time == 0) return "";

        /**
         * today's hours/minutes/seconds are all to be zero.
         */
        Calendar theNow = Calendar.getInstance();
        int yearOfTheNow = theNow.get(Calendar.YEAR);
        // Week and year are read from the current moment. WEEK_OF_YEAR follows the default
        // locale's first day of week, which decides what counts as this week below.
        int weekOfTheNow = theNow.get(Calendar.WEEK_OF_YEAR);

        theNow.set(Calendar.HOUR_OF_DAY, 0);
        theNow.set(Calendar.MINUTE, 0);
        theNow.set(Calendar.SECOND, 0);
        theNow.set(Calendar.MILLISECOND, 0);


        long today = theNow.getTimeInMillis();
        // Start of yesterday is midnight minus a fixed 24 hours. Because both checks below use
        // strict >, a time exactly at today's midnight falls in the yesterday branch, and one
        // exactly at yesterday's midnight falls to the older branches.
        long yesterday = theNow.getTimeInMillis() - MILLISECONDS_OF_24_HOURS;


        Calendar theCal = Calendar.getInstance();
        theCal.setTimeInMillis(time);
        Date    theDate = theCal.getTime();
        int hourOfTheDay = theCal.get(Calendar.HOUR_OF_DAY);
        int minuteOfTheDay = theCal.get(Calendar.MINUTE);
        int yearOfTheTime = theCal.get(Calendar.YEAR);
        int monthOfTheTime = theCal.get(Calendar.MONTH) + 1;
        int dayOfTheMonth = theCal.get(Calendar.DAY_OF_MONTH);
        int weekOfTheTime = theCal.get(Calendar.WEEK_OF_YEAR);
        int dayOfTheTime = theCal.get(Calendar.DAY_OF_WEEK);

        // Anything after midnight, including a future timestamp, shows as hour:minute; for
        // example, midnight plus 9 h 5 min gives 9:05.
        if (time > today) {
            return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_TODAY, hourOfTheDay, minuteOfTheDay);
        } else if (time > yesterday) {
            return DIALOG_TIME_FORMAT_YESTERDAY;
        } else {
            // Older times in the same calendar week and year show a weekday name. Both values must
            // match because week 1 can include days of the previous year.
            if (weekOfTheNow == weekOfTheTime && yearOfTheNow == yearOfTheTime) {
                // DAY_OF_WEEK 1 is Calendar.SUNDAY, which shows as month-day such as 3-7 instead
                // of a weekday name.
                if (dayOfTheTime == 1) {
                    return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_THIS_YEAR, monthOfTheTime, dayOfTheMonth);
                } else {
                    // EEEE through format() prints the full weekday name in the zh-CN locale.
                    return format(theDate, DATE_TIME_FORMAT_WEEK);
                }
            } else {
                // Outside this week, the year decides between month-day such as 3-7 and
                // year-month-day.
                if (yearOfTheTime == yearOfTheNow) {
                    return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_THIS_YEAR, monthOfTheTime, dayOfTheMonth);
                } else {
                    return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_THIS_LAST_YEAR, yearOfTheTime,
                            monthOfTheTime, dayOfTheMonth);
                }
            }
        }
    }

    /**
     * make it friendly
     *
     * @param theTime
     */
    private static String formatToFriendlyForm(long theTime) {
        Calendar theNow = Calendar.getInstance();
        int yearOfTheNow = theNow.get(Calendar.YEAR);

        theNow.set(Calendar.HOUR_OF_DAY, 0);
        theNow.set(Calendar.MINUTE, 0);
        theNow.set(Calendar.SECOND, 0);
        theNow.set(Calendar.MILLISECOND, 0);


        long today = theNow.getTimeInMillis();
        long yesterday = theNow.getTimeInMillis() - MILLISECONDS_OF_24_HOURS;


        Calendar theCal = Calendar.getInstance();
        theCal.setTimeInMillis(theTime);
        int hourOfTheDay = theCal.get(Calendar.HOUR_OF_DAY);
        int minuteOfTheDay = theCal.get(Calendar.MINUTE);
        int yearOfTheTime = theCal.get(Calendar.YEAR);
        int monthOfTheTime = theCal.get(Calendar.MONTH) + 1;
        int dayOfTheMonth = theCal.get(Calendar.DAY_OF_MONTH);

        // Uses the same today/yesterday bounds as formatDialogsTimesFriendly, but every branch
        // keeps hour and minute and there is no weekday branch. Today gives 9:05, yesterday gives
        // the yesterday label plus 9:05, and earlier times give 3-7 9:05 or the year-prefixed
        // form.
        if (theTime > today) {
            return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_TODAY, hourOfTheDay, minuteOfTheDay);
        } else if (theTime > yesterday) {
            return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_YESTERDAY_WITH_TIME, hourOfTheDay, minuteOfTheDay);
        } else {
            if (yearOfTheTime == yearOfTheNow) {
                return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_DAY_WITH_TIME, monthOfTheTime, dayOfTheMonth, hourOfTheDay, minuteOfTheDay);
            } else {
                return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_YEAR_DAY_WITH_TIME, yearOfTheTime,
                        monthOfTheTime, dayOfTheMonth, hourOfTheDay, minuteOfTheDay);
            }
        }
    }

    /**
     * Ignores today and yesterday and always prints date and time: month-day and hour:minute in
     * the current year, with the year in front otherwise.
     */
    public static String formatToFriendlyApplyTime(long theTime) {
        Calendar theNow = Calendar.getInstance();
        int yearOfTheNow = theNow.get(Calendar.YEAR);

        theNow.set(Calendar.HOUR_OF_DAY, 0);
        theNow.set(Calendar.MINUTE, 0);
        theNow.set(Calendar.SECOND, 0);
        theNow.set(Calendar.MILLISECOND, 0);

        Calendar theCal = Calendar.getInstance();
        theCal.setTimeInMillis(theTime);
        int hourOfTheDay = theCal.get(Calendar.HOUR_OF_DAY);
        int minuteOfTheDay = theCal.get(Calendar.MINUTE);
        int yearOfTheTime = theCal.get(Calendar.YEAR);
        int monthOfTheTime = theCal.get(Calendar.MONTH) + 1;
        int dayOfTheMonth = theCal.get(Calendar.DAY_OF_MONTH);

        if (yearOfTheTime == yearOfTheNow) {
            return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_DAY_WITH_TIME, monthOfTheTime, dayOfTheMonth, hourOfTheDay, minuteOfTheDay);
        } else {
            return String.format(Locale.CHINESE, DIALOG_TIME_FORMAT_YEAR_DAY_WITH_TIME, yearOfTheTime,
                    monthOfTheTime, dayOfTheMonth, hourOfTheDay, minuteOfTheDay);

        }
    }

    /**
     * announceForAccessibility exists from API 16 (Jelly Bean), so older devices, a null view or
     * null text are skipped with no announcement.
     */
    public static void tryAccessibilityAnnounce(View view, CharSequence text) {
        if (isJellybeanOrLater() && view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

    public static boolean isJellybeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Picks the largest unit reached among hour, minute and second; anything below one second
     * stays in milliseconds. At most one decimal is printed: 5,400,000 ms gives 1.5 with the hour
     * unit, 90,000 ms gives 1.5 with the minute unit, and 500 ms stays 500 with the millisecond
     * unit. Zero and negative values stay in milliseconds.
     */
    public static String convertMillisecondToFriendlyForm(long millisecond) {
        String formatedTime = "";
        long refValue = 1 * 60 * 60 * 1000; //小时

        NumberFormat numEn = NumberFormat.getIntegerInstance();
        numEn.setMinimumIntegerDigits(1);
        numEn.setMinimumFractionDigits(0);
        // getIntegerInstance starts with no fractional digits; raising the maximum to one lets
        // values like 1.5 print, rounded half-even by default.
        numEn.setMaximumFractionDigits(1);

        double showedValue = millisecond;
        String showedUnit = "毫秒";

        if (millisecond >= refValue) {
            showedUnit = "小时";
            showedValue = (double) millisecond / (1.0 * 60 * 60 * 1000);
        } else if (millisecond >= 60 * 1000) {
            showedUnit = "分钟";
            showedValue = (double) millisecond / (1.0 * 60 * 1000);
        } else if (millisecond >= 1 * 1000) {
            showedUnit = "秒钟";
            showedValue = (double) millisecond / (1.0 * 1000);
        }

        formatedTime = numEn.format(showedValue) + showedUnit;
        return formatedTime;

    }

    /**
     * Builds a day/hour/minute text in the given builder by recursing on the remainder after each
     * unit, dropping seconds. For example, 90,061,000 ms appends 1 day, recurses with 3,661,000
     * for 1 hour, then with 61,000 for 1 minute. A null builder is replaced; a supplied one keeps
     * its earlier content, which becomes part of the result.
     */
    public static String formatFeedBackTime(long duration, Context context, StringBuilder builder) {
        if (null == builder) {
            builder = new StringBuilder();
        }
        NumberFormat numEn = NumberFormat.getIntegerInstance();
        numEn.setMinimumIntegerDigits(1);
        numEn.setMinimumFractionDigits(0);
        numEn.setMaximumFractionDigits(1);
        if (duration >= MILLISECONDS_OF_24_HOURS) {
            long day = duration / MILLISECONDS_OF_24_HOURS;
            String datetime_day = context.getString(R.string.datetime_day);
            builder.append(numEn.format((double) day)).append(datetime_day);
            formatFeedBackTime(duration - day * MILLISECONDS_OF_24_HOURS, context, builder);
        } else if (duration >= MILLISECONDS_OF_1_HOUR) {
            long hour = duration / MILLISECONDS_OF_1_HOUR;
            String datetime_hour = context.getString(R.string.datetime_hour);
            builder.append(numEn.format((double) hour)).append(datetime_hour);
            formatFeedBackTime(duration - hour * MILLISECONDS_OF_1_HOUR, context, builder);
        } else if (duration >= MILLISECONDS_OF_1_MINUTE) {
            long minute = duration / MILLISECONDS_OF_1_MINUTE;
            String datetime_minute = context.getString(R.string.datetime_minute);
            builder.append(numEn.format((double) minute)).append(datetime_minute);
        } else {
            // Below one minute, the less-than-a-minute text is returned without touching the
            // builder. In a recursive call that return value is discarded, so 86,400,000 ms yields
            // just the day part. At the top level, a caller's builder contents are not returned.
            return context.getString(R.string.datetime_less_than_minute);
        }
        return builder.toString();
    }

    /**
     * Same day/hour/minute recursion and remainder handling as formatFeedBackTime, with the same
     * results for the same input.
     */
    public static String formatApplyTime(long duration, Context context, StringBuilder builder) {
        if (null == builder) {
            builder = new StringBuilder();
        }
        NumberFormat numEn = NumberFormat.getIntegerInstance();
        numEn.setMinimumIntegerDigits(1);
        numEn.setMinimumFractionDigits(0);
        numEn.setMaximumFractionDigits(1);
        if (duration >= MILLISECONDS_OF_24_HOURS) {
            long day = duration / MILLISECONDS_OF_24_HOURS;
            String datetime_day = context.getString(R.string.datetime_day);
            builder.append(numEn.format((double) day)).append(datetime_day);
            formatApplyTime(duration - day * MILLISECONDS_OF_24_HOURS, context, builder);
        } else if (duration >= MILLISECONDS_OF_1_HOUR) {
            long hour = duration / MILLISECONDS_OF_1_HOUR;
            String datetime_hour = context.getString(R.string.datetime_hour);
            builder.append(numEn.format((double) hour)).append(datetime_hour);
            formatApplyTime(duration - hour * MILLISECONDS_OF_1_HOUR, context, builder);
        } else if (duration >= MILLISECONDS_OF_1_MINUTE) {
            long minute = duration / MILLISECONDS_OF_1_MINUTE;
            String datetime_minute = context.getString(R.string.datetime_minute);
            builder.append(numEn.format((double) minute)).append(datetime_minute);
        } else {
            return context.getString(R.string.datetime_less_than_minute);
        }
        return builder.toString();
    }

    /**
     * Shows only the largest unit, truncated, without recursion: 90,000,000 ms (25 hours) gives 1
     * with the day unit, and the extra hour is dropped.
     */
    public static String formatApplyWaitingTime(Context context, long duration) {
        StringBuilder builder = new StringBuilder();
        NumberFormat numEn = NumberFormat.getIntegerInstance();
        numEn.setMinimumIntegerDigits(1);
        numEn.setMinimumFractionDigits(0);
        numEn.setMaximumFractionDigits(1);
        if (duration >= MILLISECONDS_OF_24_HOURS) {
            long day = duration / MILLISECONDS_OF_24_HOURS;
            String datetime_day = context.getString(R.string.datetime_day);
            builder.append(numEn.format((double) day)).append(datetime_day);
        } else if (duration >= MILLISECONDS_OF_1_HOUR) {
            long hour = duration / MILLISECONDS_OF_1_HOUR;
            String datetime_hour = context.getString(R.string.datetime_hour);
            builder.append(numEn.format((double) hour)).append(datetime_hour);
        } else if (duration >= MILLISECONDS_OF_1_MINUTE) {
            long minute = duration / MILLISECONDS_OF_1_MINUTE;
            String datetime_minute = context.getString(R.string.datetime_minute);
            builder.append(numEn.format((double) minute)).append(datetime_minute);
        } else {
            return context.getString(R.string.datetime_less_than_minute);
        }
        return builder.toString();
    }

    /**
     * Overload of formatApplyTime that prints an absolute timestamp as yyyy-MM-dd HH:mm in the
     * default time zone instead of a duration.
     */
    public static String formatApplyTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT_PATTERN_WITH_MINUTE, new Locale(
                "zh", "CN"));
        return formatter.format(new Date(time));
    }

    public static String convertMillisecondToFriendlyFormEnable(long millisecond) {
        // Seconds are rounded while hours and minutes are truncated. For example, 3,725,400 ms
        // gives hour 1, minute 125,400 / 60,000 = 2 and second round(5.4) = 5, so 01:02:05. A
        // remainder of 59,500 ms or more rounds to 60 and is printed as 60, with no carry into
        // minutes.
        long second = Math.round((millisecond % MILLISECONDS_OF_1_MINUTE) / (1.0f * MILLISECONDS_OF_1_SECOND));
        long hour = millisecond / MILLISECONDS_OF_1_HOUR;
        long minute = (millisecond - (hour * MILLISECONDS_OF_1_HOUR)) / MILLISECONDS_OF_1_MINUTE;

        StringBuilder sb = new StringBuilder();

        String formatedTime = "";
        sb.append(formatedTime);
        // Hours and minutes below 10 get a leading zero. Hours are not wrapped at 24, so 100 hours
        // or more prints three digits.
        if (hour < 10) {
            sb.append(formatedTime).append("0");
        }
        sb.append(formatedTime).append(hour).append(":");
        if (minute < 10) {
            sb.append(formatedTime).append("0");
        }
        sb.append(formatedTime).append(minute).append(":");
        if (second < 10) {
            sb.append(formatedTime).append("0");
        }
        sb.append(formatedTime).append(second);

        return sb.toString();

    }

    public static long getSecondsFromMillisecond(long millisecond, String format) {
        // Round-trips through the pattern to drop finer fields: with yyyy-MM-dd, the result is the
        // local midnight of that day in seconds since the epoch.
        String dateString = format(new Date(millisecond), format);
        return getSecondsFromDate(dateString, format);
    }

    private static long getSecondsFromDate(String src, String format) {
        // A null or blank string, or one that fails to parse, yields 0.
        if (null != src && !src.trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale("zh"));
            try {
                Date d = sdf.parse(src);
                // Date.getTime() is in milliseconds, so dividing by 1000 gives whole seconds.
                return d.getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}
