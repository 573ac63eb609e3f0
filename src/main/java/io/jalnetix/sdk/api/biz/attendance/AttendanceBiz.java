/*
 * Gives the attendance screens cached-or-remote access to attendance data and keeps the local
 * attendance tables in step with server push updates. Each public fetch method first reads
 * AttendanceDBManager or WorkDayAndHolidayDBManager on the database scheduler and treats a NULL
 * sentinel or empty list as a miss. Only on a miss does it call AttendanceBiz2, saving the result
 * before handing it back on getScheduler(). Pushed updates arrive through handleUpdate, which
 * writes each change to the database and also emits it on one of four PublishSubjects that callers
 * observe. A ToggleStream is switched on and off by reminder updates.
 */
package io.jalnetix.sdk.api.biz.attendance;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.common.util.DateUtils;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.common.util.WorkReportUtil;
import io.jalnetix.sdk.api.data.attendance.AttendanceInfoWrapData;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.attendance.db.AttendanceDBManager;
import io.jalnetix.sdk.dao.attendance.db.WorkDayAndHolidayDBManager;
import io.jalnetix.sdk.dao.attendance.model.AttendanceAction;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;
import io.jalnetix.sdk.dao.attendance.model.AttendanceState;
import io.jalnetix.sdk.dao.attendance.model.GroupOfAttendance;
import io.jalnetix.sdk.dao.attendance.model.StateCountEntity;
import io.jalnetix.sdk.dao.attendance.model.StateCountInfo;
import io.jalnetix.sdk.dao.attendance.model.WorkHoursOfToDay;
import io.jalnetix.sdk.dao.attendance.model.WorkdayAndHoliday;
import io.jalnetix.sdk.dao.attendance.model.WorkingHours;
import io.jalnetix.sdk.dao.attendance.viewmodel.GroupOfAttendanceVM;
import io.jalnetix.sdk.data.ApiAttendanceAction;
import io.jalnetix.sdk.data.ApiWorkReport;
import io.jalnetix.sdk.data.ApiWorkReportType;
import io.jalnetix.sdk.data.rpc.ResponseGetReport;
import io.jalnetix.sdk.data.updates.UpdateAttendanceActionOccurred;
import io.jalnetix.sdk.data.updates.UpdateGroupOfAttendanceChanged;
import io.jalnetix.sdk.data.updates.UpdateGroupOfAttendanceRemoved;
import io.jalnetix.sdk.data.updates.UpdateNewReport;
import io.jalnetix.sdk.data.updates.UpdateRemindCheckIn;
import io.jalnetix.sdk.data.updates.UpdateRemindCheckOut;
import io.jalnetix.sdk.data.updates.UpdateWorkingHoursChanged;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Works both as an UpdateProcessor and as the UpdateHandler it registers with itself, so every
 * pushed update the base class accepts ends up in canHandleClass and handleUpdate below.
 */
public class AttendanceBiz extends UpdateProcessor implements UpdateHandler {

	private static final String TAG = AttendanceBiz.class.getCanonicalName();

	/**
	 * Volatile so the double-checked lock in getInstance never hands another thread a reference to
	 * a half-constructed object.
	 */
	private static volatile AttendanceBiz instance;

	private AttendanceDBManager attendanceDb;
	private WorkDayAndHolidayDBManager workdayDb;
	/**
	 * Remote side of every cache miss; built with the same two database managers this class reads
	 * from.
	 */
	private AttendanceBiz2 network;

	/**
	 * Started in the constructor and stopped in reset(); between those, reminder updates emit true
	 * or false into it.
	 */
	private ToggleStream reminder;

	/**
	 * The subjects hold no replay buffer, so a subscriber only sees values pushed after it
	 * subscribes, never earlier ones.
	 */
	private PublishSubject<GroupOfAttendanceVM> groupVmSubject;
	private PublishSubject<ApiWorkReport> reportSubject;
	private PublishSubject<AttendanceInfoWrapData> wrapDataSubject;
	private PublishSubject<WorkHoursOfToDay> workHoursSubject;

