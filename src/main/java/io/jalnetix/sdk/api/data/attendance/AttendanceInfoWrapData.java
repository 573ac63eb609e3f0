/*
 * Pairs one AttendanceInfo with the AttendanceActionType that goes with it, so both travel as a
 * single value; it is a plain mutable holder, filled either by the two-argument constructor or by
 * the no-argument constructor and then the setters.
 */
package io.jalnetix.sdk.api.data.attendance;

import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;

public class AttendanceInfoWrapData {
	private AttendanceInfo attendanceInfo;
	private AttendanceActionType attendanceActionType;
	
	public AttendanceInfoWrapData(AttendanceInfo attendanceInfo,AttendanceActionType attendanceActionType) {
		this.attendanceInfo = attendanceInfo;
		this.attendanceActionType = attendanceActionType;
	}
	
	/**
	 * Leaves both fields null until the setters run.
	 */
	public AttendanceInfoWrapData() {

	}
	
	public AttendanceInfo getAttendanceInfo() {
		return attendanceInfo;
	}
	
	public void setAttendanceInfo(AttendanceInfo attendanceInfo) {
		this.attendanceInfo = attendanceInfo;
	}
	
	public AttendanceActionType getAttendanceActionType() {
		return attendanceActionType;
	}
	
	public void setAttendanceActionType(AttendanceActionType attendanceActionType) {
		this.attendanceActionType = attendanceActionType;
	}
}
