/*
 * Wraps the attendance RPC calls. Each public method builds a request, sends it through the core
 * client, and maps the response into local model objects as a Maybe. Group-of-attendance results
 * are also pushed to a PublishSubject. Attendance info and holiday results are saved through the
 * DB managers on the I/O scheduler before they reach the caller on another scheduler. The
 * conversion helpers are static and hold no state; the client, the subject and the two DB managers
 * are set once in the constructor.
 */
package io.jalnetix.sdk.api.biz.attendance;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.common.util.DateUtils;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.attendance.db.AttendanceDBManager;
import io.jalnetix.sdk.dao.attendance.db.WorkDayAndHolidayDBManager;
import io.jalnetix.sdk.dao.attendance.model.AcrossTime;
import io.jalnetix.sdk.dao.attendance.model.AttendanceAction;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;
import io.jalnetix.sdk.dao.attendance.model.AttendanceState;
import io.jalnetix.sdk.dao.attendance.model.GroupOfAttendance;
import io.jalnetix.sdk.dao.attendance.model.StateCount;
import io.jalnetix.sdk.dao.attendance.model.StateCountEntity;
import io.jalnetix.sdk.dao.attendance.model.StateCountInfo;
import io.jalnetix.sdk.dao.attendance.model.WorkHoursOfToDay;
import io.jalnetix.sdk.dao.attendance.model.WorkdayAndHoliday;
import io.jalnetix.sdk.dao.attendance.model.WorkingHours;
import io.jalnetix.sdk.data.ApiAttendanceAction;
import io.jalnetix.sdk.data.ApiAttendanceActionType;
import io.jalnetix.sdk.data.ApiAttendanceState;
import io.jalnetix.sdk.data.ApiFinalState;
import io.jalnetix.sdk.data.ApiWorkReport;
import io.jalnetix.sdk.data.ApiWorkReportType;
import io.jalnetix.sdk.data.ApiWorkdayAndHoliday;
import io.jalnetix.sdk.data.rpc.RequestCheckIn;
import io.jalnetix.sdk.data.rpc.RequestCheckOut;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceAction;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceByState;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceState;
import io.jalnetix.sdk.data.rpc.RequestGetGroupOfAttendance;
import io.jalnetix.sdk.data.rpc.RequestGetHoliday;
import io.jalnetix.sdk.data.rpc.RequestGetReport;
import io.jalnetix.sdk.data.rpc.RequestGetWorkHoursOfToday;
import io.jalnetix.sdk.data.rpc.RequestReportingWork;
import io.jalnetix.sdk.data.rpc.ResponseCheckIn;
import io.jalnetix.sdk.data.rpc.ResponseCheckOut;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceAction;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceByState;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceState;
import io.jalnetix.sdk.data.rpc.ResponseGetGroupOfAttendance;
import io.jalnetix.sdk.data.rpc.ResponseGetHoliday;
import io.jalnetix.sdk.data.rpc.ResponseGetReport;
import io.jalnetix.sdk.data.rpc.ResponseGetWorkHoursOfToday;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Maybe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AttendanceBiz2 {
    private static final String tag = AttendanceBiz2.class.getSimpleName();

    /**
     * Taken from the SdkApi singleton at construction, so the SDK core must already be available
     * when this class is created.
     */
    private CoreClient rpcClient;
    /**
     * A PublishSubject keeps no history, so only observers subscribed at the moment a group
     * arrives receive it.
     */
    private PublishSubject<GroupOfAttendance> groupOfAttendanceSubject;
    private AttendanceDBManager attendanceDBManager;
    private WorkDayAndHolidayDBManager workDayAndHolidayDBManager;

    public AttendanceBiz2(AttendanceDBManager db, WorkDayAndHolidayDBManager workDayAndHolidayDBManager) {
        this.attendanceDBManager = db;
        this.workDayAndHolidayDBManager = workDayAndHolidayDBManager;

        groupOfAttendanceSubject = PublishSubject.create();
        rpcClient = SdkApi.getInstance().getSdkCore();
    }

    /**
     * Responses whose group is null are filtered out, so the Maybe completes empty and nothing is
     * published; otherwise the converted group is published first and then emitted to the caller.
     */
    public Maybe<GroupOfAttendance> fetchGroupOfAttendance() {
        return rpcClient.request(new RequestGetGroupOfAttendance())
               .filter((Predicate<ResponseGetGroupOfAttendance>) AttendanceBiz2::hasGroupOfAttendance)
               .map(ResponseGetGroupOfAttendance::getGoa)
               .map(GroupOfAttendance::fromApi)
               .doOnSuccess((Consumer<GroupOfAttendance>) this::publishGroupOfAttendance);
    }

    private static boolean hasGroupOfAttendance(ResponseGetGroupOfAttendance responseGetGroupOfAttendance) throws Exception {
        return responseGetGroupOfAttendance.getGoa() != null;
    }

    private void publishGroupOfAttendance(GroupOfAttendance groupOfAttendance) throws Exception {
        groupOfAttendanceSubject.onNext(groupOfAttendance);

        Logger2.info(tag, "rpc 获取考勤组数据成功，发送给界面。");
    }


    /**
     * 打卡
	 * 用户打卡接口
     * @param userId 当前用户的id
     * @param gpsKeys gps码
     * @param latitude 纬度
     * @param longitude 经度
     * @param attendanceType 签到类型
     * @return 请求成功时为 true
     */
    public Maybe<Boolean> checkIn(int userId, List<String> gpsKeys, Double latitude, Double longitude, AttendanceActionType attendanceType) {
        // A null type is passed on as null rather than rejected.
        ApiAttendanceActionType attendanceActionType = null;
        if (attendanceType != null) {
            attendanceActionType = attendanceType.toApi();
        }
        // Coordinates go through String.valueOf(Object), so a null latitude or longitude is sent
        // as the text "null"; the last request argument is always null here.
        return rpcClient.request(new RequestCheckIn(gpsKeys, String.valueOf(latitude), String.valueOf(longitude), userId, attendanceActionType, null))
                .map(AttendanceBiz2::checkInSucceeded);
    }

    /**
     * Returns true for any response that arrives, so the returned Maybe never emits false.
     */
    private static Boolean checkInSucceeded(ResponseCheckIn checkIn) throws Exception {
        return true;
    }

    /**
     * 上报日报和周报信息
     * @param request 上报日报和周报信息请求数据
     * @return true 请求成功
     */
    public Maybe<Boolean> reportWork(ApiWorkReport request) {
        return rpcClient.request(new RequestReportingWork(request))
                .map(AttendanceBiz2::reportWorkSucceeded);
    }

    private static Boolean reportWorkSucceeded(ResponseSeq responseSeq) throws Exception {
        return true;
    }

    /**
     * 获取日报和周报信息
     * @param apiWorkReportType 日报和周报类型
     * @return 请求结果
     */
    public Maybe<ResponseGetReport> getWorkReport(ApiWorkReportType apiWorkReportType) {
        // The request is stamped with the current time, its second argument is null and the type
        // list always holds exactly the one requested type.
        long currentTime = System.currentTimeMillis();
        List<ApiWorkReportType> typeList = new ArrayList<>();
        typeList.add(apiWorkReportType);
        RequestGetReport requestGetReport = new RequestGetReport(currentTime, null, typeList);
        // Unlike the other calls, the raw response is returned without mapping.
        return rpcClient.request(requestGetReport);
    }

    /**
     * 考勤签退
	 * 用户当天考勤签退，与签入接口类似
     * @param userId 当前签退用户id
     * @param gpsKeys gps码
     * @param latitude 纬度
     * @param longitude 经度
     * @param attendanceType 签到类型
     * @return 签退状态
     */
    public Maybe<Boolean> checkOut(int userId, List<String> gpsKeys, Double latitude, Double longitude, AttendanceActionType attendanceType) {
        // Same conversion as check-in: a missing type stays null in the request.
        ApiAttendanceActionType attendanceActionType = null;
        if (attendanceType != null) {
            attendanceActionType = attendanceType.toApi();
        }
        return rpcClient.request(new RequestCheckOut(gpsKeys, String.valueOf(latitude), String.valueOf(longitude), userId, attendanceActionType, null))
                .map(AttendanceBiz2::checkOutSucceeded);
    }

    /**
     * Any received check-out response counts as success; the content is not inspected.
     */
    private static Boolean checkOutSucceeded(ResponseCheckOut response) throws Exception {
        return true;
    }


    /**
     * 根据状态获取指定时间范围内的考勤天数
     * @param year 年
     * @param month 月
     * @param day 日
     * @param state 状态
     * @return 考勤状态数量信息
     */
    public Maybe<StateCountInfo> getAttendanceByState(int year, int month, int day, AttendanceState state) {
        // Turns the date into the start and end timestamps sent as the query range.
        AcrossTime time = DateUtils.getAcrossTime(year, month, day);
        // If parsing throws IOException, the state stays UNSUPPORTED_VALUE and the request is
        // still sent; a null state is not caught and fails at getValue().
        ApiAttendanceState attendanceState = ApiAttendanceState.UNSUPPORTED_VALUE;
        try {
            attendanceState = ApiAttendanceState.parse(state.getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rpcClient.request(new RequestGetAttendanceByState(time.getStartTime(), time.getEndTime(), attendanceState))
                .map(responseGetAttendanceByState -> buildStateCountInfo(year, month, day, state, responseGetAttendanceByState));
    }

    private static StateCountInfo buildStateCountInfo(int year, int month, int day, AttendanceState state,
                                                      ResponseGetAttendanceByState responseGetAttendanceByState) throws Exception {
        // The state is round-tripped through its value, and only the day count from the response
        // is kept alongside the requested date.
        return new StateCountInfo(year, month, day, AttendanceState.parse(state.getValue()), responseGetAttendanceByState.getDays());
    }

    /**
     * 统计指定时间范围内各考勤状态的数量
     * @param year 年
     * @param month 月
     * @param day 日
     * @return 指定日期的考勤状态数量统计实体
     */
    public Maybe<StateCountEntity> getStateCounts(int year, int month, int day) {
        AcrossTime time = DateUtils.getAcrossTime(year, month, day);
        return rpcClient.request(new RequestGetAttendanceState(time.getStartTime(), time.getEndTime()))
                .map(ResponseGetAttendanceState::getStates)
                .map(apiFinalStates -> buildStateCountEntity(year, month, day, apiFinalStates));
    }

    /**
     * Counts how often each state occurs across the final states of every returned entry, merging
     * NORMAL, WORK_OVERTIME and REPLENISHMENT into NORMAL. For example, entries with [NORMAL],
     * [WORK_OVERTIME] and [REPLENISHMENT] yield one StateCount of NORMAL with 3. An empty response
     * gives an empty list.
     */
    private static StateCountEntity buildStateCountEntity(int year, int month, int day, List<ApiFinalState> apiFinalStates) throws Exception {
        AttendanceState state;
        Map<AttendanceState, Integer> map = new HashMap<>();
        List<StateCount> stateCounts = new ArrayList<>();
        for (ApiFinalState finalState : apiFinalStates) {
            for (ApiAttendanceState attendanceState : finalState.getStates()) {
                // Parsed first so non-merged states keep their own value; the switch then
                // overrides the merged ones.
                state = AttendanceState.parse(attendanceState.getValue());
                // 正常、加班、补卡都计为正常
                switch (attendanceState) {
                    case NORMAL:
                    case WORK_OVERTIME:
                    case REPLENISHMENT:
                        state = AttendanceState.NORMAL;
                        break;
                    default:
                        break;
                }
                // The first occurrence of a state finds no entry, so counting starts from 0.
                Integer integer = map.get(state);
                if (integer == null) {
                    integer = 0;
                }

                map.put(state, integer + 1);
            }
        }
        // HashMap key order is unspecified, so the order of StateCount entries is not stable
        // between calls.
        Set<AttendanceState> states = map.keySet();
        for (AttendanceState state1 : states) {
            stateCounts.add(new StateCount(state1, map.get(state1)));
        }

        return new StateCountEntity(year, month, day, stateCounts);
    }

    /**
     * 获取日历中日期详情数据
     * @param year 年
     * @param month 月
     * @param day 日
     * @return 指定日期的考勤信息
     */
    public Maybe<AttendanceInfo> getAttendanceInfoOfDay(int year, int month, int day) {
        Logger2.info(tag, String.format(Locale.CHINESE, "服务端获取考勤动作：%d年%d月%d日", year, month, day));
        // The range starts and ends on the same month and day, and only its start time is used as
        // the query time.
        AcrossTime time = DateUtils.getAcrossRange(year, month, day, month, day);
        return fetchAttendanceInfo(time.getStartTime());
    }

    /**
     * The request is subscribed on the RxJava I/O scheduler; the requested time is carried into
     * the result unchanged.
     */
    private Maybe<AttendanceInfo> fetchAttendanceInfo(long time) {
        return rpcClient.request(new RequestGetAttendanceAction(time))
                   .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                   .map(attendanceAction -> buildAttendanceInfo(time, attendanceAction));
    }

    /**
     * Converts each action and each final state in response order; the count is logged before
     * conversion.
     */
    private static AttendanceInfo buildAttendanceInfo(long time, ResponseGetAttendanceAction attendanceAction) throws Exception {
        Logger2.info(tag, String.format(Locale.CHINESE, "服务端返回勤动作：数量为：%d",
                attendanceAction.getActions().size()));
        List<AttendanceAction> actionList = new ArrayList<>();
        for (ApiAttendanceAction action : attendanceAction.getActions()) {
            actionList.add(AttendanceAction.fromApi(action));
        }
        List<AttendanceState> states = new ArrayList<>();
        for (ApiAttendanceState state : attendanceAction.getFinalStates()) {
            states.add(AttendanceState.parse(state.getValue()));
        }
        return new AttendanceInfo(time, actionList, states);
    }

    /**
     * 获取考勤信息(对外接口)，并保存到数据库
     * @param time 时间
     * @return 返回获取到的考勤信息
     */
    public Maybe<AttendanceInfo> getAttendanceInfo(long time) {
        // The result is saved on the I/O scheduler inside doOnSuccess, so storage finishes before
        // downstream sees the value; it is then delivered on the scheduler of AttendanceBiz. An
        // empty Maybe skips the save.
        return fetchAttendanceInfo(time)
                   .observeOn(SchedulerProvider.ioScheduler())
                   .doOnSuccess((Consumer<AttendanceInfo>) attendanceDBManager::saveAttendanceInfo)
                   .observeOn(AttendanceBiz.getInstance().getScheduler());

    }

    /**
     * 获取当天考勤时间设置
     * @param time 当天的起始时间
     * @return 返回考勤时间管理信息
     */
    public Maybe<WorkHoursOfToDay> getWorkHoursOfToday(long time) {
        // The request carries no date; the given time only serves as the base for the returned
        // times.
        return rpcClient.request(new RequestGetWorkHoursOfToday())
               .map(responseGetWorkHoursOfToday -> buildWorkHoursOfToday(time, responseGetWorkHoursOfToday));
    }

    private static WorkHoursOfToDay buildWorkHoursOfToday(long todayLongTime, ResponseGetWorkHoursOfToday responseGetWorkHoursOfToday)
            throws Exception {
        // When no working hours are set for today, the NULL constant is returned instead of an
        // error, so callers must compare against it.
        if (responseGetWorkHoursOfToday.getWorkingHours() == null) {
            Logger2.error(tag, "当日未安排考勤。");
            return WorkHoursOfToDay.NULL;
        }
        WorkingHours workingHours = new WorkingHours(responseGetWorkHoursOfToday.getWorkingHours());

        // Start and end are offsets added to the day start: with time T and a start of 32400000
        // the start becomes T + 32400000, and likewise for the end.
        return new WorkHoursOfToDay(todayLongTime, workingHours.getDayOfWeek(), todayLongTime + workingHours.getStart(), todayLongTime + workingHours.getEnd());
    }

    /**
     * 获取节假日数据，并保存到数据库
     */
    public Maybe<List<WorkdayAndHoliday>> getHolidays() {
        // Converts on the arriving thread, saves on the I/O scheduler, then hands the list to the
        // result scheduler.
        return rpcClient.request(new RequestGetHoliday(System.currentTimeMillis()))
                .map(AttendanceBiz2::toWorkdayAndHolidays)
                .observeOn(SchedulerProvider.ioScheduler())
                .doOnSuccess((Consumer<List<WorkdayAndHoliday>>) this::saveHolidays)
                .observeOn(SchedulerProvider.resultScheduler());
    }

    /**
     * Keeps the server order; a one-to-one conversion, so the result size equals the response
     * size.
     */
    private static List<WorkdayAndHoliday> toWorkdayAndHolidays(ResponseGetHoliday responseGetHoliday) throws Exception {
        List<ApiWorkdayAndHoliday> apiWorkdayAndHolidays = responseGetHoliday.getDays();
        List<WorkdayAndHoliday> workdayAndHolidays = new ArrayList<>();
        for (ApiWorkdayAndHoliday day : apiWorkdayAndHolidays) {
            workdayAndHolidays.add(WorkdayAndHoliday.fromApi(day));
        }
        return workdayAndHolidays;
    }

    /**
     * An empty list is not passed to the DB manager, so a response with no days leaves stored data
     * untouched.
     */
    private void saveHolidays(List holidays) throws Exception {
        if (holidays.size() != 0) {
            workDayAndHolidayDBManager.saveWorkdayAndHoliday(holidays);
        }
    }

}
