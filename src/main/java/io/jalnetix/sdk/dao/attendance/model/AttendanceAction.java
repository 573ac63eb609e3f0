/*
 * Models one attendance record: a user id, a time, an optional end time, the kind of action, its
 * resulting state, and optional memo, operator and address. fromApi converts the API object by
 * re-parsing its enum codes into AttendanceActionType and AttendanceState. AttendanceInfo then
 * filters and orders lists of these records by time and action type.
 */
package io.jalnetix.sdk.dao.attendance.model;

import io.jalnetix.sdk.data.ApiAttendanceAction;

public class AttendanceAction {

    private int             rid;

    private int             userId;

    private long            time;

    /**
     * Boxed, so it can be null when there is no end time; time is a primitive and defaults to 0.
     */
    private Long            endtime;

    private AttendanceActionType actionenum;

    private AttendanceState obsolet;

    private String          memo;

    /**
     * Boxed as well; fromApi takes it from the API object's getOperatorOpt value.
     */
    private Integer         operator;

    private String          address;

    public AttendanceAction() {

    }

    public AttendanceAction(int rid, int userId, long time,  Long endtime, 
            AttendanceActionType actionenum, AttendanceState obsolet, String memo, Integer operator, String address) {
        this.rid = rid;
        this.userId = userId;
        this.time = time;
        this.endtime = endtime;
        this.actionenum = actionenum;
        this.obsolet = obsolet;
        this.memo = memo;
        this.operator = operator;
        this.address = address;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Long getEndtime() {
        return endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    public AttendanceActionType getActionenum() {
        return actionenum;
    }

    public void setActionenum(AttendanceActionType actionenum) {
        this.actionenum = actionenum;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AttendanceState getObsolet() {
        return obsolet;
    }

    public void setObsolet(AttendanceState obsolet) {
        this.obsolet = obsolet;
    }

    /**
     * api转SDK对象方法
     * 
     * @param apiAttendanceAction api对象
     * @return SDK对象
     */
    public static AttendanceAction fromApi(ApiAttendanceAction apiAttendanceAction) {
        // Converts through the numeric code: the API enum's value goes to
        // AttendanceActionType.parse, so a code the SDK enum lacks becomes UNSUPPORTED_VALUE
        // instead of failing. The API object and its action enum must be non-null here.
        AttendanceActionType actionType = AttendanceActionType.parse(apiAttendanceAction.getActionenum().getValue());
        // A missing state is treated as NORMAL; a present one goes through AttendanceState.parse,
        // which maps unknown codes to UNSUPPORTED_VALUE.
        AttendanceState attendanceState = apiAttendanceAction.getObsolet() == null ? AttendanceState.NORMAL : AttendanceState.parse(apiAttendanceAction.getObsolet().getValue());
        return new AttendanceAction(apiAttendanceAction.getRid(), apiAttendanceAction.getUserId(),
                apiAttendanceAction.getTime(),apiAttendanceAction.getEndtime(),
                actionType, attendanceState, apiAttendanceAction.getMemo(),apiAttendanceAction.getOperatorOpt(),apiAttendanceAction.getAddress());
    }
}
