/*
 * Event carrying an attendance group; getType identifies it by returning the EVENT constant.
 */
package io.jalnetix.common.events;

import io.jalnetix.sdk.dao.attendance.model.GroupOfAttendance;

public class RemindCheckInEvent extends Event {
    public final static String EVENT = "remind_check_in_event";

    private GroupOfAttendance groupOfAttendance;

    public GroupOfAttendance getGroupOfAttendance() {
        return groupOfAttendance;
    }

    public RemindCheckInEvent(GroupOfAttendance groupOfAttendance) {
        this.groupOfAttendance = groupOfAttendance;
    }

    @Override
    public String getType() {
        return EVENT;
    }

    @Override
    public String toString() {
        // The text is fixed and includes none of the group's details.
        return "RemindCheckInEvent{" +
            '}';
    }
}
