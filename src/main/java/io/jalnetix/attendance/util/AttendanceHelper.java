/*
 * Static helpers for the attendance screens. They turn attendance records, working-hour rules and
 * user data into text, colors, drawables and inflated rows, and do the date and distance math
 * those screens need. The main path is bindAttendanceDetails: addLostCheckActions first inserts
 * placeholder missing-punch actions into the record's action list, then one row is inflated per
 * action. Each row's point graphic, state text and time label come from getProcessPointDrawable,
 * getAttendanceStateText and getActionLabel. Time-of-day values are millisecond offsets added to
 * today's midnight in GMT+8 (getDayStartMillis), and weekday lookups use the same zone. The class
 * keeps no fields, so results depend only on the arguments, the current clock, resources and
 * values read from AuthBizApi.
 */
package io.jalnetix.attendance.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.attendance.flags.ToggleState;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.SentryManager;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.attendance.model.AttendanceAction;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;
import io.jalnetix.sdk.dao.attendance.model.AttendanceState;
import io.jalnetix.sdk.dao.attendance.model.DayOfWeek;
import io.jalnetix.sdk.dao.attendance.model.OfficeGeo;
import io.jalnetix.sdk.dao.attendance.model.StateCount;
import io.jalnetix.sdk.dao.attendance.model.WorkingHours;
import io.jalnetix.sdk.dao.attendance.viewmodel.GroupOfAttendanceVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All members are static, and callers use them without creating an instance.
 */
public class AttendanceHelper {

    /**
     * 绑定用户头像。
     */
    public static void bindUserAvatar(AvatarView avatarView, UserExVM userVM, Context context) {
        // The avatar size is 20 dp converted to pixels for this context's density, and both
        // branches use it.
        int avatarSize = DensityUtils.dip2px(context, 20f);
        // A non-null userVM draws that user's avatar. Null only prepares the view with the stored
        // flag as user id and an empty center text.
        if (userVM != null) { // 更新
            String userName;
            // The nick is preferred, and the plain name is shown only when the nick has no text.
            if (!StringUtils.hasText(userVM.getNick())) {
                userName = userVM.getName();
            } else {
                userName = userVM.getNick();
            }
            // The small avatar is keyed by the stored flag from AuthBizApi together with the
            // chosen display name and the avatar value of userVM.
            AvatarUtils.setSmallImageAvatarView(avatarView, AuthBizApi.getInstance().getStoredFlag(),
                    userName, userVM.getAvatar(), avatarSize);
        } else { // 初始化
            avatarView.isDrawText(true);
            avatarView.setUserId(AuthBizApi.getInstance().getStoredFlag());
            avatarView.setCenterText("");
            avatarView.setLeftTvSize(avatarSize);
        }
    }

    /**
     * 根据index设置右侧icon的类型。
     * @param customerMineFragmentItemView item item
     * @param index index
     */
    public static void setRightIconByIndex(CustomerMineFragmentItemView customerMineFragmentItemView, int index) {
        // Index 0 gets the _d variant of the next icon, and every other index, including
        // negatives, gets the plain one.
        if (index == 0) {
            customerMineFragmentItemView.setRightIconsRes(R.drawable.common_icon_next_d);
        } else {
            customerMineFragmentItemView.setRightIconsRes(R.drawable.common_icon_next);
        }
    }

    /**
     * 通过userVM获取用户的名字。
     * @param userVM userVM
     */
    public static String getUserNick(UserExVM userVM) {
        // A null userVM logs an error and yields an empty string. Unlike bindUserAvatar there is
        // no fallback to the name, so a user without a nick gets whatever getNick returns.
        if (userVM == null) {
            Logger.e("未获取到UserVM，UserExVM，名字显示不出来。");
            return "";
        }
        return userVM.getNick();
    }

    /**
     * 通过userVM获取用的职位信息。
     * @param userVM userVM
     * @return 返回字符串
     */
    public static String getUserPosition(UserExVM userVM) {
        // A null userVM gives "" rather than null, so isUserPositionEmpty treats it as empty.
        if (userVM == null) {
            return "";
        }
        return userVM.getPosition();
    }

    /**
     * 判断用户的position是否为空。
     */
    public static boolean isUserPositionEmpty(UserExVM userVM) {
        // Both null and "" count as empty, while a position made only of spaces does not.
        // getUserPosition runs once for each check.
        return getUserPosition(userVM) == null || getUserPosition(userVM).equals("");
    }

    /**
     * 获取到当前的年-月的形式。
     */
    public static String getCurrentYearMonth() {
        // getMonthRangeOfYear parses the month out of this value through parseYearMonth, so the
        // "yyyy-MM" shape with a dash is required there.
        return DatetimeUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM");
    }

    /**
     * 获取到当前的年的形式。
     */
    public static String getCurrentYear() {
        // getMonthRangeOfYear compares this string with its year argument, so a match needs the
        // same four-digit text.
        return DatetimeUtils.format(new Date(System.currentTimeMillis()), "yyyy");
    }

    /**
     * 在Item的右边设置打卡天数。
     * @param customerMineFragmentItemView item
     * @param times 打卡天数
     */
    public static void setRightTextDays(CustomerMineFragmentItemView customerMineFragmentItemView, int times, Context context) {
        // The count is passed as the format argument of the attendance_statistics_days string
        // resource, which places it in the right-hand text.
        customerMineFragmentItemView.setRightTv(context.getString(R.string.attendance_statistics_days, times));
    }

    /**
     * 在Item的右边设置打卡次数。
     * @param customerMineFragmentItemView item
     * @param times 打卡次数
     */
    public static void setRightTextTimes(CustomerMineFragmentItemView customerMineFragmentItemView, int times, Context context) {
        // The same as setRightTextDays but with the attendance_statistics_times resource, for a
        // number of punches instead of days.
        customerMineFragmentItemView.setRightTv(context.getString(R.string.attendance_statistics_times, times));
    }

    /**
     * 根据日期获取到年的形式。
     * @param dateStr 年-月-日的形式
     */
    public static String normalizeYear(String dateStr) {
        // Only a year pattern is used. parse(String) reads from the start, stops at the first
        // character the pattern cannot use and ignores the rest, so the leading year of a
        // year-month-day string is kept and printed again as four digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy",
                new Locale("zh", "CN"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            Logger.e(e.toString());
            e.printStackTrace();
        }
        return simpleDateFormat.format(date);
    }

