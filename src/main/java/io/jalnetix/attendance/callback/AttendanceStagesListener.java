/*
 * Callback type with one method that receives an int target.
 */
package io.jalnetix.attendance.callback;

public interface AttendanceStagesListener {
    void attendanceStages(int target);
}
