package io.jalnetix.approve.util;

import android.content.Context;

import io.jalnetix.R;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.data.approve.ApplyCompensationTime;
import io.jalnetix.sdk.api.data.approve.ApplyTime;
import io.jalnetix.sdk.api.data.approve.ApprovalProgress;
import io.jalnetix.sdk.api.data.approve.ApprovalState;
import io.jalnetix.sdk.api.data.approve.AttendanceApply;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.attendance.model.DayOfWeek;
import io.jalnetix.sdk.dao.attendance.model.DayType;
import io.jalnetix.sdk.dao.attendance.model.GroupOfAttendance;
import io.jalnetix.sdk.dao.attendance.model.WorkdayAndHoliday;
import io.jalnetix.sdk.dao.attendance.model.WorkingHours;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Texts, times and sums of the approval screens: which apply type a grid position opens, the
 * names of the types, the formatted times of an apply, the leave hours of a set of time ranges
 * and the checks of the compensation (补班) rows.
 */
public class ApplyTypeMapper {

    private static final long HOUR = DatetimeUtils.MILLISECONDS_OF_1_HOUR;

    /**
     * A compensation row holds at least one hour (the hours picker starts at 1), so a leave of n
     * hours needs at most ceil(n) rows.
     */
    private static final double MIN_COMPENSATION_HOURS = 1;

    private ApplyTypeMapper() {
    }

    /**
     * Grid position of ApproveMainActivity to the apply type it opens, in the grid's order: leave,
     * lost card, outside, business trip, work at home, overtime, compensation. The leave entry opens
     * as a personal leave, the only one that may carry compensation rows.
     */
    public static AttendanceActionType getApplyType(int position) {
        switch (position) {
            case 0:
                return AttendanceActionType.PERSONAL_LEAVE;
            case 1:
                return AttendanceActionType.ADD_CHECKIN;
            case 2:
                return AttendanceActionType.WORK_OUTSIDE;
            case 3:
                return AttendanceActionType.BIZ_TRIP;
            case 4:
                return AttendanceActionType.WORK_AT_HOME;
            case 5:
                return AttendanceActionType.EXTRA_WORK;
            case 6:
                return AttendanceActionType.COMPENSATION;
            default:
                return AttendanceActionType.UNSUPPORTED_VALUE;
        }
    }

    /**
     * The name of an apply type as the grid shows it. With leaveSubType false every leave is
     * "请假"; with true a leave gets its own name (事假, 病假 …).
     */
    public static String getApplyTypeName(Context context, AttendanceActionType type, boolean leaveSubType) {
        String leaveText = getLeaveTypeText(context, type);
        if (StringUtils.hasText(leaveText)) {
            return leaveSubType ? leaveText : context.getString(R.string.apply_main_apply_type_ask_for_leave);
        }
        switch (type) {
            case ADD_CHECKIN:
            case ADD_CHECKOUT:
            case REPLENISH:
                return context.getString(R.string.apply_main_apply_type_repair_attendance);
            case WORK_OUTSIDE:
            case WORK_OUTSIDE_CHECK_OUT:
                return context.getString(R.string.apply_main_apply_type_out);
            case BIZ_TRIP:
                return context.getString(R.string.apply_main_apply_type_business_travel);
            case WORK_AT_HOME:
            case WORK_AT_HOME_CHECK_OUT:
                return context.getString(R.string.apply_main_apply_type_work_in_home);
            case EXTRA_WORK:
                return context.getString(R.string.apply_main_apply_type_work_overtime);
            case COMPENSATION:
            case DAYS_OFF:
                return context.getString(R.string.apply_main_apply_type_work_deferral);
            default:
                return context.getString(R.string.apply_type_application);
        }
    }

    /**
     * The name of an apply's action type in the detail screen; the same names as the grid.
     */
    public static String getActionTypeText(Context context, AttendanceActionType type, boolean leaveSubType) {
        return getApplyTypeName(context, type, leaveSubType);
    }

