/*
 * Keeps one static, publicly writable slot that any code can read or replace at any time.
 */
package io.jalnetix.attendance.data;

import io.jalnetix.sdk.dao.attendance.viewmodel.GroupOfAttendanceVM;

/**
 * The attendance group of the signed-in user. The login screen clears it, so nothing of the
 * previous account is kept across a sign-out.
 */
public class AttendanceHolder {

    public static GroupOfAttendanceVM current;
}
