// Part of the stand-in for the app's server (see StubServer): attendance, as AttendanceBiz2 sends it. GetGroupOfAttendance,
// GetHoliday and GetWorkHoursOfToday answer from the signed-in user's group (see Attendance); CheckIn and CheckOut
// record the action where the group allows it (plain ones only at one of its offices or on its Wi-Fi) and tell the
// user's sessions (UpdateAttendanceActionOccurred); GetAttendanceAction, GetAttendanceState and GetAttendanceByState
// answer a day's actions and the states computed from the records. An administrator's change of a group's working
// hours (setWorkingHours) is told to its members as UpdateGroupOfAttendanceChanged.
package stubserver;

import io.jalnetix.sdk.data.ApiAttendanceAction;
import io.jalnetix.sdk.data.ApiAttendanceActionType;
import io.jalnetix.sdk.data.ApiAttendanceState;
import io.jalnetix.sdk.data.ApiFinalState;
import io.jalnetix.sdk.data.ApiOfficeGeo;
import io.jalnetix.sdk.data.rpc.RequestCheckIn;
import io.jalnetix.sdk.data.rpc.RequestCheckOut;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceAction;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceByState;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceState;
import io.jalnetix.sdk.data.rpc.RequestGetGroupOfAttendance;
import io.jalnetix.sdk.data.rpc.RequestGetHoliday;
import io.jalnetix.sdk.data.rpc.RequestGetWorkHoursOfToday;
import io.jalnetix.sdk.data.rpc.ResponseCheckIn;
import io.jalnetix.sdk.data.rpc.ResponseCheckOut;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceAction;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceByState;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceState;
import io.jalnetix.sdk.data.rpc.ResponseGetGroupOfAttendance;
import io.jalnetix.sdk.data.rpc.ResponseGetHoliday;
import io.jalnetix.sdk.data.rpc.ResponseGetWorkHoursOfToday;
import io.jalnetix.sdk.data.updates.UpdateAttendanceActionOccurred;
import io.jalnetix.sdk.data.updates.UpdateGroupOfAttendanceChanged;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AttendanceRpcs {

    private final Store store;
    private final Attendance attendance;

    AttendanceRpcs(Store store, Attendance attendance) {
        this.store = store;
        this.attendance = attendance;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestGetGroupOfAttendance.HEADER, RequestGetGroupOfAttendance::fromBytes, this::getGroup);
        registry.register(RequestGetHoliday.HEADER, RequestGetHoliday::fromBytes, this::getHoliday);
        registry.register(RequestGetWorkHoursOfToday.HEADER, RequestGetWorkHoursOfToday::fromBytes, this::getWorkHours);
        registry.register(RequestCheckIn.HEADER, RequestCheckIn::fromBytes, this::checkIn);
        registry.register(RequestCheckOut.HEADER, RequestCheckOut::fromBytes, this::checkOut);
        registry.register(RequestGetAttendanceAction.HEADER, RequestGetAttendanceAction::fromBytes, this::getActions);
        registry.register(RequestGetAttendanceState.HEADER, RequestGetAttendanceState::fromBytes, this::getStates);
        registry.register(RequestGetAttendanceByState.HEADER, RequestGetAttendanceByState::fromBytes, this::getDays);
    }

    /**
     * No group in the answer for a user who keeps attendance in none.
     */
    private ResponseGetGroupOfAttendance getGroup(Store.AuthKeyRecord key, RequestGetGroupOfAttendance request)
            throws RpcFailure {
        Attendance.Group group = attendance.groupOf(store.signedInUser(key).id);
        return new ResponseGetGroupOfAttendance(group == null ? null : attendance.toApi(group));
    }

    private ResponseGetHoliday getHoliday(Store.AuthKeyRecord key, RequestGetHoliday request) throws RpcFailure {
        store.signedInUser(key);
        return new ResponseGetHoliday(attendance.holidays(Attendance.day(request.getStartTime()).getYear()));
    }

    /**
     * Today's hours, none on a day off.
     */
    private ResponseGetWorkHoursOfToday getWorkHours(Store.AuthKeyRecord key, RequestGetWorkHoursOfToday request)
            throws RpcFailure {
        Attendance.Group group = attendance.groupOf(store.signedInUser(key).id);
        return new ResponseGetWorkHoursOfToday(group == null ? null
                : attendance.hoursOn(group, LocalDate.now(Attendance.ZONE)));
    }

    private ResponseCheckIn checkIn(Store.AuthKeyRecord key, RequestCheckIn request) throws RpcFailure {
        ApiAttendanceActionType type = request.getSpecialAction() == null ? ApiAttendanceActionType.CHECK_IN
                : request.getSpecialAction();
        if (type != ApiAttendanceActionType.CHECK_IN && type != ApiAttendanceActionType.WORK_AT_HOME
                && type != ApiAttendanceActionType.WORK_OUTSIDE) {
            throw RpcFailure.invalid("No check-in: " + type);
        }
        Recorded recorded = record(key, request.getAttendanceId(), type, request.getWifiMacs(),
                request.getLongitude(), request.getLatitude());
        return new ResponseCheckIn(recorded.geo, recorded.seq, Store.state(recorded.seq));
    }

    private ResponseCheckOut checkOut(Store.AuthKeyRecord key, RequestCheckOut request) throws RpcFailure {
        ApiAttendanceActionType type = request.getSpecialAction() == null ? ApiAttendanceActionType.CHECK_OUT
                : request.getSpecialAction();
        if (type != ApiAttendanceActionType.CHECK_OUT && type != ApiAttendanceActionType.WORK_AT_HOME_CHECK_OUT
                && type != ApiAttendanceActionType.WORK_OUTSIDE_CHECK_OUT) {
            throw RpcFailure.invalid("No check-out: " + type);
        }
        Recorded recorded = record(key, request.getAttendanceId(), type, request.getWifiMacs(),
                request.getLongitude(), request.getLatitude());
        return new ResponseCheckOut(recorded.geo, recorded.seq, Store.state(recorded.seq));
    }

    private static final class Recorded {
        final ApiOfficeGeo geo;
        final int seq;

        Recorded(ApiOfficeGeo geo, int seq) {
            this.geo = geo;
            this.seq = seq;
        }
    }

    /**
     * Work at home and work outside where the group allows them, anywhere; the others at an office of the group
     * or on its Wi-Fi. The action's address is the office's, else the position.
     */
    private Recorded record(Store.AuthKeyRecord key, int attendanceId, ApiAttendanceActionType type,
                            List<String> wifiMacs, String longitude, String latitude) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        Attendance.Group group = attendance.groupOf(user.id);
        if (group == null || group.randomId != attendanceId) {
            throw RpcFailure.invalid("Not in attendance group " + attendanceId);
        }
        boolean atHome = type == ApiAttendanceActionType.WORK_AT_HOME
                || type == ApiAttendanceActionType.WORK_AT_HOME_CHECK_OUT;
        boolean outside = type == ApiAttendanceActionType.WORK_OUTSIDE
                || type == ApiAttendanceActionType.WORK_OUTSIDE_CHECK_OUT;
        if (atHome && !group.workAtHomeAllowable || outside && !group.workOutsideAllowable) {
            throw RpcFailure.invalid(group.name + " does not allow " + type);
        }
        Attendance.Office office = null;
        if (longitude != null && latitude != null) {
            office = attendance.officeAt(group, Double.parseDouble(longitude), Double.parseDouble(latitude));
        }
        boolean onWifi = wifiMacs != null && attendance.onOfficeWifi(group, wifiMacs);
        if (!atHome && !outside && office == null && !onWifi) {
            throw RpcFailure.invalid("Not at an office of " + group.name);
        }
        String address = office != null ? office.address : onWifi ? group.geos.get(0).address
                : longitude + ", " + latitude;
        synchronized (store) {
            ApiAttendanceAction action = attendance.record(group, user.id, type, address);
            int seq = store.addUpdate(user.id, new UpdateAttendanceActionOccurred(action),
                    Collections.singletonList(user.id), Collections.emptyList());
            return new Recorded(office == null ? null : Attendance.geo(office), seq);
        }
    }

    private ResponseGetAttendanceAction getActions(Store.AuthKeyRecord key, RequestGetAttendanceAction request)
            throws RpcFailure {
        int uid = store.signedInUser(key).id;
        Attendance.Group group = attendance.groupOf(uid);
        if (group == null) {
            return new ResponseGetAttendanceAction(new ArrayList<>(), new ArrayList<>());
        }
        LocalDate day = Attendance.day(request.getTime());
        return new ResponseGetAttendanceAction(attendance.actionsOn(group, uid, day),
                attendance.statesOn(group, uid, day));
    }

    /**
     * The states of each day in the range that has any.
     */
    private ResponseGetAttendanceState getStates(Store.AuthKeyRecord key, RequestGetAttendanceState request)
            throws RpcFailure {
        int uid = store.signedInUser(key).id;
        Attendance.Group group = attendance.groupOf(uid);
        List<ApiFinalState> states = new ArrayList<>();
        if (group != null) {
            for (LocalDate day : attendance.days(group, request.getStartTime(), request.getEndTime())) {
                List<ApiAttendanceState> dayStates = attendance.statesOn(group, uid, day);
                if (!dayStates.isEmpty()) {
                    states.add(new ApiFinalState(Attendance.dayStart(day), dayStates, uid));
                }
            }
        }
        return new ResponseGetAttendanceState(states);
    }

    /**
     * The days in the range (their midnight) that have the state.
     */
    private ResponseGetAttendanceByState getDays(Store.AuthKeyRecord key, RequestGetAttendanceByState request)
            throws RpcFailure {
        int uid = store.signedInUser(key).id;
        Attendance.Group group = attendance.groupOf(uid);
        List<Long> days = new ArrayList<>();
        if (group != null) {
            for (LocalDate day : attendance.days(group, request.getStartTime(), request.getEndTime())) {
                if (attendance.statesOn(group, uid, day).contains(request.getState())) {
                    days.add(Attendance.dayStart(day));
                }
            }
        }
        return new ResponseGetAttendanceByState(days);
    }

    /**
     * See StubServer.setWorkingHours.
     */
    void setWorkingHours(int attendanceId, long start, long end) {
        Attendance.Group group = attendance.group(attendanceId);
        attendance.setWorkingHours(group, start, end);
        synchronized (store) {
            for (int uid : group.users) {
                store.addUpdate(uid, new UpdateGroupOfAttendanceChanged(attendance.toApi(group)),
                        Collections.emptyList(), Collections.emptyList());
            }
        }
    }
}