	/**
	 * Lazy singleton: the unsynchronized first check keeps the common path lock-free, and the
	 * second check inside the lock stops two racing threads from both constructing.
	 */
	public static AttendanceBiz getInstance() {
		if (instance == null) {
			synchronized (AttendanceBiz.class) {
				if (instance == null) {
					instance = new AttendanceBiz();
				}
			}
		}
		return instance;
	}

	public AttendanceBiz() {
		attendanceDb = AttendanceDBManager.Companion.getInstance();
		workdayDb = WorkDayAndHolidayDBManager.Companion.getInstance();
		// Registers this object with the UpdateProcessor base before anything else is built, so
		// the base class routes updates to handleUpdate.
		setHandler(this);
		network = new AttendanceBiz2(attendanceDb, workdayDb);

		reminder = new ToggleStream();
		// Started once per construction; reset() is the only place it is stopped.
		reminder.onStart();

		groupVmSubject = PublishSubject.create();
		reportSubject = PublishSubject.create();
		wrapDataSubject = PublishSubject.create();
		workHoursSubject = PublishSubject.create();

	}

	public Maybe<GroupOfAttendanceVM> fetchGroupOfAttendance() {

		// Maybe.just(1) only triggers the chain. The cached row is read on the database scheduler
		// and dropped by the filter when it is the NULL sentinel. Maybe.defer then delays the
		// network call until the cache really misses, and on a hit no request is made at all.
		return Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.map(unused -> queryGroupOfAttendance(unused))

				.observeOn(getScheduler())
				.filter((Predicate<GroupOfAttendance>) goa -> isGroupOfAttendancePresent(goa))
				.switchIfEmpty(Maybe.defer(() -> syncGroupOfAttendance()))
				.map(goa -> buildGroupOfAttendanceVM(goa));
	}

	/**
	 * The Integer argument is the trigger value from Maybe.just and is ignored; the query is made
	 * with a null argument.
	 */
	private GroupOfAttendance queryGroupOfAttendance(Integer i) throws Exception {
		return attendanceDb.queryGroupOfAttendance(null);
	}

	/**
	 * The database signals "no row" with the shared GroupOfAttendance.NULL instance, so an
	 * identity check is enough.
	 */
	private static boolean isGroupOfAttendancePresent(GroupOfAttendance goa) throws Exception {
		return goa != GroupOfAttendance.NULL;
	}