    /**
     * 根据日期获取到年-月的形式。
     * @param dateStr 年-月-日的形式
     */
    public static String normalizeYearMonth(String dateStr) {
        // This works like normalizeYear with a year-month pattern. For "<year>-3-9" the month 3 is
        // read, the trailing "-9" is ignored, and formatting pads the month to give "<year>-03".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM",
                new Locale("zh", "CN"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            Logger.e(e.toString());
            e.printStackTrace();
        }
        return simpleDateFormat.format(date);
    }

    /**
     * 设置Item的左侧大Title为日期。
     * @param attendanceMainHistoryItem item
     */
    public static void bindMonthItem(CustomerMineFragmentItemView attendanceMainHistoryItem, long date, Context context) {
        // The item's left TextView is restyled to size 16 in the primary text color with an 18 dp
        // start margin. It then shows the timestamp as a date followed by the weekday name.
        TextView leftTv = attendanceMainHistoryItem.getLeftTv();
        leftTv.setTextSize(DensityUtils.px2dip(context, DensityUtils.dip2px(context, 16f)));
        leftTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color_text));
        // The cast requires the left TextView to sit inside a RelativeLayout. The changed params
        // are set back on the view below so the new margin is applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
        layoutParams.setMarginStart(DensityUtils.dip2px(context, 18f));
        // date is a millisecond timestamp, and EEEE appends the full weekday name after the
        // year-month-day part.
        leftTv.setText(DatetimeUtils.format(new Date(date), "yyyy-MM-dd EEEE"));
        leftTv.setLayoutParams(layoutParams);
    }

    /**
     * 旋转动画。
     * @param currentItem item view
     * @param rotationStart 当前旋转值
     * @param rotationEnd 到达旋转值
     */
    public static void animateRotation(final ImageView currentItem, float rotationStart, float rotationEnd) {
        // The value runs from rotationStart to rotationEnd in 100 ms and slows down toward the
        // end. For example, 0f to 180f turns the image half a turn.
        ValueAnimator animator = ValueAnimator.ofFloat(rotationStart, rotationEnd);
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        // Each animation frame pushes the current value into the ImageView's rotation through
        // applyAnimatedRotation.
        animator.addUpdateListener(animation -> applyAnimatedRotation(currentItem, animation));
        animator.start();
    }

    /**
     * 旋转动画更新。
     * @param currentItem item view
     * @param animation animation
     */
    private static void applyAnimatedRotation(ImageView currentItem, ValueAnimator animation) {
        // Animators built with ofFloat produce Float values, so this cast holds for the animator
        // made by animateRotation.
        float rotation = (float) animation.getAnimatedValue();
        currentItem.setRotation(rotation);
    }

    /**
     * 渲染多次打卡/多次请假item。
     * @param starLayoutContainer 装item的容器
     * @param context 上下文
     */
    public static void bindAttendanceDetails(LinearLayout starLayoutContainer, Context context, AttendanceInfo attendanceInfo) {
        // A null record clears rows left from an earlier bind, so no stale actions stay on screen.
        if (attendanceInfo == null) {
            starLayoutContainer.removeAllViews();
            return;
        }
        List<AttendanceState> attendanceDataStates = attendanceInfo.getAttendanceStates(); // 获取到所有的考勤状态。
        List<AttendanceAction> attendanceActions = attendanceInfo.getAttendanceActions(); // 获取到所有的打卡动作。

        // This runs before any size check because it can insert a placeholder into
        // attendanceActions in place. An empty action list on a LOST_CHECK day gets an ADD_CHECKIN
        // placeholder and then renders one row instead of clearing the container.
        addLostCheckActions(attendanceActions, attendanceDataStates); // 对于包含缺卡的状态，添加缺打卡的动作。

        int attendanceActionSize;

        // Only when no action exists and the day is marked absent does the container show one
        // all-day absent line, in the abnormal color with a red point. The inflated root view must
        // be a TextView for the casts that follow to hold.
        if (attendanceActions.size() == 0 && attendanceDataStates.contains(AttendanceState.ABSENTEESIM)) { // 包含缺勤的数据状态。
            View absenteesim = LayoutInflater.from(context).inflate(R.layout.attendance_main_process_start_view, null, false);
            starLayoutContainer.removeAllViews();
            ((TextView)absenteesim).setText(context.getString(R.string.attendance_action_absenteeism,
                    context.getString(R.string.attendance_main_attendance_action_all_day_tv)));
            ((TextView)absenteesim).setTextColor(ContextCompat.getColor(context, R.color.attendance_un_normal_color));
            ((TextView)absenteesim).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.attendance_normal_red_point_shape), null, null, null);
            starLayoutContainer.addView(absenteesim);
            return;
        }

        // With no actions and no absence state, the container is only emptied.
        if (attendanceActions.size() == 0) {
            starLayoutContainer.removeAllViews();
            return;
        } else {
            // The size is taken after placeholders were added. It bounds the loop, and
            // getProcessPointDrawable uses it to recognise the last row.
            attendanceActionSize = attendanceActions.size();
            starLayoutContainer.removeAllViews();
        }

        // currentIndex is the position in the full list, including actions skipped below, so the
        // first and last point shapes follow list positions rather than the rows actually shown.
        for (int i = 0; i < attendanceActionSize; i++) {
            AttendanceAction attendanceAction = attendanceActions.get(i);
            View attendanceProcessItem = LayoutInflater.from(context).inflate(R.layout.attendance_process_item, null, false); // 渲染出具体的多次打卡item。

            ImageView attendanceProcessPointIv = attendanceProcessItem.findViewById(R.id.attendanceProcessPointIv); // 圆点。

            TextView attendanceProcessPointStateTv = attendanceProcessItem.findViewById(R.id.attendanceProcessPointStateTv); // 圆点标识。

            TextView attendanceProcessStateTimeTv = attendanceProcessItem.findViewById(R.id.attendanceProcessStateTimeTv); // 状态时间。

            TextView attendanceProcessStateLocationTv = attendanceProcessItem.findViewById(R.id.attendanceProcessStateLocationTv); // 状态位置。

            TextView attendanceProcessUpdateStateTv = attendanceProcessItem.findViewById(R.id.attendanceProcessUpdateStateTv); // 状态的问号的图标。

            int statePointMarginTop = -2; // 开始元素离上面7dp，其余为-2dp。

            int currentIndex = i;

            // -2 is WRAP_CONTENT for width and height. New params are built for each row, so one
            // row's margin never reaches another.
            RelativeLayout.LayoutParams attendancePointLayoutParams = new RelativeLayout.LayoutParams(-2, -2);

            if (currentIndex == 0) {
                statePointMarginTop = 7; // 单独改变了开始点距离上方的距离。
            }

            // 重置compoundDrawable。
            attendanceProcessStateTimeTv.setCompoundDrawables(null, null, null, null);

            // getObsolet holds the action's state. A missing state is treated as NORMAL, which
            // hides the question icon and keeps the regular text color.
            AttendanceState attendanceOnlyState = attendanceAction.getObsolet();

            if (attendanceOnlyState == null) {
                attendanceOnlyState = AttendanceState.NORMAL;
            }

            AttendanceActionType attendanceActionType = attendanceAction.getActionenum();

            // COMPENSATION and UNSUPPORTED_VALUE actions get no row, and the view already inflated
            // for them is dropped without being added.
            if(attendanceActionType == AttendanceActionType.COMPENSATION || attendanceActionType == AttendanceActionType.UNSUPPORTED_VALUE) {
                continue;
            }

            // isNormalState only separates NORMAL from every other state. For example, ARRIVE_LATE
            // on the first of three CHECK_IN rows selects the un-normal start layer.
            Drawable attendanceProcessPointDrawable = getProcessPointDrawable(context, attendanceActionSize, currentIndex,
                    attendanceOnlyState == AttendanceState.NORMAL, attendanceActionType); // 获取到圆点的drawable。
            attendanceProcessPointIv.setBackground(attendanceProcessPointDrawable);

            int attendanceTimeTextColor;
            if (attendanceOnlyState == AttendanceState.NORMAL) { // 正常的打卡状态。
                attendanceProcessUpdateStateTv.setVisibility(View.GONE);
                attendanceTimeTextColor = ContextCompat.getColor(context, R.color.app_text_black_color);
            } else {
                attendanceProcessUpdateStateTv.setVisibility(View.VISIBLE);
                attendanceTimeTextColor = ContextCompat.getColor(context, R.color.attendance_un_normal_color);
            }

            // For NORMAL this text is empty, so only abnormal states show a word such as late or
            // missing punch.
            String attendanceStateText = getAttendanceStateText(context, attendanceOnlyState);
            attendanceProcessStateTimeTv.setText(attendanceStateText);

            attendanceProcessStateTimeTv.setTextSize(DensityUtils.px2dip(context, DensityUtils.dip2px(context, 14f)));

            attendanceProcessStateTimeTv.setTextColor(attendanceTimeTextColor);

            // A null end time becomes 0, which getActionLabel reads as a single moment rather than
            // a start and end range.
            long attendanceEndTime = attendanceAction.getEndtime() == null ? 0 : attendanceAction.getEndtime();
            String attendanceOnlyTime = getActionLabel(context, attendanceAction.getActionenum(), attendanceAction.getTime(), attendanceEndTime);
            attendanceProcessPointStateTv.setText(attendanceOnlyTime);

            attendanceProcessPointStateTv.setTextColor(attendanceTimeTextColor);

            // Only CHECK_IN and CHECK_OUT show a location line. An address without text becomes
            // the attendance-machine text with the machine icon, and any other address gets the
            // phone icon.
            String address = attendanceAction.getAddress();
            // 只有到岗和离岗才有地址。
            if (attendanceActionType == AttendanceActionType.CHECK_IN || attendanceActionType == AttendanceActionType.CHECK_OUT) {
                attendanceProcessStateLocationTv.setVisibility(View.VISIBLE);
                if (!StringUtils.hasText(address)) { // 到达考勤机设备了。
                    attendanceProcessStateLocationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.me_icon_machine), null, null, null);
                    address = context.getString(R.string.attendance_main_process_data_come_to_attendance_machine);
                } else { // 有具体的地址。
                    attendanceProcessStateLocationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.me_icon_phone), null, null, null);
                }
                attendanceProcessStateLocationTv.setText(address);
            } else {
                attendanceProcessStateLocationTv.setVisibility(View.GONE);
            }

            // The dp margin is converted to pixels here: 7 dp for the first row and -2 dp for
            // every later one.
            attendancePointLayoutParams.setMargins(0,
                    DensityUtils.dip2px(context, statePointMarginTop), 0, 0);
            attendanceProcessPointIv.setLayoutParams(attendancePointLayoutParams);

            starLayoutContainer.addView(attendanceProcessItem);
        }
    }

    /**
     * The timeline point is chosen from the row's position and state. The last and only row gets a
     * plain green or red dot, the last of several gets an end layer, the first gets a start layer,
     * and the others a center layer. Only the first and middle cases look at the type: check-in
     * and check-out types, including ADD_ ones, get state-colored layers, and other types get one
     * normal variant. Example: size 3, index 1, SICK_LEAVE selects the center-other normal layer.
     */
    private static Drawable getProcessPointDrawable(Context context, int attendanceActionSize, int currentIndex, boolean isNormalState, AttendanceActionType attendanceActionType) {

        Drawable drawable;

        // This is tested first, so a one-row list (size 1, index 0) takes the dot branch rather
        // than the start-layer branch.
        if(attendanceActionSize - 1 == currentIndex) {
            if(currentIndex == 0) { // 当只有一个打卡item时候。
                if (isNormalState) {
                    drawable = context.getResources().getDrawable(R.drawable.attendance_normal_green_point_shape);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.attendance_normal_red_point_shape);
                }
            } else { // 最后一个打卡item。
                if (isNormalState) {
                    drawable = context.getResources().getDrawable(R.drawable.attendance_check_process_normal_end_layer);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.attendance_check_process_un_normal_end_layer);
                }
            }
        } else if(currentIndex == 0) { // 当是第一个打卡item。
            if(attendanceActionType == AttendanceActionType.CHECK_IN || attendanceActionType == AttendanceActionType.CHECK_OUT ||
                    attendanceActionType == AttendanceActionType.ADD_CHECKIN || attendanceActionType == AttendanceActionType.ADD_CHECKOUT) {
                // 只有打卡才有状态。
                if (isNormalState) {
                    drawable = context.getResources().getDrawable(R.drawable.attendance_start_process_normal_layer);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.attendance_start_process_un_normal_layer);
                }
            } else {
                drawable = context.getResources().getDrawable(R.drawable.attendance_start_short_process_normal_layer);
            }
        } else { // 中间打卡item。
            if(attendanceActionType == AttendanceActionType.CHECK_IN || attendanceActionType == AttendanceActionType.CHECK_OUT ||
                    attendanceActionType == AttendanceActionType.ADD_CHECKIN || attendanceActionType == AttendanceActionType.ADD_CHECKOUT) {
                // 只有打卡才有状态。
                if (isNormalState) {
                    drawable = context.getResources().getDrawable(R.drawable.attendance_process_normal_center_layer);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.attendance_process_un_normal_center_long_layer);
                }
            } else {
                drawable = context.getResources().getDrawable(R.drawable.attendance_center_other_process_normal_layer);
            }
        }

        return drawable;
    }

    /**
     * 更新groupOfAttendanceVM到的考勤内容。
     * @param attendanceMainItemTimeTv 时间的控件
     * @param groupOfAttendanceVM groupOfAttendanceVM
     */
    public static void bindGroupAttendance(TextView attendanceMainItemTimeTv, GroupOfAttendanceVM groupOfAttendanceVM, long currentTime, Context context) {
        // A currentTime of 0 counts as unknown and blanks the text, the same as a missing group.
        if (groupOfAttendanceVM != null && currentTime != 0) { // 考勤组信息获取到了。
            // 更新上班时间信息。
            attendanceMainItemTimeTv.setText(AttendanceHelper.getWorkingHoursTextForDay(context, groupOfAttendanceVM.getWorkingHours(), currentTime));
        } else {
            attendanceMainItemTimeTv.setText("");
        }
    }

    /**
     * This returns the count of the first entry whose state matches by identity, so later entries
     * with the same state are ignored. A null list, an empty list or no match all give 0.
     */
    public static int countState(List<StateCount> attendanceItemDataCount, AttendanceState attendanceState) {
        if (attendanceItemDataCount == null || attendanceItemDataCount.size() == 0) {
            return 0;
        }

        for (StateCount stateCount : attendanceItemDataCount) {
            if (stateCount.getState() != attendanceState) {
                continue;
            }

            return stateCount.getCount();
        }
        return 0;
    }

    /**
     * 根据界面传来的日期分年和月。
     *
     * @param stringDate 带-的月份。
     */
    public static int[] parseYearMonth(String stringDate) {
        // 解析先获得是哪年哪月。
        int[] dateData = new int[2];
        // Input without a dash yields {0, 0}. Otherwise the first two dash-separated parts become
        // year and month, so "<year>-07" gives month 7 because Integer.valueOf drops the leading
        // zero.
        if (!stringDate.contains("-")) {
            return dateData;
        }
        String[] stringDateArgs = stringDate.split("-");
        dateData[0] = Integer.valueOf(stringDateArgs[0]);
        dateData[1] = Integer.valueOf(stringDateArgs[1]);
        return dateData;
    }

    /**
     * 根据界面传来的日期，获取指定年的，月的范围。开始月，结束月份。
     *
     * @param yearPlan 年
     */
    public static int[] getMonthRangeOfYear(String yearPlan) {
        // The result is {year, first month, last month}, and the first month is always 1. A year
        // other than the current one ends at 12, while the current year ends at today's month;
        // asked in the third month, the current year gives {year, 1, 3}.
        int[] monthPlan = new int[3];
        monthPlan[0] = Integer.valueOf(yearPlan);
        monthPlan[1] = 1;
        String currentYear = getCurrentYear();
        // This is a plain string comparison with the current four-digit year.
        if (yearPlan.equals(currentYear)) { // 今年只到当前月
            int[] yearAndMonth = parseYearMonth(AttendanceHelper.getCurrentYearMonth());
            monthPlan[2] = yearAndMonth[1];
        } else {
            monthPlan[2] = 12;
        }

        return monthPlan;
    }

    /**
     * 根据time时间格式化成GMT+8时区的时间的形式。
     */
    public static String formatTimeOfDay(long time) {
        // time is a millisecond offset from midnight. For example, 30,600,000 ms (8.5 h) is added
        // to today's GMT+8 midnight, which is 08:30 in GMT+8, and the printed HH:mm then depends
        // on the zone DatetimeUtils.format applies.
        long timeAtUTC = getDayStartMillis() + time;
        return DatetimeUtils.format(new Date(timeAtUTC), "HH:mm");
    }

    /**
     * 获取到GMT+8时区当天0点的时间戳。
     */
    public static long getDayStartMillis() {
        // An empty zone id makes getMillisAtHour fall back to GMT+8, so the result is today's
        // 00:00:00.000 there.
        return getMillisAtHour("", 0);
    }

    /**
     * 获取到GMT+8时区当天指定小时的时间戳。
     */
    public static long getTimeOfDayMillis(int time) {
        // time is an hour of the day. Minutes, seconds and milliseconds are zeroed, so 9 gives
        // today's 09:00:00.000 in GMT+8.
        return getMillisAtHour("", time);
    }

    /**
     * 根据时区获取到天的时间戳。
     */
    private static long getMillisAtHour(String timezoneId, int hour) {
        // The calendar starts at the current instant in the chosen zone, so the result falls on
        // the current date of that zone. Near midnight that date can differ from the device's
        // local date.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(
                StringUtils.hasText(timezoneId) ? timezoneId : "GMT+8"));
        // Calendar is lenient by default, so an hour above 23 rolls forward into the next day
        // instead of failing.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 根据时区获取到星期的索引。
     */
    private static int getDayOfWeekIndex(String timezoneId, long timeAtGMT8) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(
                StringUtils.hasText(timezoneId) ? timezoneId : "GMT+8"));
        // The weekday is read in the given zone, GMT+8 when the id is empty, so an instant just
        // after midnight in another zone may count as a different day.
        cal.setTimeInMillis(timeAtGMT8);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and toDayOfWeek relies on that
        // range.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 根据long值，显示星期几。
     */
    public static DayOfWeek toDayOfWeek(long timeAtGMT8) {
        int index = getDayOfWeekIndex("", timeAtGMT8);
        DayOfWeek dayOfWeek;
        // Calendar's values 1 to 7 are mapped onto the app's DayOfWeek. The default branch only
        // runs if Calendar returns something outside that range.
        switch (index) {
            case 1:
                dayOfWeek = DayOfWeek.SUN;
                break;
            case 2:
                dayOfWeek = DayOfWeek.MON;
                break;
            case 3:
                dayOfWeek = DayOfWeek.TUES;
                break;
            case 4:
                dayOfWeek = DayOfWeek.WED;
                break;
            case 5:
                dayOfWeek = DayOfWeek.THUR;
                break;
            case 6:
                dayOfWeek = DayOfWeek.FRI;
                break;
            case 7:
                dayOfWeek = DayOfWeek.SAT;
                break;
            default:
                Logger.e("获取到的星期数错误。返回未知星期");
                dayOfWeek = DayOfWeek.UNSUPPORTED_VALUE;
        }
        return dayOfWeek;
    }

    /**
     * 根据列表拼接工作时间
     *
     * @param isSetTime    是否要设置时间
     */
    public static String getWorkingHoursText(Context context, List<WorkingHours> workingHours, boolean isSetTime) {
        // A null or empty list gives the no-attendance-time text whatever isSetTime says. With
        // entries present, isSetTime false gives the not-a-work-time text.
        String workingHoursText = "";
        if (workingHours == null || workingHours.size() == 0) {
            workingHoursText = context.getString(R.string.attendance_main_attendance_time_null);
        } else {
            if (isSetTime) {
                // Only the first entry is used, even when several days or time spans are listed.
                WorkingHours workingHourOne = workingHours.get(0);
                // 先统一只拿第一个时间段。
                workingHoursText = context.getString(R.string.attendance_main_attendance_time_tv, AttendanceHelper.formatTimeOfDay(workingHourOne.getStart()),
                        AttendanceHelper.formatTimeOfDay(workingHourOne.getEnd()));
            } else {
                workingHoursText = context.getString(R.string.attendance_main_attendance_time_not_work_time);
            }
        }
        return workingHoursText;
    }

    public static long[] getWorkingHoursMillis(List<WorkingHours> workingHours, boolean isSetTime) {
        // The result is {start, end} as absolute timestamps for today in GMT+8. It stays {0, 0}
        // when the list is empty or isSetTime is false; an entry from 9 h to 18 h gives today's
        // 09:00 and 18:00 GMT+8 in milliseconds.
        long[] workingHoursMillis = new long[2];
        if (workingHours == null || workingHours.size() == 0) {
            Logger.e("考勤组信息里面的工作时间为空。添加最早最晚打卡时间失败。");
        } else {
            if (isSetTime) {
                WorkingHours workingHourOne = workingHours.get(0);
                // 先统一只拿第一个时间段。
                workingHoursMillis[0] = AttendanceHelper.getDayStartMillis() + workingHourOne.getStart();
                workingHoursMillis[1] = AttendanceHelper.getDayStartMillis() + workingHourOne.getEnd();
            }
        }
        return workingHoursMillis;
    }

    /**
     * 根据列表拼接指定日期的工作时间
     */
    public static String getWorkingHoursTextForDay(Context context, List<WorkingHours> workingHours, long dayOfMonth) {
        String workingHoursText = "";
        if (workingHours == null || workingHours.size() == 0) {
            workingHoursText = context.getString(R.string.attendance_main_attendance_time_null);
        } else {
            // dayOfMonth is passed as a millisecond timestamp. Its weekday in GMT+8 decides which
            // working-hours entry applies.
            DayOfWeek dayOfWeek = toDayOfWeek(dayOfMonth); // 拿到是星期几。

            boolean hasWorking = false;
            // The first entry with a matching weekday wins. With no match the day is not a work
            // day and gets the not-a-work-time text.
            for (WorkingHours workingHour : workingHours) {
                if (workingHour.getDayOfWeek() == dayOfWeek) {
                    workingHoursText = context.getString(R.string.attendance_main_attendance_time_tv, AttendanceHelper.formatTimeOfDay(workingHour.getStart()),
                            AttendanceHelper.formatTimeOfDay(workingHour.getEnd()));
                    hasWorking = true;
                    break;
                }
            }

            if (!hasWorking) {
                workingHoursText = context.getString(R.string.attendance_main_attendance_time_not_work_time);
            }
        }
        return workingHoursText;

    }

    /**
     * 验证是不是在所有打卡地址范围以外。
     * @param longOfDevice 设备当前位置的经度。
     * @param latlngOfDevice 设备当前位置的纬度。
     * @return true 不在任何打卡地址范围内，或者没有打卡地址。
     */
    public static boolean isOutOfOfficeRange(List<OfficeGeo> officeGeos, double longOfDevice, double latlngOfDevice) {
        // With no office list every device location counts as out of range.
        if (officeGeos == null || officeGeos.size() == 0) {
            Logger.e("办公地址未扫描到，或者获取到的长度为0。");
            return true;
        }

        // 默认是在范围以外的。
        boolean isOutOfRange = true;
        // One office whose radius contains the device is enough to stop the loop and report in
        // range. Offices after it are not checked.
        for (OfficeGeo officeGeo : officeGeos) {
            // 定义抽象地球半径
            final double EARTH_RADIUS = 6378137;

            // 纬度
            double radLat1 = (officeGeo.getLatitude() * Math.PI / 180.0);
            // latlngOfDevice is used as the latitude and longOfDevice as the longitude, matching
            // the parameter docs above.
            double radLat2 = (latlngOfDevice * Math.PI / 180.0);

            // 夹角
            double radLatDiff = radLat1 - radLat2;

            // 经度
            double radLngDiff = ((officeGeo.getLongitude() * Math.PI / 180.0) - (longOfDevice * Math.PI / 180.0));

            // 计算结果 = 精弧 * 地球半径
            double result = (2 * Math.asin(Math.sqrt(Math.pow(Math.sin(radLatDiff / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                    * Math.pow(Math.sin(radLngDiff / 2), 2))) * EARTH_RADIUS);

            // 四舍五入
            BigDecimal bigDecimal = new BigDecimal(result);
            // The great-circle distance in meters is rounded to two decimals, half up, before the
            // test. For example, a device 0.001° of latitude away from an office gives about 0.001
            // × π/180 × 6378137 ≈ 111.32 m.
            BigDecimal setScaleBigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

            double setScaleDouble = setScaleBigDecimal.doubleValue();

            // 在某个打卡地址的范围以内。
            if(setScaleDouble < officeGeo.getResidual()) {
                // The test is strict, so a distance exactly equal to getResidual still counts as
                // outside that office.
                isOutOfRange = false;
                break;
            }
        }

        return isOutOfRange;
    }

    /**
     * 根据界面传来的日期，获取到天。
     *
     * @param stringDate 日期 2019-1-9
     */
    public static int[] parseYearMonthDay(String stringDate) {
        // 解析先获得是哪年哪月哪天。
        int[] dateData = new int[3];
        // Without a dash {0, 0, 0} is returned. Otherwise the first three dash parts become year,
        // month and day, and single-digit parts parse as they are.
        if (!stringDate.contains("-")) {
            return dateData;
        }
        String[] stringDateArgs = stringDate.split("-");
        dateData[0] = Integer.valueOf(stringDateArgs[0]);
        dateData[1] = Integer.valueOf(stringDateArgs[1]);
        dateData[2] = Integer.valueOf(stringDateArgs[2]);
        return dateData;
    }

    /**
     * 显示打卡状态的描述。
     *
     * @param context  上下文
     * @param dataType 状态
     */
    public static String getAttendanceStateText(Context context, AttendanceState dataType) {

        String attendanceDataText;

        // A null state returns "" here, before the switch, which would otherwise throw on a null
        // enum.
        if (dataType == null) {
            return "";
        }

        switch (dataType) {
            case NORMAL: // 设置打卡正常，不显示。
                attendanceDataText = "";
                break;
            case ASK_4_LEAVE: // "请假";
                attendanceDataText = context.getString(R.string.attendance_state_ask_4_leave);
                break;
            case ARRIVE_LATE: // "迟到";
                attendanceDataText = context.getString(R.string.attendance_state_arrive_late);
                break;
            case LEAVE_EARLY: // "早退";
                attendanceDataText = context.getString(R.string.attendance_state_leave_early);
                break;
            case LOST_CHECK: // "缺卡";
                attendanceDataText = context.getString(R.string.attendance_state_lost_check);
                break;
            case WORK_OVERTIME: // "加班";
                attendanceDataText = context.getString(R.string.attendance_state_work_overtime);
                break;
            case BIZ_TRIP: // "出差";
                attendanceDataText = context.getString(R.string.attendance_state_biz_trip);
                break;
            case WORK_OUTSAID: // "外勤";
                attendanceDataText = context.getString(R.string.attendance_state_work_outside);
                break;
            case WORK_AT_HOME: // "在家工作";
                attendanceDataText = context.getString(R.string.attendance_state_work_at_home);
                break;
            case DAYS_OFF: // "调休";
                attendanceDataText = context.getString(R.string.attendance_state_days_off);
                break;
            case REPLENISHMENT: // "补卡";
                attendanceDataText = context.getString(R.string.attendance_state_replenishment);
                break;
            case OTHER: // "其他";
                attendanceDataText = context.getString(R.string.attendance_state_other);
                break;
            case ABSENTEESIM: // "缺勤";
                attendanceDataText = context.getString(R.string.attendance_state_absenteeism);
                break;
            case ANNUAL_LEAVE: // "年假";
                attendanceDataText = context.getString(R.string.attendance_state_annual_leave);
                break;
            case LEGAL_HOLIDAY: // "法定节假日";
                attendanceDataText = context.getString(R.string.attendance_state_legal_holiday);
                break;
            // States not listed above give empty text and are logged with their value.
            default:
                attendanceDataText = "";
                Logger.e("考勤数据状态未知 :" + dataType);
                break;
        }
        return attendanceDataText;
    }

    /**
     * 渲染考勤打卡流程的view里面显示的标签。
     *
     * @param context    上下文
     * @param startTime  开始时间
     * @param actionType 动作类型
     * @param endTime    请假结束的时间
     */
    private static String getActionLabel(Context context, AttendanceActionType actionType, long startTime, long endTime) {
        // The time text is a single HH:mm when endTime is 0, and otherwise a start~end range,
        // before being wrapped in the string for the action type. EXTRA_WORK prints its end as
        // MM-dd HH:mm, and every other type prints its end as HH:mm.
        String timeText;
        // 将打卡时间的长整数转化成时间形式。
        String startTimeStr = DatetimeUtils.format(new Date(startTime), "HH:mm");

        // 请假开始时间结束时间。
        if (endTime == 0) {
            timeText = startTimeStr;
        } else {
            if (actionType == AttendanceActionType.EXTRA_WORK) {
                String endTimeStr = DatetimeUtils.format(new Date(endTime), "MM-dd HH:mm");
                timeText = context.getString(R.string.attendance_main_attendance_many_leave_action_time_tv, startTimeStr,
                        endTimeStr);
            } else {
                String endTimeStr = DatetimeUtils.format(new Date(endTime), "HH:mm");
                timeText = context.getString(R.string.attendance_main_attendance_many_leave_action_time_tv, startTimeStr,
                        endTimeStr);
            }
        }

        String leaveTypeTV;
        // 根据AttendanceActionEnum显示对应的描述。
        switch (actionType) {
            case CHECK_IN: // "到岗时间 8:00";
                leaveTypeTV = context.getString(R.string.attendance_action_check_in, timeText);
                break;
            // EXTRA_WORK falls through to the check-out wording here, while getActionDescription
            // gives it its own string.
            case EXTRA_WORK:
            case CHECK_OUT: // 离岗 :12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_check_out, timeText);
                break;
            case BIZ_TRIP: // 出差 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_biz_trip, timeText);
                break;
            case SICK_LEAVE: // 病假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_sick_leave, timeText);
                break;
            case PERSONAL_LEAVE: // 事假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_personal_leave, timeText);
                break;
            case ANNUAL_LEAVE: // 年假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_annual_leave, timeText);
                break;
            case NURSING_LEAVE: // 护理假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_nursing_leave, timeText);
                break;
            case FUNERAL_LEAVE: // 丧假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_funeral_leave, timeText);
                break;
            case MERRIAGE_LEAVE: // 婚假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_marriage_leave, timeText);
                break;
            case MATERNITY_LEAVE: // 产假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_maternity_leave, timeText);
                break;
            case WORK_OUTSIDE: // 外勤 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_work_outside, timeText);
                break;
            case WORK_AT_HOME: // 在家工作 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_work_at_home, timeText);
                break;
            case DAYS_OFF: // 调休 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_days_off, timeText);
                break;
            case COMPENSATION: // 补班 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_compensation, timeText);
                break;
            case REPLENISH: // 补卡 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_replenishment, timeText);
                break;
            // The ADD_ types ignore timeText here, so the time stored on a placeholder never shows
            // in this label.
            case ADD_CHECKIN: // "到岗时间未知";
                leaveTypeTV = context.getString(R.string.attendance_action_check_in_state);
                break;
            case ADD_CHECKOUT: // "离岗时间未知";
                leaveTypeTV = context.getString(R.string.attendance_action_check_out_state);
                break;
            case LEGAL_HOLIDAY: // 法定节假日 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_legal_holiday, timeText);
                break;
            // Any other action type gives an empty label and a log entry.
            default:
                leaveTypeTV = "";
                Logger.e("AttendanceActionType 未匹配到，返回空字符串。");
                break;
        }

        return leaveTypeTV;
    }

    /**
     * 渲染考勤打卡流程的view里面显示的标签。
     *
     * @param context  上下文
     * @param attendanceAction 打卡的流程动作
     */
    public static String getActionDescription(Context context, AttendanceAction attendanceAction, long dayStart, long dayEnd) {
        // Unlike getActionLabel, a range becomes the all-day text when it covers the whole
        // dayStart to dayEnd window or when both bounds are 0.
        long startTime = attendanceAction.getTime();
        long endTime = attendanceAction.getEndtime() == null ? 0L : attendanceAction.getEndtime();
        AttendanceActionType actionType = attendanceAction.getActionenum();
        String timeText;

        // 请假开始时间结束时间。
        if (endTime == 0) {
            // 将打卡时间的长整数转化成时间形式。
            String startTimeStr = DatetimeUtils.format(new Date(startTime), "HH:mm");
            timeText = startTimeStr;
        } else {
            // && binds tighter than ||, so the test means (covers the day) or (both bounds are 0).
            // With a 9:00 to 18:00 window, a leave from 8:00 to 19:00 shows all day, while one
            // from 10:00 to 12:00 shows 10:00~12:00.
            if ((startTime <= dayStart && endTime >= dayEnd) || dayStart == 0 && dayEnd == 0) {
                timeText = context.getString(R.string.attendance_main_attendance_action_all_day_tv);
            } else {
                if (actionType == AttendanceActionType.EXTRA_WORK) {
                    String endTimeStr = DatetimeUtils.format(new Date(endTime), "MM-dd HH:mm");
                    String startTimeStr = DatetimeUtils.format(new Date(startTime), "HH:mm");
                    timeText = context.getString(R.string.attendance_main_attendance_many_leave_action_time_tv, startTimeStr,
                            endTimeStr);
                } else {
                    String endTimeStr = DatetimeUtils.format(new Date(endTime), "HH:mm");
                    String startTimeStr = DatetimeUtils.format(new Date(startTime), "HH:mm");
                    timeText = context.getString(R.string.attendance_main_attendance_many_leave_action_time_tv, startTimeStr,
                            endTimeStr);
                }
            }
        }

        String leaveTypeTV;
        // 根据AttendanceActionEnum显示对应的描述。
        switch (actionType) {
            case CHECK_IN: // "到岗时间 8:00";
                leaveTypeTV = context.getString(R.string.attendance_action_check_in, timeText);
                break;
            case EXTRA_WORK: // 加班 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_extra_work, timeText);
                break;
            case CHECK_OUT: // 离岗 :12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_check_out, timeText);
                break;
            case BIZ_TRIP: // 出差 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_biz_trip, timeText);
                break;
            case SICK_LEAVE: // 病假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_sick_leave, timeText);
                break;
            case PERSONAL_LEAVE: // 事假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_personal_leave, timeText);
                break;
            case ANNUAL_LEAVE: // 年假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_annual_leave, timeText);
                break;
            case NURSING_LEAVE: // 护理假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_nursing_leave, timeText);
                break;
            case FUNERAL_LEAVE: // 丧假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_funeral_leave, timeText);
                break;
            case MERRIAGE_LEAVE: // 婚假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_marriage_leave, timeText);
                break;
            case MATERNITY_LEAVE: // 产假 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_maternity_leave, timeText);
                break;
            case WORK_OUTSIDE: // 外勤 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_work_outside, timeText);
                break;
            case WORK_AT_HOME: // 在家工作 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_work_at_home, timeText);
                break;
            case DAYS_OFF: // 调休 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_days_off, timeText);
                break;
            case COMPENSATION: // 补班 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_compensation, timeText);
                break;
            case REPLENISH: // 补卡 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_replenishment, timeText);
                break;
            // Here the ADD_ types put timeText into their strings, while getActionLabel uses fixed
            // texts for them.
            case ADD_CHECKIN: // 补到岗
                leaveTypeTV = context.getString(R.string.attendance_action_add_check_in, timeText);
                break;
            case ADD_CHECKOUT: // 补离岗
                leaveTypeTV = context.getString(R.string.attendance_action_add_check_out, timeText);
                break;
            case LEGAL_HOLIDAY: // 法定节假日 8:00 ~ 12:00";
                leaveTypeTV = context.getString(R.string.attendance_action_legal_holiday, timeText);
                break;
            default:
                leaveTypeTV = "";
                Logger.e("AttendanceActionType 未匹配到，返回空字符串。");
                break;
        }

        return leaveTypeTV;
    }

    /**
     * A millisecond timestamp is formatted as year-month-day through DatetimeUtils.
     */
    public static String formatDate(long time){
        return DatetimeUtils.format(new Date(time), "yyyy-MM-dd");
    }

    /**
     * 添加缺上班卡或者缺下班卡的动作。
     */
    private static void addLostCheckActions(List<AttendanceAction> attendanceActions, List<AttendanceState> attendanceStates) {
        // Only days flagged LOST_CHECK get placeholders. The list passed in is changed in place,
        // and nothing is returned.
        if (!attendanceStates.contains(AttendanceState.LOST_CHECK)) { // 判断是否存在缺卡的状态，若是不存在则不进行任何处理。
            Logger.e("dealAttendanceActions", "： 不包含补班动作。");
            return;
        }

        int workOnCount = 0; // 为1表示有到岗动作而没有离岗动作。
        int checkInCount = 1; // 为1表示没有到岗动作。
        int insertPosition = 0;
        int actionSize = attendanceActions.size();
        // The scan runs in order. Each CHECK_IN or ADD_CHECKIN moves the insert point just after
        // it, and the first CHECK_OUT or ADD_CHECKOUT sets it to max(i - 1, 0) and ends the scan,
        // so later actions are not looked at.
        for (int i = 0; i < actionSize; i++) { // 遍历之前，确定好了插入的位置。
            AttendanceAction attendanceAction = attendanceActions.get(i);
            AttendanceActionType actionType = attendanceAction.getActionenum(); // 获取到类型。
            if (actionType == AttendanceActionType.CHECK_IN || actionType == AttendanceActionType.ADD_CHECKIN) { // 包含了添加到岗动作，或者原本到岗动作。
                checkInCount = 0;
                workOnCount = 1;
                insertPosition = i + 1; // 插入到到岗动作之后。
            } else if(actionType == AttendanceActionType.CHECK_OUT || actionType == AttendanceActionType.ADD_CHECKOUT) {
                workOnCount = 0;
                insertPosition = Math.max(i - 1, 0); // 插入到离岗动作之前。
                break; // 确定了插入的位置，跳出循环。
            }
        }

        // A missing check-in is filled first, and a missing check-out only when a check-in has no
        // later check-out; at most one placeholder is added. [CHECK_IN, SICK_LEAVE] gets
        // ADD_CHECKOUT at index 1, and [SICK_LEAVE, CHECK_OUT] gets ADD_CHECKIN at index 0.
        // [CHECK_IN, CHECK_OUT] is left unchanged.
        if (checkInCount != 0) { // 补上班动作。 加到指定的位置。
            // Placeholders carry the LOST_CHECK state, so bindAttendanceDetails draws them in
            // the abnormal color with the question icon.
            attendanceActions.add(insertPosition, new AttendanceAction(0, AuthBizApi.getInstance().getStoredFlag(), 0, 0L, AttendanceActionType.ADD_CHECKIN, AttendanceState.LOST_CHECK, "缺上班卡", 0, ""));
        } else if (workOnCount != 0) { // 当有到岗动作而没有离岗动作。补下班动作。
            // The arguments match the check-in placeholder except for the ADD_CHECKOUT type and
            // its text.
            attendanceActions.add(insertPosition, new AttendanceAction(0, AuthBizApi.getInstance().getStoredFlag(), 0, 0L, AttendanceActionType.ADD_CHECKOUT, AttendanceState.LOST_CHECK, "缺下班卡", 0, ""));
        }
    }

    /**
     * 处理百度地图定位异常的情况。
     *
     * @return true：属于错误；false：不属于错误。
     */
    public static boolean handleBaiduLocationError(int errorCodeType) {
        // Only the four listed codes count as errors, and each is logged locally and sent through
        // SentryManager with its description. Any other code returns false without logging.
        switch (errorCodeType) {
            case 162:
                Logger.e("isBaiDuLocationError", ", errorCodeType: " + errorCodeType + ", 定位结果描述：server解密定位请求失败，请检查SO文件是否加载正常!");
                SentryManager.sendSentryMessage("isBaiDuLocationError, errorCodeType: " + errorCodeType + ", 定位结果描述：server解密定位请求失败，请检查SO文件是否加载正常!");
                return true;
            case 167:
                Logger.e("isBaiDuLocationError", ", errorCodeType: " + errorCodeType + ", 定位结果描述：server定位失败，没有对应的位置信息!");
                SentryManager.sendSentryMessage("isBaiDuLocationError, errorCodeType: " + errorCodeType + ", 定位结果描述：server定位失败，没有对应的位置信息!");
                return true;
            case 0:
                Logger.e("isBaiDuLocationError", ", errorCodeType: " + errorCodeType + ", 定位结果描述：无效定位结果，一般由于定位SDK内部逻辑异常时出现!");
                SentryManager.sendSentryMessage("isBaiDuLocationError, errorCodeType: " + errorCodeType + ", 定位结果描述：无效定位结果，一般由于定位SDK内部逻辑异常时出现!");
                return true;
            case 505:
                Logger.e("isBaiDuLocationError", ", errorCodeType: " + errorCodeType + ", 定位结果描述：server校验KEY失败，请确认KEY合法!");
                SentryManager.sendSentryMessage("isBaiDuLocationError, errorCodeType: " + errorCodeType + ", 定位结果描述：server校验KEY失败，请确认KEY合法!");
                return true;
            default:
                return false;
        }
    }

    /**
     * 用AttendanceInfo创建AttendanceStatus。
     * @return 记录是否包含上班（或补上班）的打卡动作，以及是否包含下班（或补下班）的打卡动作。
     */
    public static ToggleState createAttendanceStatus(AttendanceInfo attendanceInfo) {
        ToggleState attendanceStatus = new ToggleState();

        // The record is compared by identity with the AttendanceInfo.NULL sentinel. In that case
        // the ToggleState is returned as constructed, with neither setEnabled nor setSelected
        // called.
        if (attendanceInfo == AttendanceInfo.NULL) { // 数据库没有查询到考勤数据。
            return attendanceStatus;
        }

        // 数据库没有查询到考勤打卡的动作。
        List<AttendanceAction> attendanceActions = attendanceInfo.getAttendanceActions();
        // UserPeerUtils.isListEmpty decides emptiness, and a record without actions reports
        // neither punch.
        if (UserPeerUtils.isListEmpty(attendanceActions)) {
            Logger2.info("attendanceContainsCheck", "数据库或者Rpc中不包含上班打卡的动作。");
            return attendanceStatus;
        }

        boolean isAttendanceContainsCheckIn = false;
        boolean isAttendanceContainsCheckOut = false;
        for (AttendanceAction attendanceAction :
                attendanceActions) {
            // ADD_ variants count the same as real punches, so ADD_CHECKIN alone sets the check-in
            // flag.
            if (attendanceAction.getActionenum() == AttendanceActionType.CHECK_IN || attendanceAction.getActionenum() == AttendanceActionType.ADD_CHECKIN) { // 上班或者补上班。
                Logger2.info("attendanceContainsCheck", "数据库或者Rpc中包含上班打卡的动作。");
                isAttendanceContainsCheckIn = true;
            } else if (attendanceAction.getActionenum() == AttendanceActionType.CHECK_OUT || attendanceAction.getActionenum() == AttendanceActionType.ADD_CHECKOUT) {
                Logger2.info("attendanceContainsCheck", "数据库或者Rpc中包含下班班打卡的动作。");
                isAttendanceContainsCheckOut = true;
            }

            // The loop stops as soon as both kinds are found, and otherwise every action is
            // checked.
            if (isAttendanceContainsCheckIn && isAttendanceContainsCheckOut) {
                break;
            }
        }

        // enabled carries has-check-in and selected carries has-check-out. For example, [CHECK_IN,
        // SICK_LEAVE] gives enabled true and selected false.
        attendanceStatus.setEnabled(isAttendanceContainsCheckIn); // 是否包含上班的打卡。
        attendanceStatus.setSelected(isAttendanceContainsCheckOut); // 是否包含下班的打卡。

        return attendanceStatus;
    }
}
