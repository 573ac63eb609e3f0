/*
 * Holds a time value with its attendance records and states, and normalizes the records when built
 * through the three-argument constructor. adjustActions keeps one check-out-type record (the
 * latest) and one check-in-type record, adds a placeholder missing-check-in record when the
 * earliest punch is a check-out, drops COMPENSATION records and returns the rest oldest first. The
 * JSON accessors convert the lists with Gson, while the plain setters store lists as given without
 * normalization.
 */
package io.jalnetix.sdk.dao.attendance.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.SharedPreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttendanceInfo {

    /**
     * Shared empty instance: time 0 and both lists null.
     */
    public static final AttendanceInfo NULL = new AttendanceInfo();

    private long time = 0;//时间值

    private List<AttendanceAction>  attendanceActions;//打卡记录列表

    private List<AttendanceState> attendanceStates;//考勤状态列表

    public AttendanceInfo() {
    }
    /**
     *
     * @param time 时间值
     * @param attendanceActions 打卡记录列表
     * @param attendanceStates 考勤状态列表
     */
    public AttendanceInfo(long time, List<AttendanceAction> attendanceActions, List<AttendanceState> attendanceStates) {
        this.time = time;
        // adjustActions sorts the caller's list in place and may append to it, and it stores a new
        // list; the argument must not be null.
        this.attendanceActions = adjustActions(attendanceActions);
        this.attendanceStates = attendanceStates;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<AttendanceAction> getAttendanceActions() {
        return attendanceActions;
    }

    public void setAttendanceActions(List<AttendanceAction> attendanceActions) {
        this.attendanceActions = attendanceActions;
    }

    public String getAttendanceActionsJson() {
        Gson gson = new Gson();
        return gson.toJson(attendanceActions);
    }

    public void setAttendanceActionsJson(String attendanceActions) {
        // The anonymous TypeToken subclass captures List<AttendanceAction>, so Gson builds
        // AttendanceAction elements rather than generic maps.
        Type type = new TypeToken<List<AttendanceAction>>() {
        }.getType();
        Gson gson = new Gson();
        this.attendanceActions = gson.fromJson(attendanceActions, type);
    }

    public List<AttendanceState> getAttendanceStates() {
        return attendanceStates;
    }

    public void setAttendanceStates(List<AttendanceState> attendanceStates) {
        this.attendanceStates = attendanceStates;
    }

    public String getAttendanceStatesJson() {
        Gson gson = new Gson();
        return gson.toJson(attendanceStates);
    }

    public void setAttendanceStatesJson(String attendanceStates) {
        Type type = new TypeToken<List<AttendanceState>>() {
        }.getType();
        Gson gson = new Gson();
        this.attendanceStates = gson.fromJson(attendanceStates, type);
    }

    /**
     * 重新整理打卡和补录数据的排序和相关数据
     * 1. 上班卡和下班卡各只保留一张
     * 2. 有下班卡而其后没有上班卡时，补一个上班缺卡的动作
     * @param notSorts 未排序的action列表
     * @return 按时间排序好的action列表
     */
    private List<AttendanceAction> adjustActions(List<AttendanceAction> notSorts) {

        //1. 按时间倒序排序
        Collections.sort(notSorts, (lhs, rhs) -> Long.compare(rhs.getTime(), lhs.getTime()));
        
        // The newest-first order matters below: the first check-out seen is the latest, and a
        // later check-in can replace the chosen one only when it is strictly earlier.
        List<AttendanceAction> returnList = new ArrayList<>();

        //2. 补全没有上班卡的情况
        AttendanceAction checkIn = null, checkOut = null;
        // Ends true only when the last punch-type record visited, the earliest in time, is of a
        // check-out type.
        boolean isNeedAddCheckIn = false;    //是否需要添加一个缺上班卡的action
        for (AttendanceAction action : notSorts) {
            if (action.getActionenum() != AttendanceActionType.CHECK_OUT  //下班卡动作
                    && action.getActionenum() != AttendanceActionType.ADD_CHECKOUT  //追加下班卡的动作
                    && action.getActionenum() != AttendanceActionType.CHECK_IN  //上班卡的动作
                    && action.getActionenum() != AttendanceActionType.ADD_CHECKIN  //追加上班卡的动作
                    && action.getActionenum() != AttendanceActionType.WORK_OUTSIDE  //外出
                    && action.getActionenum() != AttendanceActionType.WORK_OUTSIDE_CHECK_OUT  //外出下班
                    && action.getActionenum() != AttendanceActionType.WORK_AT_HOME_CHECK_OUT  //居家办公下班
                    && action.getActionenum() != AttendanceActionType.WORK_AT_HOME) //居家办公上班
            {
                //非打卡动作不参与处理
                continue;
            } else {
                if (action.getActionenum() == AttendanceActionType.CHECK_OUT //下班卡动作
                        || action.getActionenum() == AttendanceActionType.ADD_CHECKOUT //追加下班卡的动作
                        || action.getActionenum() == AttendanceActionType.WORK_OUTSIDE_CHECK_OUT  //外出下班
                        || action.getActionenum() == AttendanceActionType.WORK_AT_HOME_CHECK_OUT //居家办公下班
                ) {
                    //如果是下班卡，需要赋真
                    isNeedAddCheckIn = true;

                    //看看是不是当天中最后的签退卡
                    if (checkOut == null || checkOut.getTime() < action.getTime()) {
                        // Replacement needs a strictly later time, so among check-outs with equal
                        // times the first in sorted order stays chosen.
                        checkOut = action;
                    }
                }
            }

            if (action.getActionenum() == AttendanceActionType.CHECK_IN //上班卡的动作
                    || action.getActionenum() == AttendanceActionType.ADD_CHECKIN  //追加上班卡的动作
                    || action.getActionenum() == AttendanceActionType.WORK_OUTSIDE //外出
                    || action.getActionenum() == AttendanceActionType.WORK_AT_HOME) //居家办公上班    
            {
                //该卡是为上班卡，需要验证上班卡的合法性，取一个合适的卡
                AttendanceAction perCheckIn = checkIn;
                // isCanRecodeCheckIn decides whether this record replaces the current choice; the
                // flag below is cleared either way.
                if (isCanRecodeCheckIn(perCheckIn, action) == true) {
                    //记录该上班卡
                    checkIn = action;
                }

                //已经有签到了，不需要补上班缺卡
                isNeedAddCheckIn = false;
            }
        }
        // Worked case, sorted newest first: check-out 18, check-in 9, check-out 8. checkOut
        // becomes the 18 record, checkIn the 9 record, and the flag ends true. The placeholder is
        // appended, but step 3 drops it and check-out 8, leaving check-in 9 and check-out 18.
        if (isNeedAddCheckIn) {
            //需要追加一个上班缺卡动作
            AttendanceAction addCheckIn = new AttendanceAction(0, SharedPreferenceUtils.INSTANCE.getCurrentUserId(), 0,
                    0L, AttendanceActionType.ADD_CHECKIN, AttendanceState.LOST_CHECK, "缺上班卡", 0, "");

            // Only when no check-in was chosen does the placeholder become the kept check-in; its
            // time 0 then matches itself in step 3.
            if (checkIn == null) {
                checkIn = addCheckIn;
            }
            Logger2.info("AttendanceInfo","SDK添加上班缺卡的动作。");
            // Appended to the caller's list, not to returnList, so it goes through the same
            // filtering in step 3.
            notSorts.add(addCheckIn);
        }

        //3. 整理该列表
        for (AttendanceAction action : notSorts) {
            if (action.getActionenum() == AttendanceActionType.COMPENSATION) { //调休
                //调休记录不加入列表
                continue;
            }
            if (action.getActionenum() == AttendanceActionType.CHECK_OUT
                    || action.getActionenum() == AttendanceActionType.ADD_CHECKOUT
                    || action.getActionenum() == AttendanceActionType.WORK_OUTSIDE_CHECK_OUT  //外出下班
                    || action.getActionenum() == AttendanceActionType.WORK_AT_HOME_CHECK_OUT //居家办公下班
            ) {
                // Matching is by time, not identity; clearing checkOut afterwards lets only the
                // first record with that time through.
                if (checkOut == null || checkOut.getTime() != action.getTime()) {
                    //不是保留的签退卡
                    continue;
                }
                checkOut = null;
            } else if (action.getActionenum() == AttendanceActionType.CHECK_IN
                    || action.getActionenum() == AttendanceActionType.ADD_CHECKIN  //追加上班卡的动作
                    || action.getActionenum() == AttendanceActionType.WORK_OUTSIDE //外出
                    || action.getActionenum() == AttendanceActionType.WORK_AT_HOME) //居家办公上班
            {
                // Also matched by time, so if another check-in type shares the chosen record's
                // time and comes earlier in this order, that one is kept and the chosen one is
                // skipped.
                if (checkIn == null || checkIn.getTime() != action.getTime()) {
                    //不是保留的签到卡
                    continue;
                }
                checkIn = null;
            }

            returnList.add(action);
        }

        //按时间升序排列
        Collections.sort(returnList, (lhs, rhs) -> Long.compare(lhs.getTime(), rhs.getTime()));
        // Empty input gives an empty list; the placeholder's time 0 puts it ahead of any record
        // with a positive time.
        return returnList;
    }

    /**
     * 判断是否是补录的上班缺卡action
     */
    private boolean isAddCheckIn(AttendanceAction action) {
        // Recognizes the placeholder built in adjustActions by all four of its fixed fields.
        if (action.getRid() == 0
                && action.getObsolet() == AttendanceState.LOST_CHECK
                && action.getActionenum() == AttendanceActionType.ADD_CHECKIN
                && action.getTime() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断该签到卡能否覆盖上一个签到卡。
     * @param lastAction 上一个签到卡
     * @param nextAction 该签到卡
     * 根据时间顺序，这里能够覆盖的验证如下：
     * 1. 正常的上班卡，不能覆盖正常的居家办公上班卡
     * 2. 后一个签到卡时间必须要早于前一个签到卡。
     */
    private boolean isCanRecodeCheckIn(AttendanceAction lastAction, AttendanceAction nextAction) {

        // The first check-in type visited is always accepted.
        if (lastAction == null) {
            //没有上一个签到卡，直接记录该卡
            return true;
        }

        if (isAddCheckIn(nextAction)) {
            //后一个action是补录的补录卡,不做处理
            return false;
        }

        //最后的本地的action为正常的上班卡
        if (lastAction.getActionenum() == AttendanceActionType.CHECK_IN
                && nextAction.getActionenum() == AttendanceActionType.WORK_AT_HOME
        ) {
            //1. 正常的上班卡，不能覆盖正常的居家办公上班卡
            return false;
        }

        // Records arrive newest first, so each replacement moves the choice toward the earliest
        // check-in, and an equal time keeps the current one. For example, with CHECK_IN 9 chosen,
        // a CHECK_IN at 8 replaces it, while a WORK_AT_HOME at 8 does not.
        if (lastAction.getTime() <= nextAction.getTime()) {
            //2. 后一个签到卡时间必须要早于前一个签到卡。
            return false;
        }

        return true;
    }
}