    /**
     * The leave's own name (事假, 病假 …) for a leave type, and "" for every other type, which the
     * detail screen takes as "no leave list".
     */
    public static String getLeaveTypeText(Context context, AttendanceActionType type) {
        switch (type) {
            case PERSONAL_LEAVE:
                return context.getString(R.string.apply_popup_view_personal_leave);
            case SICK_LEAVE:
                return context.getString(R.string.apply_popup_view_sick_leave);
            case ANNUAL_LEAVE:
                return context.getString(R.string.apply_popup_view_annual_leave);
            case NURSING_LEAVE:
                return context.getString(R.string.apply_popup_view_nursing_leave);
            case FUNERAL_LEAVE:
                return context.getString(R.string.apply_popup_view_funeral_leave);
            case MERRIAGE_LEAVE:
                return context.getString(R.string.apply_popup_view_marriage_leave);
            case MATERNITY_LEAVE:
                return context.getString(R.string.apply_popup_view_maternity_leave);
            case ANTENATAL_CARE_LEAVE:
                return context.getString(R.string.apply_popup_view_antenatal_care_leave);
            default:
                return "";
        }
    }

    /**
     * The title of an apply in the lists, e.g. "张伟的事假申请".
     */
    public static String getApplyTitle(Context context, String userName, AttendanceActionType type) {
        int resId;
        switch (type) {
            case PERSONAL_LEAVE:
                resId = R.string.apply_type_personal_leave;
                break;
            case SICK_LEAVE:
                resId = R.string.apply_type_sick_leave;
                break;
            case ANNUAL_LEAVE:
                resId = R.string.apply_type_annual_leave;
                break;
            case NURSING_LEAVE:
                resId = R.string.apply_type_nursing_leave;
                break;
            case FUNERAL_LEAVE:
                resId = R.string.apply_type_funeral_leave;
                break;
            case MERRIAGE_LEAVE:
                resId = R.string.apply_type_marriage_leave;
                break;
            case MATERNITY_LEAVE:
                resId = R.string.apply_type_maternity_leave;
                break;
            case ANTENATAL_CARE_LEAVE:
                resId = R.string.apply_type_antenatal_care;
                break;
            case ADD_CHECKIN:
                resId = R.string.apply_type_add_check_in;
                break;
            case ADD_CHECKOUT:
                resId = R.string.apply_type_add_check_out;
                break;
            case REPLENISH:
                resId = R.string.apply_type_replenishment;
                break;
            case WORK_OUTSIDE:
                resId = R.string.apply_type_work_outside;
                break;
            case WORK_AT_HOME:
                resId = R.string.apply_type_work_at_home;
                break;
            case BIZ_TRIP:
                resId = R.string.apply_type_biz_trip;
                break;
            case EXTRA_WORK:
                resId = R.string.apply_type_extra_work;
                break;
            case COMPENSATION:
                resId = R.string.apply_type_compensation;
                break;
            case DAYS_OFF:
                resId = R.string.apply_type_days_off;
                break;
            case LEGAL_HOLIDAY:
                resId = R.string.apply_type_legal_holiday;
                break;
            default:
                resId = R.string.apply_type_unknown;
                break;
        }
        return context.getString(resId, userName);
    }

    /**
     * The state of an apply in the lists: pending while WAITING or STARTED, then passed, rejected
     * or revoked.
     */
    public static String getApplyStateText(Context context, AttendanceApply apply) {
        ApprovalProgress progress = apply.getApprovalProgress();
        if (progress == ApprovalProgress.REVOKED) {
            return context.getString(R.string.apply_state_revoke);
        }
        if (progress == ApprovalProgress.COMPLETED) {
            return context.getString(apply.getApprovalState() == ApprovalState.REJECT
                    ? R.string.apply_state_rejected : R.string.apply_state_passed);
        }
        return context.getString(R.string.apply_state_pending_approve);
    }

    public static String formatStartTime(Context context, long startTime) {
        return DatetimeUtils.formatApplyTime(startTime);
    }

    public static String formatEndTime(Context context, long endTime) {
        return DatetimeUtils.formatApplyTime(endTime);
    }