	/**
	 * Saves the fetched group on the database scheduler before moving back to getScheduler(), so a
	 * later fetchGroupOfAttendance finds it locally.
	 */
	private io.reactivex.MaybeSource<GroupOfAttendance> syncGroupOfAttendance() throws Exception {
		return network.fetchGroupOfAttendance()
				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<GroupOfAttendance>) attendanceDb::saveGroupOfAttendance)
				.observeOn(getScheduler());
	}

	private static GroupOfAttendanceVM buildGroupOfAttendanceVM(GroupOfAttendance goa) throws Exception {
		return GroupOfAttendanceVM.Companion.buildGroupOfAttendanceVM(goa);
	}

	/** 考勤 **/

	public Maybe<Boolean> requestCheckIn(int offlineVersion, Double lat, Double lng, AttendanceActionType type) {
		return network.checkIn(offlineVersion, new ArrayList<>(), lat, lng, type);
	}

	public Maybe<Boolean> submitDailyPlan(String text) {
		ApiWorkReport report = WorkReportUtil.createDailyPlan(text);
		return network.reportWork(report);
	}

	public Maybe<Boolean> submitDailySummary(String text) {
		ApiWorkReport report = WorkReportUtil.createDailySummary(text);
		return network.reportWork(report);
	}

	public Maybe<Boolean> fetchDailyPlan() {
		return network.getWorkReport(ApiWorkReportType.DAILY_PLAN)
				.map(report -> isDailyPlanPresent(report));
	}

	/**
	 * Only the first report in the response is examined. A null response or an empty list gives
	 * false, and so does a first report that WorkReportUtil does not treat as today's plan.
	 */
	private static Boolean isDailyPlanPresent(ResponseGetReport response) throws Exception {
		if (response == null) {
			Logger2.info(TAG, "RequestGetReport 请求返回的ResponseGetReport 为空。认为不存在今日计划。");
			return false;
		} else {
			List<ApiWorkReport> reports = response.getReports();

			if (UserPeerUtils.isListEmpty(reports)) {
				Logger2.info(TAG, "RequestGetReport 请求返回的 List<ApiWorkReport> 为空。认为不存在今日计划。");
				return false;

			} else if (WorkReportUtil.isDailyPlanToday(reports.get(0))) {
				// Records the plan as sent as a side effect of the check, so a true result also
				// updates WorkReportUtil's state.
				WorkReportUtil.markDailyPlanSent();
				return true;
			}
		}
		return false;
	}

	public Maybe<Boolean> fetchDailySummary() {
		return network.getWorkReport(ApiWorkReportType.DAILY_SUMMARY)
				.map(response -> isDailySummaryPresent(response));
	}

	/**
	 * Same rules as isDailyPlanPresent, but it checks and marks the daily summary instead of the
	 * plan.
	 */
	private static Boolean isDailySummaryPresent(ResponseGetReport response) throws Exception {
		if (response == null) {
			Logger2.info(TAG, "RequestGetReport 请求返回的ResponseGetReport 为空。认为不存在今日总结。");
			return false;
		} else {
			List<ApiWorkReport> reports = response.getReports();

			if (UserPeerUtils.isListEmpty(reports)) {
				Logger2.info(TAG, "RequestGetReport 请求返回的 List<ApiWorkReport> 为空。认为不存在今日总结。");
				return false;
			} else if (WorkReportUtil.isDailySummaryToday(reports.get(0))) {
				WorkReportUtil.markDailySummarySent();
				return true;
			}
		}
		return false;
	}

	public Maybe<Boolean> requestCheckOut(int offlineVersion, Double lat, Double lng, AttendanceActionType type) {
		return network.checkOut(offlineVersion, new ArrayList<>(), lat, lng, type);
	}


	public Maybe<StateCountInfo> fetchStateCountInfo(int year, int month, int day, AttendanceState state) {
		// Cache-then-network like fetchGroupOfAttendance, keyed by date and state; no view-model
		// mapping follows, so the stored StateCountInfo is emitted as is.
		return Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.map(unused -> queryStateCountInfo(year, month, day, state, unused))

				.observeOn(getScheduler())
				.filter((Predicate<StateCountInfo>) info -> isStateCountInfoPresent(info))
				.switchIfEmpty(Maybe.defer(() -> syncStateCountInfo(year, month, day, state)));
	}

	private StateCountInfo queryStateCountInfo(int year, int month, int day, AttendanceState state, Integer i) throws Exception {
		return attendanceDb.queryStateCountInfo(year, month, day, state);
	}

	private static boolean isStateCountInfoPresent(StateCountInfo info) throws Exception {
		return info != StateCountInfo.NULL;
	}

	/**
	 * Persists the server's StateCountInfo on the database scheduler before emitting it, so the
	 * next fetch for the same date and state hits the cache.
	 */
	private io.reactivex.MaybeSource syncStateCountInfo(int year, int month, int day, AttendanceState state) throws Exception {
		return network.getAttendanceByState(year, month, day, state)
				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<StateCountInfo>) info -> saveStateCountInfo(info))
				.observeOn(getScheduler());
	}

	private void saveStateCountInfo(StateCountInfo info) throws Exception {
		attendanceDb.saveStateCountInfo(info);
	}



	public Maybe<StateCountEntity> fetchStateCount(int year, int month, int day) {
		// Cache-then-network for per-day state counts; StateCountEntity.NULL from the database
		// marks a miss and triggers syncStateCount.
		return Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.map(unused -> queryStateCount(year, month, day, unused))

				.observeOn(getScheduler())
				.filter((Predicate<StateCountEntity>) entity -> isStateCountPresent(entity))
				.switchIfEmpty(Maybe.defer(() -> syncStateCount(year, month, day)));
	}

	private StateCountEntity queryStateCount(int year, int month, int day, Integer i) throws Exception {
		return attendanceDb.queryStateCount(year, month, day);
	}

	private static boolean isStateCountPresent(StateCountEntity entity) throws Exception {
		return entity != StateCountEntity.NULL;
	}

	private io.reactivex.MaybeSource syncStateCount(int year, int month, int day) throws Exception {
		return network.getStateCounts(year, month, day)
				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<StateCountEntity>) attendanceDb::saveStateCountEntity)
				.observeOn(getScheduler());


	}

	public Maybe<WorkHoursOfToDay> fetchWorkHoursOfToDay() {
		// Computed once when the method is called, not at subscription, so a Maybe subscribed
		// after midnight still asks for the earlier day.
		long timestamp = DateUtils.getStartOfDay(System.currentTimeMillis());

		return Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.map(unused -> queryWorkHoursOfDay(timestamp, unused))

				.observeOn(getScheduler())
				.filter((Predicate<WorkHoursOfToDay>) entity -> isWorkHoursPresent(entity))
				.switchIfEmpty(Maybe.defer(() -> syncWorkHoursOfToDay(timestamp)));
	}

	private WorkHoursOfToDay queryWorkHoursOfDay(long timestamp, Integer i) throws Exception {
		return attendanceDb.queryWorkHoursOfToDay(timestamp);
	}

	private static boolean isWorkHoursPresent(WorkHoursOfToDay day) throws Exception {
		return day != WorkHoursOfToDay.NULL;
	}

	private io.reactivex.MaybeSource syncWorkHoursOfToDay(long timestamp) throws Exception {
		return network.getWorkHoursOfToday(timestamp)
				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<WorkHoursOfToDay>) attendanceDb::saveWorkHoursOfToDay)
				.observeOn(getScheduler());
	}

	public Maybe<AttendanceInfo> fetchAttendanceInfo(int year, int month, int day) {
		// The cache is keyed by the start time of the given day, while the network call on a miss
		// takes the year, month and day directly.
		long timestamp = DateUtils.getAcrossRange(year, month, day, month, day).getStartTime();

		return Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.map(unused -> queryAttendanceInfo(timestamp, unused))

				.observeOn(getScheduler())
				.filter((Predicate<AttendanceInfo>) entity -> shouldFetchAttendanceInfo(entity))
				.switchIfEmpty(Maybe.defer(() -> syncAttendanceInfo(year, month, day)));
	}

	private AttendanceInfo queryAttendanceInfo(long timestamp, Integer i) throws Exception {
		return attendanceDb.queryAttendanceInfo(timestamp);
	}

	/**
	 * Returns true when the cached record can be used, which is what the filter in
	 * fetchAttendanceInfo needs to keep it.
	 */
	private boolean shouldFetchAttendanceInfo(AttendanceInfo info) throws Exception {
		return !isAttendanceInfoEmpty(info);
	}

	private io.reactivex.MaybeSource syncAttendanceInfo(int year, int month, int day) throws Exception {
		return network.getAttendanceInfoOfDay(year, month, day)
				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<AttendanceInfo>) attendanceDb::saveAttendanceInfo)
				.observeOn(getScheduler());
	}

	/**
	 * 是否需要从服务端拉取考勤信息，有两种情况会触发。
	 * 1. AttendanceInfo 为 null
	 * 2. 考勤信息中的 AttendActions 为空，且目前时间超过 12:00 PM（中午）
	 * @param attendanceInfo 考勤信息。
	 * @return true - 需要从服务端拉取考勤信息。false - 不需要。
	 */
	private boolean isAttendanceInfoEmpty(AttendanceInfo attendanceInfo) {
		// Both a Java null and the NULL sentinel count as missing, so callers need not tell them
		// apart.
		if (attendanceInfo == null || attendanceInfo == AttendanceInfo.NULL) {
			return true;
		} else if (UserPeerUtils.isListEmpty(attendanceInfo.getAttendanceActions()) && System.currentTimeMillis() >= DateUtils.getHourMillis(12)) {
			return true;
		} else {
			return false;
		}
	}




	public Maybe<AttendanceInfo> fetchAttendanceInfoByTime(long timestamp) {
		// Here the filter runs on the database scheduler before the switch to getScheduler(), so
		// on a miss the deferred network call is subscribed on getScheduler().
		return Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.map(unused -> queryAttendanceInfoByTime(timestamp, unused))
				.filter((Predicate<AttendanceInfo>) entity -> isAttendanceInfoPresent(entity))

				.observeOn(getScheduler())
				.switchIfEmpty(Maybe.defer(() -> syncAttendanceInfoByTime(timestamp)));
	}

	private AttendanceInfo queryAttendanceInfoByTime(long timestamp, Integer i) throws Exception {
		return attendanceDb.queryAttendanceInfo(timestamp);
	}

	private static boolean isAttendanceInfoPresent(AttendanceInfo info) throws Exception {
		return info != AttendanceInfo.NULL;
	}

	/**
	 * Returns network.getAttendanceInfo as is; this class adds no save step or scheduler change to
	 * it.
	 */
	private io.reactivex.MaybeSource syncAttendanceInfoByTime(long timestamp) throws Exception {
		return network.getAttendanceInfo(timestamp);
	}





	public Maybe<List<WorkdayAndHoliday>> fetchWorkdayAndHolidays() {
		// After the database read, the list is checked on the default scheduler rather than
		// getScheduler(), so emissions of this Maybe arrive on that scheduler.
		return Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.map(i -> queryWorkdayAndHolidays(i))
				.observeOn(SchedulerProvider.getDefaultScheduler())
				.filter((Predicate<List<WorkdayAndHoliday>>) list -> isWorkdayListPresent(list))
				.switchIfEmpty(Maybe.defer(() -> syncWorkdayAndHolidays()));
	}

	private List<WorkdayAndHoliday> queryWorkdayAndHolidays(Integer i) throws Exception {
		return workdayDb.queryWorkDayAndHolidayList();
	}


	/**
	 * An empty list counts as a miss, so a device with no stored holidays always asks getHolidays.
	 */
	private static boolean isWorkdayListPresent(List<WorkdayAndHoliday> list) throws Exception {
		return list.size() > 0;
	}

	private io.reactivex.MaybeSource syncWorkdayAndHolidays() throws Exception {
		return network.getHolidays();
	}

	/** reactive stream **/

	public Observable<GroupOfAttendanceVM> groupOfAttendanceSubject() {
		return groupVmSubject;
	}

	public Observable<ApiWorkReport> reportSubjectStream() {
		return reportSubject;
	}

	public Observable<WorkHoursOfToDay> workHoursSubjectStream() {
		return workHoursSubject;
	}

	public Observable<AttendanceInfoWrapData> wrapDataSubjectStream() {
		return wrapDataSubject;
	}

	/**
	 * Stops the reminder stream after the base reset; the subjects and cached database rows are
	 * left untouched.
	 */
	@Override
	public void reset() {
		super.reset();
		reminder.onStop();
	}

	@Override
	public void deleteLocalData() {
		super.deleteLocalData();

		// Clears the tables asynchronously on the database scheduler, so the method returns before
		// the rows are gone. Any failure is sent through SdkApi and logged rather than thrown to
		// the caller.
		Maybe.just(1)
				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<Integer>) i -> clearLocalTables(i))
				.subscribe(AttendanceBiz::onLocalDataDeleted,
						AttendanceBiz::logDeleteLocalDataError);
	}

	private static void onLocalDataDeleted(Integer i) throws Exception {
	}

	/**
	 * Five attendance tables are cleared first and the workday and holiday database last; an
	 * exception stops the remaining deletes.
	 */
	private void clearLocalTables(Integer i) throws Exception {
		attendanceDb.deleteAttendanceInfoDatas();
		attendanceDb.deleteGroupOfAttendanceDatas();
		attendanceDb.deleteStateCountDatas();
		attendanceDb.deleteStateCountInfoInfoDatas();
		attendanceDb.deleteWorkHoursOfToDayDatas();

		workdayDb.clearDB();
	}

	private static void logDeleteLocalDataError(Throwable throwable) throws Exception {
		String message = "：处理 deleteLocalData 时操作 db 异常, error: " + Logger2.getStackTraceText(throwable);
		SdkApi.getInstance().sendMessage(TAG + message);
		Logger2.error(TAG, message);
	}

	@Override
	public boolean canHandleClass(Class clz) {
		// Uses exact class equality, so a subclass of any listed update type is not accepted.
		return clz == UpdateRemindCheckIn.class
				|| clz == UpdateRemindCheckOut.class
				|| clz == UpdateGroupOfAttendanceChanged.class
				|| clz == UpdateAttendanceActionOccurred.class
				|| clz == UpdateGroupOfAttendanceRemoved.class
				|| clz == UpdateWorkingHoursChanged.class
				|| clz == UpdateNewReport.class;
	}

	@Override
	public boolean handleUpdate(MtprotoUpdate upd) {

		// Each case casts the update to the type its handler takes. Two keys carry no payload and
		// only switch the reminder stream on or off.
		switch (upd.getHeaderKey()) {
			case 35515:
				handleNewReport((UpdateNewReport) upd);
				return true;
			case 38275:
				handleWorkingHoursChanged((UpdateWorkingHoursChanged) upd);
				return true;
			case 38100:
				handleGroupOfAttendanceRemoved((UpdateGroupOfAttendanceRemoved) upd);
				return true;
			case 38090:
				handleAttendanceActionOccurred((UpdateAttendanceActionOccurred) upd);
				return true;
			case 38070:
				handleGroupOfAttendanceChanged((UpdateGroupOfAttendanceChanged) upd);
				return true;
			case 38080:
				enableReminder();
				return true;
			case 38120:
				disableReminder();
				return true;
		}

		// An unmatched header key returns false, leaving the update unhandled here.
		return false;
	}

	private void handleNewReport(UpdateNewReport update) {
		ApiWorkReport report = update.getReport();

		// The plan check comes first, so a report that both checks would accept is marked and
		// emitted only as a plan. A report matching neither is ignored and nothing is emitted.
		if (WorkReportUtil.isDailyPlanToday(report)) {

			WorkReportUtil.markDailyPlanSent();
			reportSubject.onNext(report);

		} else if (WorkReportUtil.isDailySummaryToday(report)) {

			WorkReportUtil.markDailySummarySent();
			reportSubject.onNext(report);
		}
	}

	private void handleWorkingHoursChanged(UpdateWorkingHoursChanged update) {
		updateWorkingHours(update);
	}

	private void updateWorkingHours(UpdateWorkingHoursChanged update) {

		// Without working hours there is nothing to merge, so the update is logged and dropped
		// with no database change.
		if (update.getWorkingHours() == null) {

			Logger2.error(TAG, "考勤时间段数据变化的数据有问题。");
			return;
		}

		// Today's start of day is used whatever the update's own day of week is; the new hours are
		// always applied to the current date.
		long timestamp = DateUtils.getStartOfDay(System.currentTimeMillis());
		WorkingHours workingHours = new WorkingHours(update.getWorkingHours());

		// Read, merge and save run in order, with the database steps on the database scheduler and
		// the merge on getScheduler(); errors are reported with the update serialized to JSON.
		Maybe.just(timestamp)
				.observeOn(SchedulerProvider.getDbScheduler2())
				.map(ts -> queryWorkHoursOfToDay(timestamp, ts))

				.observeOn(getScheduler())
				.map(day -> mergeWorkingHours(timestamp, workingHours, day))		// merge

				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<WorkHoursOfToDay>) day -> saveWorkHours(day))

				.subscribe(AttendanceBiz::onWorkHoursSaved,
						throwable -> logWorkingHoursError(update, throwable));
	}

	private static void onWorkHoursSaved(WorkHoursOfToDay d) throws Exception {
	}

	private WorkHoursOfToDay queryWorkHoursOfToDay(long timestamp, Long ts) throws Exception {
		return attendanceDb.queryWorkHoursOfToDay(timestamp);
	}

	private WorkHoursOfToDay mergeWorkingHours(long timestamp, WorkingHours workingHours, WorkHoursOfToDay day) throws Exception {
		// No row for today yet, so a fresh record is created. Start and end from WorkingHours are
		// added as offsets to the day start: with getStart() returning 32,400,000, the stored
		// start is timestamp + 32,400,000.
		if (day == WorkHoursOfToDay.NULL) {
			day = new WorkHoursOfToDay(
					timestamp,
					workingHours.getDayOfWeek(),
					timestamp + workingHours.getStart(),
					timestamp + workingHours.getEnd()
			);
		} else {
			// An existing row keeps its other fields and only has start and end recomputed from
			// the same day start.
			day.setStart(timestamp + workingHours.getStart());
			day.setEnd(timestamp + workingHours.getEnd());
		}

		// Subscribers are notified here, before the save step runs, so they may see hours that a
		// failed save never stores.
		workHoursSubject.onNext(day);

		return day;
	}

	private void saveWorkHours(WorkHoursOfToDay day) throws Exception {
		attendanceDb.saveWorkHoursOfToDay(day);
	}

	private static void logWorkingHoursError(UpdateWorkingHoursChanged update, Throwable throwable) throws Exception {
		String message = "：处理 UpdateWorkingHoursChanged 时操作 db 异常，update: "
				+ new Gson().toJson(update)
				+ ", error: " + Logger2.getStackTraceText(throwable);
		SdkApi.getInstance().sendMessage(TAG + message);
		Logger2.error(TAG, message);
	}

	private void handleGroupOfAttendanceRemoved(UpdateGroupOfAttendanceRemoved update) {
		// The delete runs on the database scheduler; the empty success callback only completes the
		// subscription, and failures go to logGroupOfAttendanceRemovedError.
		Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<Integer>) i -> deleteGroupOfAttendance(update, i))

				.subscribe(AttendanceBiz::onGroupOfAttendanceRemoved,
						throwable -> logGroupOfAttendanceRemovedError(update, throwable));
	}

	private static void onGroupOfAttendanceRemoved(Integer i) throws Exception {
	}

	private void deleteGroupOfAttendance(UpdateGroupOfAttendanceRemoved update, Integer i) throws Exception {
		attendanceDb.deleteGroupOfAttendance(update.getAttendanceId());
	}

	private static void logGroupOfAttendanceRemovedError(UpdateGroupOfAttendanceRemoved update, Throwable throwable) throws Exception {
		throwable.printStackTrace();

		String message = "：处理 UpdateGroupOfAttendanceRemoved 时操作 db 异常，update: "
				+ new Gson().toJson(update)
				+ ", error: " + Logger2.getStackTraceText(throwable);
		SdkApi.getInstance().sendMessage(TAG + message);
		Logger2.error(TAG, message);
	}

	private void handleAttendanceActionOccurred(UpdateAttendanceActionOccurred update) {

		Logger2.info(TAG, "收到考勤动作产生的推送，开始处理。");

		ApiAttendanceAction action = update.getAction();
		// The action's own time, not the current time, picks the day record to update, so an
		// action pushed late still lands on its day.
		long timestamp = DateUtils.getStartOfDay(action.getTime());

		Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.map(i -> queryAttendanceInfoForAction(timestamp, i))

				.observeOn(getScheduler())
				.map(info -> applyAttendanceAction(action, timestamp, info))

				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<AttendanceInfo>) info -> saveAttendanceInfo(info))

				.subscribe(AttendanceBiz::onAttendanceActionSaved,
						throwable -> logAttendanceActionError(update, throwable));
	}

	private AttendanceInfo queryAttendanceInfoForAction(long timestamp, Integer i) throws Exception {
		return attendanceDb.queryAttendanceInfo(timestamp);
	}

	private static void onAttendanceActionSaved(AttendanceInfo info) throws Exception {
	}

	private AttendanceInfo applyAttendanceAction(ApiAttendanceAction action, long timestamp, AttendanceInfo info) throws Exception {
		AttendanceAction actionModel = AttendanceAction.fromApi(action);

		// No stored record for that day means the action starts a new one, with empty action and
		// state lists.
		if (info == AttendanceInfo.NULL) {
			info = new AttendanceInfo();
		}

		List<AttendanceAction> actions = info.getAttendanceActions();
		if (info.getAttendanceActions() == null) {
			actions = new ArrayList<>();
		}

		// Actions are matched by rid, so a repeated push of the same action leaves the list
		// unchanged but still builds, emits and saves the record.
		boolean actionExists = false;
		for (AttendanceAction ac : actions) {
			if (ac.getRid() == actionModel.getRid()) {
				actionExists = true;
				break;
			}
		}

		// a new action goes to the head of the list
		if (!actionExists) {
			// Builds a new list instead of inserting into the stored one. Example: stored [rid 7,
			// rid 3] plus incoming rid 9 gives [rid 9, rid 7, rid 3].
			List<AttendanceAction> copy = new ArrayList<>();
			copy.add(actionModel);
			copy.addAll(actions);
			actions = copy;
		}

		List<AttendanceState> states = info.getAttendanceStates();
		if (info.getAttendanceStates() == null) {
			states = new ArrayList<>();
		}

		// A new AttendanceInfo is built with the day-start timestamp, so the saved record is keyed
		// by that day whatever timestamp the stored one held.
		AttendanceInfo attendanceInfo = new AttendanceInfo(timestamp, actions, states);

		AttendanceInfoWrapData data = new AttendanceInfoWrapData();
		data.setAttendanceActionType(actionModel.getActionenum());
		data.setAttendanceInfo(attendanceInfo);

		Logger2.info(TAG, "发送考勤动作产生的Subject推送至界面。");
		// The screen receives the merged record together with the action type before it is saved.
		wrapDataSubject.onNext(data);

		return attendanceInfo;
	}

	private void saveAttendanceInfo(AttendanceInfo info) throws Exception {
		attendanceDb.saveAttendanceInfo(info);
	}

	private static void logAttendanceActionError(UpdateAttendanceActionOccurred update, Throwable throwable) throws Exception {
		throwable.printStackTrace();

		String message = "：处理 UpdateAttendanceActionOccurred 时操作 db 异常，update: "
				+ new Gson().toJson(update)
				+ ", error: " + Logger2.getStackTraceText(throwable);
		SdkApi.getInstance().sendMessage(TAG + message);
		Logger2.error(TAG, message);
	}

	private void handleGroupOfAttendanceChanged(UpdateGroupOfAttendanceChanged update) {

		GroupOfAttendance goa = GroupOfAttendance.fromApi(update.getGoa());

		// The save is fire-and-forget on the database scheduler; failures are reported through
		// SdkApi and logged, not passed on.
		Maybe.just(1)

				.observeOn(SchedulerProvider.getDbScheduler2())
				.doOnSuccess((Consumer<Integer>) i -> saveGroupOfAttendance(goa, i))

				.subscribe(AttendanceBiz::noop,
						throwable -> logGroupOfAttendanceChangedError(update, throwable));

		// Emitted at once on the calling thread without waiting for the save, so subscribers see
		// the new group even if the database write later fails.
		groupVmSubject.onNext(GroupOfAttendanceVM.Companion.buildGroupOfAttendanceVM(goa));
	}

	private void saveGroupOfAttendance(GroupOfAttendance goa, Integer i) throws Exception {
		attendanceDb.saveGroupOfAttendance(goa);
	}

	private static void noop(Integer i) throws Exception {
		// do nothing
	}

	private static void logGroupOfAttendanceChangedError(UpdateGroupOfAttendanceChanged update, Throwable throwable) throws Exception {
		throwable.printStackTrace();

		String message = "：处理 UpdateGroupOfAttendanceChanged 时操作 db 异常，update: "
				+ new Gson().toJson(update)
				+ ", error: " + Logger2.getStackTraceText(throwable);
		SdkApi.getInstance().sendMessage(TAG + message);
		Logger2.error(TAG, message);
	}

	/**
	 * Emitting false into the reminder stream turns it off; enableReminder emits true.
	 */
	private void disableReminder() {
		reminder.emit(false);
	}

	private void enableReminder() {
		reminder.emit(true);
	}

}
