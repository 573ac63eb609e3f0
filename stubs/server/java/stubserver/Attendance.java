// Part of the stand-in for the app's server (see StubServer): attendance. Each attendance group (seed.json,
// attendanceGroups) keeps its working hours per weekday, its rules (elastic minutes, earliest and latest check time,
// its offices and office Wi-Fi, what it allows) and its members' check-in records (seeded ones and those made here);
// the holidays and moved workdays are seeded under holidays. From the records it computes each day's states as the
// app shows them: normal, late, left early, lost check, absent (a past workday without any record since the group
// keeps attendance), leave, business trip, overtime. Days are China's (Asia/Shanghai), as the app counts them.
package stubserver;

import com.google.gson.Gson;

import io.jalnetix.sdk.data.ApiAttendanceAction;
import io.jalnetix.sdk.data.ApiAttendanceActionType;
import io.jalnetix.sdk.data.ApiAttendanceState;
import io.jalnetix.sdk.data.ApiCompensation;
import io.jalnetix.sdk.data.ApiDayOfWeek;
import io.jalnetix.sdk.data.ApiDayType;
import io.jalnetix.sdk.data.ApiGroupOfAttendance;
import io.jalnetix.sdk.data.ApiGroupOfAttendanceState;
import io.jalnetix.sdk.data.ApiOfficeGeo;
import io.jalnetix.sdk.data.ApiOfficeWifi;
import io.jalnetix.sdk.data.ApiWorkdayAndHoliday;
import io.jalnetix.sdk.data.ApiWorkingHours;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Attendance {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * The hours of one weekday (MON ... SUN as ApiDayOfWeek names them), "HH:mm".
     */
    static final class Hours {
        String dayOfWeek;
        String start;
        String end;
    }

    static final class Office {
        int id;
        String name;
        String address;
        double longitude;
        double latitude;
        /**
         * The radius in metres within which a check-in counts as at this office.
         */
        int residual;
    }

    static final class Wifi {
        int id;
        String mac;
        String name;
        int intension;
    }

    /**
     * A seeded record: an action (ApiAttendanceActionType name) at "yyyy-MM-dd HH:mm", a leave or trip until
     * endTime.
     */
    static final class Record {
        int userId;
        String type;
        String time;
        String endTime;
        String address;
        String memo;
    }

    /**
     * A holiday or a moved workday ("yyyy-MM-dd", dayType HOLIDAY or WORKDAY as ApiDayType names them).
     */
    static final class Holiday {
        String day;
        String name;
        String dayType;
    }

    static final class Group {
        int randomId;
        String name;
        List<Integer> users;
        List<Integer> admins;
        List<String> depts;
        List<Hours> workingHours;
        /**
         * Earliest and latest check time ("HH:mm"), null for no limit.
         */
        String earliest;
        String latest;
        int elasticTime;
        int absenteeismTime;
        int overtime;
        List<Office> geos;
        List<Wifi> wifi;
        boolean workOutsideAllowable;
        boolean workAtHomeAllowable;
        boolean checkOutRequireSummary;
        /**
         * The first day the group keeps attendance ("yyyy-MM-dd").
         */
        String since;
        List<Record> records;
        transient List<ApiAttendanceAction> actions = new ArrayList<>();
    }

    private static final class Seed {
        List<Group> attendanceGroups;
        List<Holiday> holidays;
    }

    private final List<Group> groups;
    private final List<Holiday> holidays;
    private int lastRid;

    Attendance(Reader seedJson) {
        Seed seed = new Gson().fromJson(seedJson, Seed.class);
        groups = seed.attendanceGroups;
        holidays = seed.holidays;
        for (Group group : groups) {
            group.actions = new ArrayList<>();
            for (Record record : group.records) {
                Long end = record.endTime == null ? null : millis(record.endTime);
                String address = record.address != null ? record.address : group.geos.get(0).address;
                group.actions.add(new ApiAttendanceAction(++lastRid, record.userId, millis(record.time), end,
                        ApiAttendanceActionType.valueOf(record.type), null, record.memo, null, address));
            }
        }
    }

    static Attendance fromResource() throws IOException {
        try (Reader reader = new InputStreamReader(
                Attendance.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            return new Attendance(reader);
        }
    }

    private static long millis(String minute) {
        return LocalDateTime.parse(minute, MINUTE).atZone(ZONE).toInstant().toEpochMilli();
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    static long dayStart(LocalDate day) {
        return day.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /**
     * "HH:mm" as ms after midnight; an end after midnight is written past 24:00.
     */
    private static long offset(String hhmm) {
        if (hhmm == null) {
            return 0;
        }
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 3600000L + Integer.parseInt(parts[1]) * 60000L;
    }

    private static String hhmm(long offset) {
        return String.format("%02d:%02d", offset / 3600000, offset / 60000 % 60);
    }

    /**
     * The group the user keeps attendance in, or null.
     */
    synchronized Group groupOf(int uid) {
        for (Group group : groups) {
            if (group.users.contains(uid)) {
                return group;
            }
        }
        return null;
    }

    synchronized Group group(int randomId) {
        for (Group group : groups) {
            if (group.randomId == randomId) {
                return group;
            }
        }
        return null;
    }

    synchronized ApiGroupOfAttendance toApi(Group group) {
        List<ApiOfficeWifi> wifi = new ArrayList<>();
        for (Wifi w : group.wifi) {
            wifi.add(new ApiOfficeWifi(w.id, w.mac, w.name, w.intension));
        }
        List<ApiOfficeGeo> geos = new ArrayList<>();
        for (Office office : group.geos) {
            geos.add(geo(office));
        }
        List<ApiWorkingHours> hours = new ArrayList<>();
        for (Hours h : group.workingHours) {
            hours.add(new ApiWorkingHours(ApiDayOfWeek.valueOf(h.dayOfWeek), offset(h.start), offset(h.end)));
        }
        return new ApiGroupOfAttendance(group.randomId, wifi, geos, hours, offset(group.earliest),
                offset(group.latest), group.elasticTime, group.absenteeismTime, group.overtime,
                new ArrayList<ApiCompensation>(), group.admins, group.users, group.depts, group.name, false,
                ApiGroupOfAttendanceState.NORMAL, group.workOutsideAllowable, group.workAtHomeAllowable,
                group.checkOutRequireSummary);
    }

    static ApiOfficeGeo geo(Office office) {
        return new ApiOfficeGeo(office.id, office.longitude, office.latitude, office.name, office.residual,
                office.address);
    }

    /**
     * An administrator sets the group's hours: every day of the week from start to end (ms after midnight).
     */
    synchronized void setWorkingHours(Group group, long start, long end) {
        group.workingHours = new ArrayList<>();
        for (ApiDayOfWeek dayOfWeek : ApiDayOfWeek.values()) {
            if (dayOfWeek != ApiDayOfWeek.UNSUPPORTED_VALUE) {
                Hours hours = new Hours();
                hours.dayOfWeek = dayOfWeek.name();
                hours.start = hhmm(start);
                hours.end = hhmm(end);
                group.workingHours.add(hours);
            }
        }
    }

    /**
     * The holidays and moved workdays of the year, as the app reads them (day "yyyyMMdd").
     */
    synchronized List<ApiWorkdayAndHoliday> holidays(int year) {
        List<ApiWorkdayAndHoliday> res = new ArrayList<>();
        for (Holiday holiday : holidays) {
            LocalDate day = LocalDate.parse(holiday.day);
            if (day.getYear() == year) {
                res.add(new ApiWorkdayAndHoliday(day.toString().replace("-", ""), holiday.name, "",
                        ApiDayType.valueOf(holiday.dayType), 0));
            }
        }
        return res;
    }

    /**
     * The group's hours on the day, null if it is no workday: a holiday is none, a moved workday is one (with the
     * hours of the group's first workday), else the weekday decides.
     */
    synchronized ApiWorkingHours hoursOn(Group group, LocalDate day) {
        ApiDayOfWeek dayOfWeek = null;
        for (ApiDayOfWeek value : ApiDayOfWeek.values()) {
            if (value.getValue() == day.getDayOfWeek().getValue()) {
                dayOfWeek = value;
            }
        }
        for (Holiday holiday : holidays) {
            if (LocalDate.parse(holiday.day).equals(day)) {
                if (!holiday.dayType.equals(ApiDayType.WORKDAY.name()) || group.workingHours.isEmpty()) {
                    return null;
                }
                Hours first = group.workingHours.get(0);
                return new ApiWorkingHours(dayOfWeek, offset(first.start), offset(first.end));
            }
        }
        for (Hours hours : group.workingHours) {
            if (hours.dayOfWeek.equals(dayOfWeek.name())) {
                return new ApiWorkingHours(dayOfWeek, offset(hours.start), offset(hours.end));
            }
        }
        return null;
    }

    /**
     * The office the position lies within, or null.
     */
    synchronized Office officeAt(Group group, double longitude, double latitude) {
        for (Office office : group.geos) {
            double radLat1 = Math.toRadians(office.latitude);
            double radLat2 = Math.toRadians(latitude);
            double radLngDiff = Math.toRadians(office.longitude) - Math.toRadians(longitude);
            double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2), 2)
                    + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(radLngDiff / 2), 2))) * 6378137;
            if (distance < office.residual) {
                return office;
            }
        }
        return null;
    }

    synchronized boolean onOfficeWifi(Group group, List<String> macs) {
        for (Wifi wifi : group.wifi) {
            if (macs.contains(wifi.mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records an action of the user now, with the state it gives the day (late, left early) or NORMAL.
     */
    synchronized ApiAttendanceAction record(Group group, int uid, ApiAttendanceActionType type, String address) {
        long now = System.currentTimeMillis();
        int rid = ++lastRid;
        group.actions.add(new ApiAttendanceAction(rid, uid, now, null, type, null, null, null, address));
        List<ApiAttendanceState> states = statesOn(group, uid, day(now));
        ApiAttendanceState state = ApiAttendanceState.NORMAL;
        if (isCheckIn(type) && states.contains(ApiAttendanceState.ARRIVE_LATE)) {
            state = ApiAttendanceState.ARRIVE_LATE;
        } else if (isCheckOut(type) && states.contains(ApiAttendanceState.LEAVE_EARLY)) {
            state = ApiAttendanceState.LEAVE_EARLY;
        }
        ApiAttendanceAction recorded = new ApiAttendanceAction(rid, uid, now, null, type, state, null, null, address);
        group.actions.set(group.actions.size() - 1, recorded);
        return recorded;
    }

    /**
     * The user's actions on the day, a leave or trip on every day it covers, in time order.
     */
    synchronized List<ApiAttendanceAction> actionsOn(Group group, int uid, LocalDate day) {
        long start = dayStart(day);
        long end = dayStart(day.plusDays(1));
        List<ApiAttendanceAction> res = new ArrayList<>();
        for (ApiAttendanceAction action : group.actions) {
            long actionEnd = action.getEndtime() == null ? action.getTime() : action.getEndtime();
            if (action.getUserId() == uid && action.getTime() < end && actionEnd >= start) {
                res.add(action);
            }
        }
        res.sort(Comparator.comparingLong(ApiAttendanceAction::getTime));
        return res;
    }

    /**
     * The days from start to end (ms) on which the group keeps attendance, up to today.
     */
    synchronized List<LocalDate> days(Group group, long start, long end) {
        LocalDate from = day(start);
        LocalDate since = LocalDate.parse(group.since);
        if (from.isBefore(since)) {
            from = since;
        }
        LocalDate to = day(end);
        LocalDate today = LocalDate.now(ZONE);
        if (to.isAfter(today)) {
            to = today;
        }
        List<LocalDate> res = new ArrayList<>();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            res.add(day);
        }
        return res;
    }

    /**
     * The day's states for the user. A leave, trip or day off excuses a workday; otherwise the first check-in is
     * late when after start plus the elastic minutes, the last check-out early when before end (moved by the
     * lateness within the elastic minutes, by all of them beyond), a missing one is a lost check (today only once
     * checked out), no record on a past workday is absence. Checking in on a day off is overtime.
     */
    synchronized List<ApiAttendanceState> statesOn(Group group, int uid, LocalDate day) {
        Set<ApiAttendanceState> states = new LinkedHashSet<>();
        ApiAttendanceAction in = null;
        ApiAttendanceAction out = null;
        for (ApiAttendanceAction action : actionsOn(group, uid, day)) {
            ApiAttendanceActionType type = action.getActionenum();
            if (isCheckIn(type)) {
                if (in == null) {
                    in = action;
                }
            } else if (isCheckOut(type)) {
                out = action;
            } else if (type == ApiAttendanceActionType.BIZ_TRIP) {
                states.add(ApiAttendanceState.BIZ_TRIP);
            } else if (type == ApiAttendanceActionType.DAYS_OFF) {
                states.add(ApiAttendanceState.DAYS_OFF);
            } else if (isLeave(type)) {
                states.add(ApiAttendanceState.ASK_4_LEAVE);
            }
        }
        ApiWorkingHours hours = hoursOn(group, day);
        if (hours == null) {
            if (in != null || out != null) {
                states.add(ApiAttendanceState.WORK_OVERTIME);
            }
            return new ArrayList<>(states);
        }
        if (!states.isEmpty()) {
            return new ArrayList<>(states);
        }
        boolean past = day.isBefore(LocalDate.now(ZONE));
        if (in == null && out == null) {
            if (past) {
                states.add(ApiAttendanceState.ABSENTEESIM);
            }
            return new ArrayList<>(states);
        }
        long start = dayStart(day) + hours.getStart();
        long elastic = group.elasticTime * 60 * 1000L;
        long shift = 0;
        if (in == null || (out == null && past)) {
            states.add(ApiAttendanceState.LOST_CHECK);
        }
        if (in != null && in.getTime() > start) {
            shift = Math.min(in.getTime() - start, elastic);
            if (in.getTime() - start > elastic) {
                states.add(ApiAttendanceState.ARRIVE_LATE);
            }
        }
        if (out != null && out.getTime() < dayStart(day) + hours.getEnd() + shift) {
            states.add(ApiAttendanceState.LEAVE_EARLY);
        }
        if (states.isEmpty()) {
            ApiAttendanceActionType type = in.getActionenum();
            if (type == ApiAttendanceActionType.WORK_AT_HOME) {
                states.add(ApiAttendanceState.WORK_AT_HOME);
            } else if (type == ApiAttendanceActionType.WORK_OUTSIDE) {
                states.add(ApiAttendanceState.WORK_OUTSAID);
            } else if (type == ApiAttendanceActionType.ADD_CHECKIN) {
                states.add(ApiAttendanceState.REPLENISHMENT);
            } else {
                states.add(ApiAttendanceState.NORMAL);
            }
        }
        return new ArrayList<>(states);
    }

    static boolean isCheckIn(ApiAttendanceActionType type) {
        return type == ApiAttendanceActionType.CHECK_IN || type == ApiAttendanceActionType.ADD_CHECKIN
                || type == ApiAttendanceActionType.WORK_AT_HOME || type == ApiAttendanceActionType.WORK_OUTSIDE;
    }

    static boolean isCheckOut(ApiAttendanceActionType type) {
        return type == ApiAttendanceActionType.CHECK_OUT || type == ApiAttendanceActionType.ADD_CHECKOUT
                || type == ApiAttendanceActionType.WORK_AT_HOME_CHECK_OUT
                || type == ApiAttendanceActionType.WORK_OUTSIDE_CHECK_OUT;
    }

    private static boolean isLeave(ApiAttendanceActionType type) {
        switch (type) {
            case SICK_LEAVE:
            case PERSONAL_LEAVE:
            case ANNUAL_LEAVE:
            case NURSING_LEAVE:
            case FUNERAL_LEAVE:
            case MERRIAGE_LEAVE:
            case MATERNITY_LEAVE:
            case ANTENATAL_CARE_LEAVE:
            case PATERNITY_LEAVE:
                return true;
            default:
                return false;
        }
    }
}