    /**
     * "外勤时长 1天2小时": the type's duration label and the span from start to end.
     */
    public static String formatDuration(Context context, AttendanceActionType type, long startTime, long endTime) {
        String label = context.getString(R.string.apply_duration_time, getActionTypeText(context, type, false));
        return label + " " + DatetimeUtils.formatApplyTime(endTime - startTime, context, null);
    }

    /**
     * Compensation hours as "8小时" or "1.5小时".
     */
    public static String formatHours(Context context, double hours) {
        return context.getString(R.string.create_vote_custom_hour_time, formatHourNumber(hours));
    }

    /**
     * 1 as "1" and 1.5 as "1.5".
     */
    public static String formatHourNumber(double hours) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(1);
        format.setGroupingUsed(false);
        return format.format(hours);
    }

    public static String formatDay(Context context, long day) {
        return DatetimeUtils.format(new Date(day), DatetimeUtils.DATE_TIME_FORMAT_PATTERN);
    }

    public static String formatRepairDate(long time) {
        return DatetimeUtils.format(new Date(time), DatetimeUtils.DATE_TIME_FORMAT_PATTERN);
    }

    public static String formatClockTime(long time) {
        return DatetimeUtils.format(new Date(time), DatetimeUtils.DATE_TIME_FORMAT_PATTERN_HOUR_SECOND);
    }

    /**
     * "已等待 2天": how long ago the given time was, in its largest whole unit.
     */
    public static String formatWaitingTime(Context context, long since) {
        return context.getString(R.string.chat_message_service_item_wait_time,
                DatetimeUtils.formatApplyWaitingTime(context, System.currentTimeMillis() - since));
    }

    /**
     * The lost-card days as the picker lists them, yyyy-MM-dd, in the given order.
     */
    public static List<String> formatLostCardDates(List<Long> dates) {
        List<String> list = new ArrayList<>();
        for (Long date : dates) {
            list.add(formatRepairDate(date));
        }
        return list;
    }

    /**
     * The working hours the leave ranges cover, rounded to half hours. Each day of a range counts
     * only inside that day's working hours of the attendance group; days the holiday list marks as
     * weekend or holiday count nothing, and a day it marks as workday (a shifted workday) uses the
     * group's first working hours when the group has none for that weekday. Without an attendance
     * group the plain span of each range counts. Ranges with an unset or reversed time count
     * nothing.
     */
    public static double calculateLeaveHours(List<ApplyTime> applyTimes, List<WorkdayAndHoliday> holidays,
                                             GroupOfAttendance group, Context context) {
        double hours = 0;
        for (ApplyTime applyTime : applyTimes) {
            long start = applyTime.getStartTime();
            long end = applyTime.getEndTime();
            if (start <= 0 || end <= start) {
                continue;
            }
            if (group == null || group.getWorkingHours() == null || group.getWorkingHours().isEmpty()) {
                hours += (end - start) / (double) HOUR;
            } else {
                hours += workingHoursBetween(start, end, holidays, group.getWorkingHours());
            }
        }
        return Math.round(hours * 2) / 2.0;
    }

    private static double workingHoursBetween(long start, long end, List<WorkdayAndHoliday> holidays,
                                              List<WorkingHours> workingHours) {
        double hours = 0;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (day.getTimeInMillis() < end) {
            long dayStart = day.getTimeInMillis();
            DayType dayType = dayTypeOf(holidays, dayStart);
            if (dayType != DayType.WEEKEND && dayType != DayType.HOLIDAY) {
                WorkingHours hoursOfDay = workingHoursOf(workingHours, day.get(Calendar.DAY_OF_WEEK));
                if (hoursOfDay == null && dayType == DayType.WORKDAY) {
                    hoursOfDay = workingHours.get(0);
                }
                if (hoursOfDay != null) {
                    long from = Math.max(start, dayStart + hoursOfDay.getStart());
                    long to = Math.min(end, dayStart + hoursOfDay.getEnd());
                    if (to > from) {
                        hours += (to - from) / (double) HOUR;
                    }
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return hours;
    }

    /**
     * The day's type from the holiday list, or null when the list does not name the day.
     */
    private static DayType dayTypeOf(List<WorkdayAndHoliday> holidays, long dayStart) {
        WorkdayAndHoliday holiday = findDay(holidays, dayStart);
        return holiday == null ? null : holiday.getDayType();
    }

    private static WorkdayAndHoliday findDay(List<WorkdayAndHoliday> holidays, long dayStart) {
        if (holidays == null) {
            return null;
        }
        for (WorkdayAndHoliday holiday : holidays) {
            if (holiday.getDayZeroTime() == dayStart) {
                return holiday;
            }
        }
        return null;
    }

    private static WorkingHours workingHoursOf(List<WorkingHours> workingHours, int calendarDayOfWeek) {
        DayOfWeek dayOfWeek = toDayOfWeek(calendarDayOfWeek);
        for (WorkingHours hours : workingHours) {
            if (hours.getDayOfWeek() == dayOfWeek) {
                return hours;
            }
        }
        return null;
    }

    private static DayOfWeek toDayOfWeek(int calendarDayOfWeek) {
        switch (calendarDayOfWeek) {
            case Calendar.MONDAY:
                return DayOfWeek.MON;
            case Calendar.TUESDAY:
                return DayOfWeek.TUES;
            case Calendar.WEDNESDAY:
                return DayOfWeek.WED;
            case Calendar.THURSDAY:
                return DayOfWeek.THUR;
            case Calendar.FRIDAY:
                return DayOfWeek.FRI;
            case Calendar.SATURDAY:
                return DayOfWeek.SAT;
            default:
                return DayOfWeek.SUN;
        }
    }

    /**
     * Most compensation rows a leave of the given hours may have; at least one.
     */
    public static int getMaxCompensationCount(double leaveHours) {
        return Math.max(1, (int) Math.ceil(leaveHours / MIN_COMPENSATION_HOURS));
    }

    /**
     * The most hours one compensation day may hold: the holiday list's limit for that day
     * (WorkdayAndHoliday: 6 on a workday, 15.5 on a rest day), else the same limits by whether the
     * attendance group works on that weekday (by the calendar's weekend without a group).
     */
    public static double getMaxCompensationHours(List<WorkdayAndHoliday> holidays, GroupOfAttendance group, long day) {
        WorkdayAndHoliday holiday = findDay(holidays, startOfDay(day));
        if (holiday != null) {
            return holiday.getMaxWorkTime();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        boolean workday;
        if (group != null && group.getWorkingHours() != null && !group.getWorkingHours().isEmpty()) {
            workday = workingHoursOf(group.getWorkingHours(), dayOfWeek) != null;
        } else {
            workday = dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY;
        }
        return workday ? 6 : 15.5;
    }

    /**
     * The hours a compensation day offers: from 1 up to its limit in half hours.
     */
    public static List<Double> getCompensationHourOptions(List<WorkdayAndHoliday> holidays, GroupOfAttendance group, long day) {
        double max = getMaxCompensationHours(holidays, group, day);
        List<Double> options = new ArrayList<>();
        for (double hours = MIN_COMPENSATION_HOURS; hours <= max; hours += 0.5) {
            options.add(hours);
        }
        return options;
    }

    /**
     * True when two rows with a chosen day fall on the same day.
     */
    public static boolean hasRepeatedTime(List<ApplyCompensationTime> compensationTimes) {
        Set<Long> days = new HashSet<>();
        for (ApplyCompensationTime compensationTime : compensationTimes) {
            if (compensationTime.getDay() <= 0) {
                continue;
            }
            if (!days.add(startOfDay(compensationTime.getDay()))) {
                return true;
            }
        }
        return false;
    }

    public static double sumCompensationHours(List<ApplyCompensationTime> compensationTimes) {
        double hours = 0;
        for (ApplyCompensationTime compensationTime : compensationTimes) {
            hours += compensationTime.getCompensationHour();
        }
        return hours;
    }

    public static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
