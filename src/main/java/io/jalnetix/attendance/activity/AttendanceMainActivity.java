/*
 * Runs the daily clock-in screen. It loads today's date, the attendance group and today's
 * attendance record, then draws a timeline of today's actions and one main button whose label and
 * tap behaviour follow checkState. Data comes in two ways: through the Rx streams wired in
 * subscribeStreams (group updates, pushed actions, work reports, connection and session state),
 * and through fetches started by requestWorkGroup; both paths end in renderProcessList and
 * updateButtonStateFromActions. A one-second Timer updates the clock, resets everything at
 * midnight, shows countdowns outside the allowed window and inserts a missed check-in row near the
 * end of the working day. Check-in and check-out requests store the expected action type in
 * actionState, so the server push for that action can be matched before it is drawn.
 */
package io.jalnetix.attendance.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.InjectView;

import com.draranex.android.widget.EmptyView;
import com.draranex.android.slidr.model.SlidrListener;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.attendance.adapter.AttendanceStatisticsAdapter;
import io.jalnetix.attendance.fragment.AttendanceSummingPlanFragment;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.attendance.view.AttendanceLocationAndWiFiView;
import io.jalnetix.attendance.view.AttendanceMainAttendanceView;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.location.BDLocationManager;
import io.jalnetix.common.location.GpsLocation.SystemLocation;
import io.jalnetix.common.location.LocationEntity;
import io.jalnetix.common.util.CommonSetting;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.biz.attendance.AttendanceBiz;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.dao.utils.ListUtils;
import io.jalnetix.sdk.api.common.util.WorkReportUtil;
import io.jalnetix.sdk.api.data.attendance.AttendanceInfoWrapData;
import io.jalnetix.sdk.api.state.SessionState;
import io.jalnetix.sdk.api.state.StateMachine;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.attendance.model.AttendanceAction;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;
import io.jalnetix.sdk.dao.attendance.model.AttendanceState;
import io.jalnetix.sdk.dao.attendance.model.OfficeGeo;
import io.jalnetix.sdk.dao.attendance.model.OfficeWifi;
import io.jalnetix.sdk.dao.attendance.model.WorkHoursOfToDay;
import io.jalnetix.sdk.dao.attendance.model.WorkdayAndHoliday;
import io.jalnetix.sdk.dao.attendance.model.WorkingHours;
import io.jalnetix.sdk.dao.attendance.viewmodel.GroupOfAttendanceVM;
import io.jalnetix.sdk.data.ApiWorkReport;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 考勤打卡主界面。
 */
public class AttendanceMainActivity extends BaseToolbarActivity implements AttendanceSummingPlanFragment.PlanInputCallback {
    private static final String TAG = "AttendanceMainActivity";
    /**
     * One day in milliseconds (86,400,000), which fits in an int. It derives tomorrowStartTime and
     * the countdown to the next day's earliest allowed time.
     */
    private static final int MILI_SECONDS_DAY = 24 * 60 * 60 * 1000;

    /**
     * 打卡按钮状态
     */
    private static final int NULL_STATE = 0;
    /**
     * These are the values of checkState. NULL_STATE (0) is only the field's default value;
     * onMainAttendanceClick and renderProcessList treat it the same as ON_DUTY_READY.
     */
    private static final int ON_DUTY_READY = 64;
    private static final int OFF_DUTY_READY = 65;
    private static final int OFF_DUTY_ALREADY = 66;

    /**
     * 当前主动发起的打卡动作，用来匹配推送回来的动作
     */
    private static final int CHECK_IN_STATE = 17;
    private static final int WORK_AT_HOME_STATE = 18;
    private static final int WORK_OUTSIDE_STATE = 19;
    private static final int CHECK_OUT_STATE = 20;
    private static final int WORK_AT_HOME_CHECK_OUT_STATE = 21;
    private static final int WORK_OUTSIDE_CHECK_OUT_STATE = 22;
    /**
     * CLEAR_CHECK_TYPE means no self-started request is pending. In that state isStateMatching
     * accepts any pushed action type.
     */
    private static final int CLEAR_CHECK_TYPE = 23;

    /**
     * Starts cleared, so pushes that arrive before any tap are matched and drawn.
     */
    private int actionState = CLEAR_CHECK_TYPE;

    /**
     * Copied from the attendance group. When it is true, the location is outside office range and
     * the session is ONLINE_UPDATING, refreshAttendanceViewUi shows the work-outside card.
     */
    private boolean workOutsideAllowable = false;

    // 定位返回的类型码
    private int locationCodeType = -1;

    // 标记今日是否还未处理过上班打卡
    private boolean noCheckInYet = true;

    /**
     * 弹性时间（分钟）
     */
    private int elasticTime = 0;
    /**
     * Stays true while the displayed hours are the group's plain schedule. It turns false once a
     * leave, make-up or check-in action has adjusted them. While false, updateWorkTimeRange no
     * longer resets the text and updateTimeRangeByAction does not shift the times again on a
     * check-in.
     */
    private boolean timeRangeDefault = true;

    /**
     * 考勤组允许打卡的最早、最晚时间（相对于当日0点）
     **/

    private long earliestTime = 0;

    /**
     * Both earliestTime and latestTime are offsets from todayStartTime. A value of 0 turns the
     * matching bound off in the timer task.
     */
    private long latestTime = 0;

    /**
     * 当前时间戳
     **/
    private long currentTime;

    /**
     * 今日0点的时间戳
     */
    private long todayStartTime;

    /**
     * 明日0点的时间戳
     */
    private long tomorrowStartTime;



    /**
     * cancelTimers sets this flag and onResume clears it. While it is true, the timer task and the
     * location callback both return at once.
     */
    private boolean paused;


    /**
     * 考勤组最早下班时间毫秒
     */
    private long earliestOffDutyTime;

    /**
     * 每秒刷新的计时器
     **/
    private Timer timer;


    /**
     * 数据是否加载完成
     */
    private volatile boolean dataLoaded;


    /**
     * 记录当前的状态机
     */
    private volatile SessionState syncState;

    /**
     * 根据时间先后 刷新界面按钮状态
     */
    private boolean refreshRequired;

    /**
     * 工作日
     */
    private List<WorkdayAndHoliday> workdays;

    /**
     * 总结计划视图
     */
    private AttendanceSummingPlanFragment summingPlanFragment;

    /**
     * 计划总结弹窗是否显示
     */
    private boolean popupShowing;

    /**
     * 今日计划已提交设置为true ， 用来控制 进度的计划状态板块
     */
    private boolean planCommitted;

    /**
     * 今日总结已提交设置为true，用来控制 进度的总结状态板块
     */
    private boolean summingCommitted;

    /**
     * 进度中的计划、总结面板的状态，本窗口仅请求一次。
     */
    private boolean reportRequested;

    /**
     * true ： 下班打卡之前必须做总结。
     */
    private boolean checkOutNeedsSummary;
    /**
     * requestWorkGroup sets this, so later CONNECTED events do not start a second load. resetState
     * clears it at midnight.
     */
    private boolean connectedSynced;

    @InjectView(R.id.attendanceMainAttandenceTimeTv)
    TextView attendanceMainAttendanceTimeTv;
    @InjectView(R.id.attendanceMainAttandenceDateTv)
    TextView attendanceMainAttendanceDateTv;
    @InjectView(R.id.attendanceMainAttandenceWeekTv)
    TextView attendanceMainAttendanceWeekTv;
    @InjectView(R.id.attendanceMainCurrentTimeTv)
    TextView attendanceMainCurrentTimeTv;

    /**
     * The main clock-in button. It is switched between ready, countdown, in-progress and gone
     * states through its setBtn* methods.
     */
    @InjectView(R.id.attendanceMainAttandenceView)
    AttendanceMainAttendanceView attendanceMainAttendanceView;
    /**
     * Holds the timeline rows. renderProcessList and addLostCheckInAction rebuild it from scratch
     * each time; rows are never updated in place.
     */
    @InjectView(R.id.attendanceMainAttandenceProcessLl)
    LinearLayout attendanceMainAttendanceProcessLl;
    @InjectView(R.id.attendanceMainCanAttendanceView)
    AttendanceLocationAndWiFiView attendanceMainCanAttendanceView;
    /**
     * Each option card (work at home, work outside) has a spinner and a label. The label is hidden
     * and the spinner shown while that card's request is pending.
     */
    @InjectView(R.id.attendanceWorkAtHomeCPV)
    CircularProgressView attendanceWorkAtHomeCPV;
    @InjectView(R.id.attendanceWorkAtHomeTV)
    TextView attendanceWorkAtHomeTV;
    @InjectView(R.id.attendanceWorkAtHomeCV)
    MaterialCardView attendanceWorkAtHomeCV;
    @InjectView(R.id.attendanceWorkOutSideCPV)
    CircularProgressView attendanceWorkOutSideCPV;
    @InjectView(R.id.attendanceWorkOutSideTV)
    TextView attendanceWorkOutSideTV;
    @InjectView(R.id.attendanceWorkOutSideCV)
    MaterialCardView attendanceWorkOutSideCV;

    @InjectView(R.id.attentdanceMainBackLayout)
    RelativeLayout attendanceMainBackLayout;

    /**
     * 当前是否是在家办公状态
     */
    private boolean workAtHome;

    /**
     * 是否允许在家办公打卡
     */
    private boolean workAtHomeAllowable;

    /**
     * 流程弹窗视图
     */
    private DialogPopupView dialogPopup;
    /**
     * Container for the empty or error views built by showNoEmployeeDataView,
     * showBaseDataLoadError and showNoAttendanceGroupView. Each of them clears it before adding a
     * new view.
     */
    @InjectView(R.id.emptyViewWrapFl)
    FrameLayout emptyLayoutView;

    /**
     * @see #NULL_STATE
     * @see #ON_DUTY_READY
     * @see #OFF_DUTY_READY
     * @see #OFF_DUTY_ALREADY
     */
    private int checkState;

    /**
     * Null until the group is loaded or pushed, and nulled again by resetState at midnight.
     * requestWorkGroup uses that null to decide whether to do a full fetch.
     */
    private GroupOfAttendanceVM groupOfAttendance;
    /**
     * Created lazily, only once, by initLocationManager, after the permission and the system
     * location setting have been checked.
     */
    private BDLocationManager locationManager;

    private String address;
    /**
     * The coordinates of the last fix reported by onLocationChanged. The pair 0,0 is read as "no
     * fix yet" by refreshAttendanceViewUi and checkAttendancePrerequisites.
     */
    private double longitude;
    private double latitude;
    /**
     * Today's attendance record, either fetched by loadAttendanceInfoByDate or replaced by a
     * matching push. resetState nulls it at midnight.
     */
    private AttendanceInfo attendanceInfo;
    /**
     * Holds the one-shot permission check started from onResume. A new check is subscribed only
     * when this one reports that it is disposed.
     */
    private Disposable refreshDisposable;

    /**
     * 打卡的位置信息
     */
    private List<OfficeGeo> officeGeos;
    /**
     * Only checked for emptiness. If both officeGeos and officeWifis are empty, every tap shows
     * the "not set" toast.
     */
    private List<OfficeWifi> officeWifis;
    private List<WorkingHours> workingHours;

    /**
     * Epoch milliseconds of today's effective start and end, after elastic time and any leave
     * adjustment. A workEndTime of 0 means there is no schedule.
     */
    private long workStartTime;
    private long workEndTime;
    /**
     * Set by updateTimeRangeByAction from the first check-in time, and read again by the REPLENISH
     * branch.
     */
    private long elasticOffset; // 上班打卡相对上班时间的弹性偏移量
    /**
     * Two elements, [start, end], from AttendanceHelper.getWorkingHoursMillis. The REPLENISH
     * branch overwrites it in place.
     */
    private long[] workRange; // 上下班时间范围（毫秒）
    /**
     * The "yyyy-MM-dd" part from getTodayDateParts. It is passed to loadAttendanceInfoByDate.
     */
    private String todayDate;
    /**
     * Nulled by cancelTimers. applyGroupData starts a new timer only when this is null.
     */
    private TimerTask timerTask;



    /**
     * Registers the swipe listener before super.onCreate runs. When a slide starts, the listener
     * calls onPause directly, which stops location and the timer; when the screen slides back
     * open, it calls onResume. The slide-change and slide-closed callbacks do nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlidrListener(new SlidrListener() {

            @Override
            public void onSlideStateChanged(int state) {

                if (state == 1) {

                    // 当滑动开始时
                    onPause();

                }
            }

            @Override
            public void onSlideOpened() {
                onResume();
            }

            @Override
            public void onSlideChange(float percent) {
            }

            @Override
            public boolean onSlideClosed() {
                return false;
            }
        });

        super.onCreate(savedInstanceState);


    }

    /**
     * The layout is added first because every later step touches its views. initTodayInfo starts
     * the timer and shows loading before any data exists. subscribeStreams then wires the data
     * sources. The summary/plan fragment transaction is prepared last, but is committed only when
     * the popup is first shown.
     */
    @Override
    public void activityCreate(Bundle savedInstanceState) {
        addContentViewBelowToolbar(R.layout.attendance_main_activity);
        initToolbar();
        initTodayInfo();
        adjustCurrentTimeLayout();
        bindClickListeners();
        subscribeStreams();
        setupSummingPlanFragment();

    }

    /**
     * 当以 11:00:00 格式显示时，刚好覆盖其前面的 时间范围显示文本。所以把它显示的宽度按照格式大小限定一下。
     */
    private void adjustCurrentTimeLayout() {
        // The clock's width is fixed to the pixel width of a sample HH:mm:ss string measured with
        // the view's own paint, so the text does not widen from second to second. Left and top
        // margins are 2dp, converted with dip2px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) attendanceMainCurrentTimeTv.getLayoutParams();
        TextPaint paint = attendanceMainCurrentTimeTv.getPaint();
        float textWidth = paint.measureText("44:44:44");
        params.width = (int) textWidth;
        params.setMargins(DensityUtils.dip2px(this, 2), DensityUtils.dip2px(this, 2), 0, 0);
    }

    /**
     * Every resume re-checks the location permission and restarts location if the manager already
     * exists. The timer is restarted only when onPause cancelled it, because the first timer is
     * started by initTodayInfo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        subscribeLocationPermission();
        if (locationManager != null) {
            locationManager.startRequestLocation();
        }
        if (paused) {
            // 若定位界面之前被暂停，则开启计时器
            startTimer();
        }
        paused = false;
    }

    /**
     * Location is stopped only if its client is running. cancelTimers also sets paused so that any
     * tick already in flight returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (locationManager != null && locationManager.mLocationClient.isStarted()) {
            locationManager.stopRequestLocation();
        }
        cancelTimers();
    }

    /**
     * 考勤统计
     */
    private void initToolbar() {
        setToolbarLeftTextView(getResources().getString(R.string.attendance_main_title_tv));
        setToolbarFunctionDrawable(R.drawable.nav_icon_census);
        // The toolbar function icon opens the statistics screen.
        setToolbarFunctionClicklistener(v -> {
            openStatistics(v);
        });
    }

    private void openStatistics(View v) {

        Intent intent = new Intent(AttendanceMainActivity.this, AttendanceStatisticsActivity.class);
        startActivity(intent);
    }
    /**
     * Computes today's boundaries. With todayStartTime at midnight T, tomorrowStartTime is T +
     * 86,400,000, and the timer compares currentTime against it to detect the next day. If the
     * formatted date cannot be split, this shows the base-data error and returns without starting
     * the timer. reloadData calls it again after midnight and on retry.
     */
    private void initTodayInfo() {
        todayStartTime =  AttendanceHelper.getDayStartMillis();
        tomorrowStartTime = todayStartTime + MILI_SECONDS_DAY;

        String[] timeStr = getTodayDateParts();
        if (timeStr == null) {
            Logger2.info(TAG, "获取当天的日期跟星期数出错。");
            showBaseDataLoadError();
            return;
        }
        todayDate = timeStr[0];
        attendanceMainAttendanceDateTv.setText(todayDate);
        attendanceMainAttendanceWeekTv.setText(timeStr[1]);
        startTimer();

        // Until the group and the record arrive, the header says no location, the buttons are
        // hidden and loading is shown. hideLoadingIfOnline later removes the loading.
        attendanceMainCanAttendanceView.setNotAccessCurrentLocationState();
        hideAttendanceButtons();
        attendanceMainAttendanceView.setVisibility(View.VISIBLE);

        startTransitionLoading();

    }

    /**
     * Every subscription is tied to the activity's destroy. Pushed records are kept only when they
     * belong to today. Work hours are kept only when they are for today and are not the NULL
     * sentinel. The connection stream drives the first load, and the session state toggles
     * loading.
     */
    private void subscribeStreams() {


        // Group updates from the business layer replace the cached group and refresh the header
        // and working hours.
        AttendanceBiz.getInstance().groupOfAttendanceSubject()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(groupOfAttendanceVM -> applyGroupOfAttendance(groupOfAttendanceVM));

        // Work-report updates mark today's plan or summary as submitted.
        AttendanceBiz.getInstance().reportSubjectStream()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(report -> onReportUpdated(report));

        // Pushed actions pass here only for today's record; onAttendancePushReceived then decides
        // whether to draw them.
        AttendanceBiz.getInstance().wrapDataSubjectStream()
                .filter(wrapData -> isTodayAttendanceInfo(wrapData))
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(wrapData -> onAttendancePushReceived(wrapData));

        // The end time of today's work hours becomes the earliest time to check out without the
        // early-leave prompt.
        AttendanceBiz.getInstance().workHoursSubjectStream()
                .filter(workHours -> isTodayWorkHours(workHours))
                .filter(workHours -> isValidWorkHours(workHours))
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(earliestOffDuty -> updateEarliestOffDuty(earliestOffDuty));

        SdkApi.getInstance().getConnectionStatusStream()
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(
                        connectionState -> onConnectionChanged(connectionState)
                );

        StateMachine.getInstance().getStateSubject()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(s -> onSessionStateChanged(s));

    }

    /**
     * Also publishes the group to the static AttendanceStatisticsAdapter.groupVM. It copies the
     * same fields as applyGroupData, but does not fetch work hours, rebind the re-locate click or
     * start the timer. updateWorkTimeRange changes the text only before the first check-in and
     * while the schedule is still the default.
     */
    private void applyGroupOfAttendance(GroupOfAttendanceVM groupOfAttendanceVM) throws Exception {
        AttendanceStatisticsAdapter.groupVM = groupOfAttendanceVM;
        this.groupOfAttendance = groupOfAttendanceVM;
        officeGeos = groupOfAttendance.getGeos();
        refreshAttendanceView(false);
        officeWifis = groupOfAttendance.getWifi();
        workingHours = groupOfAttendance.getWorkingHours();
        earliestTime = groupOfAttendance.getEarliest();
        latestTime = groupOfAttendance.getLatest();
        workOutsideAllowable = groupOfAttendance.getWorkOutsideAllowable();
        workAtHomeAllowable = groupOfAttendance.getWorkAtHomeAllowable();
        checkOutNeedsSummary = groupOfAttendance.getCheckOutRequireSummary();

        updateWorkTimeRange();
    }

    /**
     * The two flags only ever go from false to true here. The timeline is re-rendered when a plan
     * or summary arrives, but not while checkState is ON_DUTY_READY, because there is no check-in
     * row yet to carry the plan link. For example, a summary report after a check-out re-renders
     * the list, and the check-out row then shows "submitted".
     */
    private void onReportUpdated(ApiWorkReport report) throws Exception {

        Logger2.info(TAG, " 收到 updateNewReport " + report);

        boolean isPlan = WorkReportUtil.isDailyPlanToday(report);
        boolean isSummary = WorkReportUtil.isDailySummaryToday(report);
        if (isPlan && !planCommitted) {
            planCommitted = true;
        }

        if (isSummary && !summingCommitted) {
            summingCommitted = true;
        }

        if ((isPlan || isSummary) && checkState != ON_DUTY_READY) {
            // 更新状态为总结或者计划。
            // 没有进行打卡不更新总结计划。
            if (attendanceInfo != null) {
                // 更新总结计划的进度
                renderProcessList(attendanceInfo);
            }
        }
    }

    /**
     * The record's time must equal today's midnight in milliseconds exactly. Records for other
     * days, and wrappers with no record, are dropped.
     */
    private static boolean isTodayAttendanceInfo(AttendanceInfoWrapData wrapData) throws Exception {
        return wrapData.getAttendanceInfo() != null
                && wrapData.getAttendanceInfo().getTime() == AttendanceHelper.getDayStartMillis();
    }

    /**
     * The pushed record always replaces attendanceInfo, but it is drawn only when its action type
     * matches the pending request. For example, after a check-in tap actionState is
     * CHECK_IN_STATE: a pushed CHECK_OUT is stored but not drawn, while a pushed CHECK_IN is drawn
     * and clears actionState, so the next pushes are accepted.
     */
    private void onAttendancePushReceived(AttendanceInfoWrapData wrapData) throws Exception {
        Logger2.info(TAG, "收到考勤动作产生的推送。考勤组为空：" + (groupOfAttendance == null));
        attendanceInfo = wrapData.getAttendanceInfo();
        AttendanceActionType attendanceActionType = wrapData.getAttendanceActionType();

        if (!isStateMatching(attendanceActionType)) {
            Logger2.info(TAG, String.format("当前推送产生的动作，不是自己主动打卡产生的。推送的动作为：%s , 当前的动作为：%s",
                    attendanceActionType, actionState));

        } else {
            renderProcessList(attendanceInfo);
            Logger2.info(TAG, "基于 updateAttendanceActionOccurred 动作的推送，设置打卡动作。");
            updateButtonStateFromActions(attendanceInfo);
            // Clearing here makes isStateMatching accept any later push until another request is
            // started.
            actionState = CLEAR_CHECK_TYPE;
        }

    }

    /**
     * Keeps only work hours whose day starts at today's midnight, so values for another day cannot
     * move earliestOffDutyTime.
     */
    private static boolean isTodayWorkHours(WorkHoursOfToDay workHoursOfToDay) throws Exception {
        return workHoursOfToDay.getDayZeroTime() == AttendanceHelper.getDayStartMillis();
    }

    /**
     * WorkHoursOfToDay.NULL is compared by reference and means there are no hours for today.
     */
    private static boolean isValidWorkHours(WorkHoursOfToDay workHoursOfToDay) throws Exception {
        return workHoursOfToDay != WorkHoursOfToDay.NULL;
    }

    /**
     * earliestOffDutyTime feeds isBeforeEarliestOffDuty, which decides whether the early-leave
     * prompt is shown and whether a check-out row is drawn as early.
     */
    private void updateEarliestOffDuty(WorkHoursOfToDay earliestOffDuty) throws Exception {
        earliestOffDutyTime = earliestOffDuty.getEnd();
        Logger2.info(TAG, "update获取考勤组最早下班时间：" + DatetimeUtils.format(new Date(earliestOffDutyTime), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Reacts only to the first CONNECTED event while connectedSynced is false. requestWorkGroup
     * sets the flag, and resetState clears it at midnight.
     */
    private void onConnectionChanged(ConnectionState connectionState) throws Exception {
        if (connectionState == ConnectionState.CONNECTED && !connectedSynced) {
            Logger2.info(TAG, "连接成功，获取考勤组信息。");
            requestWorkGroup();
        }
    }

    /**
     * Repeated states are ignored. Any state other than ONLINE_UPDATING hides the buttons and
     * shows loading. ONLINE_UPDATING recomputes the button if data is loaded and then drops the
     * loading.
     */
    private void onSessionStateChanged(SessionState state) throws Exception {
        Logger2.info(TAG, "当前状态机状态为：" + state.name());
        if (syncState == state) {
            return;
        }
        syncState = state;

        if (state != SessionState.ONLINE_UPDATING) {
            hideAttendanceButtons();
            startTransitionLoading();
            return;
        }


        // On the first load this is skipped, because applyAttendanceInfo computes the button
        // itself once the record arrives.
        if (attendanceInfo != null && dataLoaded) {
            updateButtonStateFromActions(attendanceInfo);
        }
        hideLoadingIfOnline();

    }


    /**
     * Disposes the permission check and stops location. The saved coordinates and address are
     * cleared only when the activity is finishing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        if (locationManager != null && locationManager.mLocationClient.isStarted()) {
            locationManager.stopRequestLocation();
        }
        if (isFinishing()) {
            Logger2.info(TAG, "界面销毁，还原位置数据与地址信息。");
            latitude = 0;
            longitude = 0;
            address = "";
        }
    }

    /**
     * Sets paused first so that a tick already running returns. Both objects are then cancelled
     * and nulled, so startTimer and applyGroupData know to build new ones.
     */
    private void cancelTimers() {
        paused = true;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The FragmentManager and the first "add" transaction are kept so that showSummingPlanPopup
     * can commit that add on its first call; fragmentAdded records that the commit has happened.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private boolean fragmentAdded;

    /**
     * Builds the fragment once and opens a transaction that adds it over android.R.id.content.
     * This method does not commit; the first showSummingPlanPopup call does. Repeated calls reuse
     * the existing fragment and transaction.
     */
    private void setupSummingPlanFragment() {
        if (summingPlanFragment == null) {
            summingPlanFragment = new AttendanceSummingPlanFragment();
            summingPlanFragment.setCallback(this);
        }
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(android.R.id.content, summingPlanFragment, AttendanceSummingPlanFragment.class.getName());
        }
    }

    /**
     * 重新加载今日信息与考勤组
     */
    private void reloadData() {
        // After resetState the group and record are null, so this leads to a full fetch of both
        // and a rebuilt date header.
        initTodayInfo();
        requestWorkGroup();

    }

    /**
     * 每秒1次在后台刷新当前时间
     * 每秒1次检查是否需要更新按钮状态
     */
    private void startTimer() {
        // Cancelling the old Timer also cancels its task, so only one task ticks at a time. The
        // new task runs every 1000 ms on the Timer's own thread, so every view change inside it
        // goes through runOnUiThread.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                // The task keeps its schedule while the screen is paused, but does nothing on
                // those ticks.
                if (paused) {
                    return;
                }
                // Written on the timer thread and read later in the UI-thread lambdas below.
                currentTime = System.currentTimeMillis();
                runOnUiThread(() -> refreshCurrentTimeText());

                // Until applyAttendanceInfo sets dataLoaded, only the clock text updates.
                if (!dataLoaded) {
                    // 未获取到基本的初始化数据，不再进行本次的计时任务。
                    return;
                }

                if (attendanceMainAttendanceView == null) {
                    return;
                }

                // Midnight rollover. resetState clears dataLoaded, so the second dataLoaded check
                // below ends this tick. reloadData then recomputes today's boundaries and fetches
                // fresh data.
                if (currentTime >= tomorrowStartTime) {
                    resetState();
                    runOnUiThread(() -> refreshAll());
                }

                // For example, if earliestTime is 7 h (25,200,000 ms) and the time is 06:30, the
                // button shows a 1,800,000 ms countdown to 07:00. refreshRequired makes the first
                // in-window tick rebuild the button from the actions.
                final long DAY_EARLIEST = todayStartTime + earliestTime;
                final long DAY_LATEST = todayStartTime + latestTime;
                if (earliestTime != 0 && currentTime < DAY_EARLIEST) {
                    refreshRequired = true;
                    runOnUiThread(() -> updateCountdownToLimit(DAY_EARLIEST));
                } else if (latestTime != 0 && currentTime > DAY_LATEST) {
                    refreshRequired = true;
                    runOnUiThread(() -> updateCountdownToNextDay());
                } else {

                    // 根据时间先后刷新按钮状态
                    runOnUiThread(() -> refreshCheckState());
                }
                // This catches the reset done above on the same tick.
                if (!dataLoaded) {
                    return;
                }


                // While no check-in exists and the missed check-in window is open, the lost row is
                // added. addLostCheckInAction then sets OFF_DUTY_READY, so it is not repeated on
                // later ticks once a record exists.
                if (checkState == ON_DUTY_READY || checkState == NULL_STATE) {
                    if (isLostCheckInWindow()) {
                        runOnUiThread(() -> addLostCheckAction());
                    }
                }
            }

            private void refreshCurrentTimeText() {
                attendanceMainCurrentTimeTv.setText(DatetimeUtils.format(new Date(currentTime), "HH:mm:ss"));
            }

            private void refreshAll() {
                reloadData();
            }

            private void updateCountdownToLimit(long countDownTime) {
                // 时间未到，不允许点击按钮打卡
                attendanceMainAttendanceView.setBtnCountDownState(countDownTime - currentTime);
            }

            private void updateCountdownToNextDay() {
                // 时间未到，不允许点击按钮打卡
                attendanceMainAttendanceView.setBtnCountDownState(todayStartTime + MILI_SECONDS_DAY - currentTime + earliestTime);
            }

            // Runs only once per return from a countdown: refreshRequired is cleared here, so the
            // button is not rebuilt every second.
            private void refreshCheckState() {
                if (attendanceInfo == null || !dataLoaded || !refreshRequired) {
                    return;
                }
                refreshRequired = false;
                Logger2.info(TAG, "在计时器中，setCheckState()。");
                updateButtonStateFromActions(attendanceInfo);
            }

            // Runs on the UI thread; the task posts it when the missed check-in window is open and
            // no check-in exists.
            private void addLostCheckAction() {
                Logger2.info(TAG, "计时器中，界面添加上班缺卡的动作。");
                addLostCheckInAction();
            }

        };
        // Delay 0 means the first tick runs at once, so the clock text appears without waiting a
        // second.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Nulling the group and the record, and clearing connectedSynced and reportRequested, makes
     * the next load fetch everything again. checkState returns to ON_DUTY_READY and
     * refreshRequired is set, so the button is recomputed on the first in-window tick.
     */
    private void resetState() {
        Logger2.info(TAG, "重置界面相关控制标记。");
        checkState = ON_DUTY_READY;
        groupOfAttendance = null;
        attendanceInfo = null;
        noCheckInYet = true;
        workAtHome = false;
        timeRangeDefault = true;
        dataLoaded = false;
        reportRequested = false;
        connectedSynced = false;
        refreshRequired = true;
    }

    private void addLostCheckInAction() {
        // The first row gets a 7dp top margin and later rows get -2dp, converted from dp to
        // pixels.
        final int MARGIN_TOP = DensityUtils.dip2px(this, 7);
        final int MARGIN_TOP_DEFAULT = DensityUtils.dip2px(this, -2);
        // Without a record there is nothing to draw against, and checkState is left unchanged.
        if (attendanceInfo == null) {
            return;
        }
        // The lost row is built locally with type ADD_CHECKIN and state LOST_CHECK.
        // buildProcessItemView draws the lost-check variant for an ADD_CHECKIN whose getRid() and
        // getTime() are both 0. The action is only drawn; it is not added to attendanceInfo's
        // list.
        AttendanceAction lostCheckIn = new AttendanceAction(0, AuthBizApi.getInstance().getStoredFlag(),
                0L, 0L, AttendanceActionType.ADD_CHECKIN, AttendanceState.LOST_CHECK, "缺上班卡", 0, "");
        List<AttendanceAction> actions = attendanceInfo.getAttendanceActions();
        int size = actions.size();
        // This trailing view is the pending "off duty" marker appended after the lost row.
        TextView offStartTv = (TextView) LayoutInflater.from(AttendanceMainActivity.this).inflate(R.layout.attendance_main_process_start_view, null, false);
        Drawable offDutyDrawable = getResources().getDrawable(R.drawable.attendance_check_process_end_layer);
        offStartTv.setCompoundDrawablesRelativeWithIntrinsicBounds(offDutyDrawable, null, null, null);
        offStartTv.setText(getString(R.string.attendance_main_attendance_off_duty));
        offStartTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.attendance_process_hint_text_color));

        // With no actions, the lost row becomes the first row and is followed only by the marker.
        if (size == 0) {
            // 没有任何打卡信息，作为第一个待添加缺卡信息进入。

            attendanceMainAttendanceProcessLl.removeAllViews();
            if (attendanceMainAttendanceProcessLl.getChildCount() == 0) {
                Logger2.info(TAG, "界面动作为0的时候，添加一个上班缺卡。");

                View offItemView = buildProcessItemView(lostCheckIn, MARGIN_TOP, true);
                attendanceMainAttendanceProcessLl.addView(offItemView);
                checkState = OFF_DUTY_READY;
                attendanceMainAttendanceProcessLl.addView(offStartTv);
                attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_off_duty));

            }

            return;
        }

        // 已有动作，添加一个上班缺卡。
        // 先清空列表 ， 再添加流程上班。
        attendanceMainAttendanceProcessLl.removeAllViews();
        // Existing actions are redrawn first, skipping COMPENSATION, UNSUPPORTED_VALUE and any
        // earlier lost rows (ADD_CHECKIN with rid 0). The new lost row and the marker then go
        // last.
        for (int i = 0; i < size; i++) {
            final int MARGIN = (i == 0) ? MARGIN_TOP : MARGIN_TOP_DEFAULT;
            final boolean isFirst = (i == 0);
            AttendanceAction action = actions.get(i);
            AttendanceActionType type = action.getActionenum();
            if (type == AttendanceActionType.COMPENSATION
                    || type == AttendanceActionType.UNSUPPORTED_VALUE
                    || (type == AttendanceActionType.ADD_CHECKIN && action.getRid() == 0)
                    ) {
                continue;
            }

            View onItemView = buildProcessItemView(action, MARGIN, isFirst);
            attendanceMainAttendanceProcessLl.addView(onItemView);
        }
        View offItemView = buildProcessItemView(lostCheckIn, MARGIN_TOP_DEFAULT, false);
        attendanceMainAttendanceProcessLl.addView(offItemView);


        // Once the lost row is shown, the button offers check-out, and the timer stops re-adding
        // the row because checkState is no longer ON_DUTY_READY.
        checkState = OFF_DUTY_READY;
        attendanceMainAttendanceProcessLl.addView(offStartTv);
        attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_off_duty));

    }

    /**
     * 初始化定位
     */
    private void initLocationManager() {
        // The manager is built with the application's base context and is created only once.
        // startLocationUpdates starts the requests and registers onLocationChanged.
        if (locationManager != null) {
            //只初始化一次定位
            return;
        }

        locationManager = new BDLocationManager(MainApplication.getInstance().getBaseContext());
        startLocationUpdates();
    }

    /**
     * Marks the connection as synced, then queries the plan and summary status. With no group it
     * fetches the group and workdays. Otherwise it re-applies the cached group and loads today's
     * record, reusing a cached record if there is one.
     */
    private void requestWorkGroup() {
        connectedSynced = true;
        requestPlanSummingStatus();
        if (groupOfAttendance == null) {
            loadGroupOfAttendance();
        } else {
            applyGroupData();
            updateAttendanceByDate(todayDate);
        }
    }

    /**
     * WorkReportUtil returns a Boolean, where null means unknown; a known value is used directly.
     * reportRequested is set only when a fetch actually starts. So when both values are known, the
     * check runs again on the next call, while after a fetch it is not repeated until resetState.
     */
    private void requestPlanSummingStatus() {
        if (!reportRequested) {
            // 只在第一次进页面请求一次
            if (WorkReportUtil.isDailyPlanSent() != null) {

                planCommitted = WorkReportUtil.isDailyPlanSent();
            } else {
                reportRequested = true;
                AttendanceBiz.getInstance().fetchDailyPlan()
                        .compose(CommonRxLifeCycle.schedulers())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .subscribe(aBoolean -> onPlanCommitted(aBoolean)
                                , throwable -> Logger2.error(TAG, "获取今日计划状态失败：" + throwable.toString()));
            }

            if (WorkReportUtil.isDailySummarySent() != null) {
                summingCommitted = WorkReportUtil.isDailySummarySent();
            } else {
                reportRequested = true;
                AttendanceBiz.getInstance().fetchDailySummary()
                        .compose(CommonRxLifeCycle.schedulers())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .subscribe(aBoolean -> onSummingCommitted(aBoolean));
            }

        }
    }

    /**
     * The plan link sits under check-in rows, so the list is re-rendered only when a check-in
     * exists and no check-out yet (OFF_DUTY_READY).
     */
    private void onPlanCommitted(Boolean isPlan) throws Exception {
        planCommitted = isPlan;
        if (checkState == OFF_DUTY_READY && attendanceInfo != null) {
            renderProcessList(attendanceInfo);
        }
    }

    /**
     * The summary link sits under check-out rows, so the list is re-rendered only in
     * OFF_DUTY_ALREADY.
     */
    private void onSummingCommitted(Boolean isPlan) throws Exception {

        summingCommitted = isPlan;
        if (checkState == OFF_DUTY_ALREADY && attendanceInfo != null) {
            renderProcessList(attendanceInfo);
        }
    }

    /**
     * 基于刷新背景数据情况，如果 attendanceInfo == null 再重新拉取信息。
     *
     * @param todayDate
     */
    private void updateAttendanceByDate(String todayDate) {
        // A cached record, for example one kept across a reconnect, is re-applied without
        // fetching.
        if (attendanceInfo == null) {
            loadAttendanceInfoByDate(todayDate);
        } else {
            applyAttendanceInfo(attendanceInfo);
        }

    }

    /**
     * Runs only before the first check-in and while the schedule is still the default. The start
     * is pushed back by the elastic minutes: a 09:00 start with elasticTime 30 gives workStartTime
     * 09:30 (adding 1,800,000 ms), and the end stays at workRange[1]. workdays is whatever
     * loadGroupOfAttendance last stored.
     */
    private void updateWorkTimeRange() {

        if (noCheckInYet && timeRangeDefault) {

            workingHours = groupOfAttendance.getWorkingHours();
            boolean isWorkDay = DialogItemHelper.isWorkDay(workdays, AttendanceHelper.getDayStartMillis(), groupOfAttendance);
            Logger2.info(TAG, "今日是否是工作日：" + isWorkDay);
            attendanceMainAttendanceTimeTv.setText(AttendanceHelper.getWorkingHoursText(this, workingHours, isWorkDay));
            workRange = AttendanceHelper.getWorkingHoursMillis(workingHours, isWorkDay);
            elasticTime = groupOfAttendance.getElasticTime();
            workStartTime = workRange[0] + elasticTime * 60 * 1000L;
            workEndTime = workRange[1];
        }


    }


    /**
     * Adjusts the effective start and end and the displayed hours for one action. Leave-like
     * actions cut the day to a half or mark it fully covered. REPLENISH extends the range and
     * DAYS_OFF restores it. The first CHECK_IN applies elastic time: with 09:00–18:00 and 30
     * minutes, a check-in at 08:50 gives 09:00–18:00, one at 09:10 gives 09:10–18:10, and one at
     * 09:45 gives 09:30–18:30.
     */
    @SuppressWarnings("ConstantConditions")
    private void updateTimeRangeByAction(AttendanceAction action) {
        // workStartTime equal to only the elastic offset, with workEndTime 0, is the pair
        // updateWorkTimeRange produces when workRange is {0, 0}. That pair is read as "no
        // schedule".
        if (workStartTime == elasticTime * 60 * 1000L && workEndTime == 0) {
            //未获取安排考勤
            Logger2.info(TAG, "未安排考勤，不要更新时间。");
            return;
        }
        // Re-read from the group so that the shifted values below use the current elastic minutes.
        elasticTime = groupOfAttendance.getElasticTime();
        AttendanceActionType type = action.getActionenum();
        // CHECK_IN and CHECK_OUT skip the switch. CHECK_OUT then reaches the check-in-only guard
        // below and returns.
        if (type != AttendanceActionType.CHECK_IN
                && type != AttendanceActionType.CHECK_OUT) {
            switch (type) {
                case SICK_LEAVE: // 病假
                case PERSONAL_LEAVE: // 事假
                case ANNUAL_LEAVE: // 年休假
                case NURSING_LEAVE: // 护理假
                case FUNERAL_LEAVE: // 丧假
                case MERRIAGE_LEAVE: // 婚假
                case MATERNITY_LEAVE: // 产假
                case WORK_AT_HOME: // 在家办公
                case WORK_OUTSIDE: // 外出拜访
                case BIZ_TRIP: // 出差
                    long actionStartTime = action.getTime();
                    long actionEndTime = action.getEndtime();
                    // Both bounds are also tried shifted by the elastic minutes. A leave matches a
                    // boundary if it equals either the plain value or the shifted one.
                    long ealyClockInTime = workRange[0] + elasticTime * 60 * 1000L;
                    long ealyClockOutTime = workRange[1] + elasticTime * 60 * 1000L;
                    // 覆盖整个上班时间段
                    if ((actionStartTime == ealyClockInTime && actionEndTime == ealyClockOutTime) ||
                            (actionStartTime == workRange[0] && actionEndTime == workRange[1])) {
                        // The leave covers the whole working day, so the text just shows the
                        // scheduled hours and later check-ins no longer shift them.
                        timeRangeDefault = false;
                        attendanceMainAttendanceTimeTv.setText(getString(R.string.attendance_main_attendance_time_tv,
                                DatetimeUtils.format(new Date(workRange[0]), "HH:mm"), DatetimeUtils.format(new Date(workRange[1]), "HH:mm")));
                        return;
                    }
                    // A start on neither boundary means the leave covers the afternoon. If the end
                    // is on neither boundary either, the leave is only logged and the switch is
                    // left.
                    if (actionStartTime != ealyClockInTime && actionStartTime != workRange[0]) {
                        if (actionEndTime != ealyClockOutTime && actionEndTime != workRange[1]) {
                            Logger2.info(TAG, "请假时间异常。");
                            break;
                        }
                        // 下半段：下班时间提前到开始时间，13点开始的提前一小时
                        if (actionStartTime == AttendanceHelper.getDayStartMillis() + 46800 * 1000) {
                            // 46,800 s is 13 h after midnight. A leave from 13:00 to 18:00
                            // therefore sets workEndTime to 12:00, and any other afternoon start
                            // becomes the end itself.
                            workEndTime = actionStartTime - 3600 * 1000;
                        } else {
                            workEndTime = actionStartTime;
                        }

                        attendanceMainAttendanceTimeTv.setText(getString(R.string.attendance_main_attendance_time_tv,
                                DatetimeUtils.format(new Date(workRange[0]), "HH:mm"), DatetimeUtils.format(new Date(workRange[1]), "HH:mm")));
                        timeRangeDefault = false;
                        return;
                    }
                    // 上半段：上班时间推迟到结束时间，12点结束的推迟一小时
                    if (actionEndTime == AttendanceHelper.getDayStartMillis() + 12 * 3600 * 1000) {
                        // A morning leave ending at 12:00 moves the start to 13:00; any other end
                        // becomes the new start. The end returns to the scheduled workRange[1].
                        workStartTime = actionEndTime + 3600 * 1000;
                    } else {
                        workStartTime = actionEndTime;
                    }
                    workEndTime = workRange[1];
                    attendanceMainAttendanceTimeTv.setText(getString(R.string.attendance_main_attendance_time_tv,
                            DatetimeUtils.format(new Date(workRange[0]), "HH:mm"), DatetimeUtils.format(new Date(workRange[1]), "HH:mm")));
                    timeRangeDefault = false;
                    return;
                // The start becomes workStartTime plus elasticOffset, and the end is extended by
                // the make-up action's duration. For example, an 18:00 end with a make-up from
                // 10:00 to 11:00 becomes 19:00.
                case REPLENISH:
                    workRange[0] = workStartTime + elasticOffset;
                    workRange[1] = workEndTime + (action.getEndtime() - action.getTime());
                    attendanceMainAttendanceTimeTv.setText(getString(R.string.attendance_main_attendance_time_tv,
                            DatetimeUtils.format(new Date(workStartTime), "HH:mm"), DatetimeUtils.format(new Date(workRange[1]), "HH:mm")));
                    timeRangeDefault = false;
                    return;
                // Restores the scheduled range and keeps timeRangeDefault true, so a later
                // check-in can still apply elastic time.
                case DAYS_OFF: // 调休
                    workStartTime = workRange[0];
                    workEndTime = workRange[1];
                    attendanceMainAttendanceTimeTv.setText(getString(R.string.attendance_main_attendance_time_tv,
                            DatetimeUtils.format(new Date(workStartTime), "HH:mm"), DatetimeUtils.format(new Date(workEndTime), "HH:mm")));
                    timeRangeDefault = true;
                    return;

                default:
                    Logger2.info(TAG, "当前动作就不要设置考勤时间段了？");
                    break;
            }

        }
        // Same no-schedule guard as above, reached by CHECK_IN and CHECK_OUT and by any action
        // that fell through the switch.
        if (workStartTime == elasticTime * 60 * 1000L && workEndTime == 0) {
            //未获取安排考勤
            Logger2.info(TAG, "未安排考勤，不要更新时间。");
            return;
        }
        // After any earlier adjustment (buildProcessItemView also clears the flag after each
        // check-in row), the times are not shifted again.
        if (!timeRangeDefault) {
            Logger2.info(TAG, "不需要更新考勤时间段。");
            return;
        }

        if (action.getActionenum() != AttendanceActionType.CHECK_IN) {
            Logger2.info(TAG, "不是上班打卡的动作，不需要更新考勤时间段。");
            return;
        }

        // Stops updateWorkTimeRange from resetting the adjusted hours later.
        noCheckInYet = false;
        long actionTime = action.getTime();

        // Check-in before the scheduled start: the elastic shift is removed and elasticOffset
        // becomes 0.
        if (actionTime < (workStartTime - elasticTime * 60 * 1000L)) {
            if (workStartTime == workRange[0] + elasticTime * 60 * 1000L) {
                workStartTime = workRange[0];
            }
            if (workEndTime == workRange[1]) {
                workEndTime = workRange[1];
            }
            elasticOffset = 0;
        } else if (actionTime > workStartTime) {
            // Check-in after the elastic window: the start stays at start plus elastic, and the
            // end moves by the full elastic minutes.
            if (workStartTime == workRange[0] + elasticTime * 60 * 1000L) {
                workStartTime = workRange[0] + elasticTime * 60 * 1000L;
            }
            if (workEndTime == workRange[1]) {
                workEndTime = workRange[1] + elasticTime * 60 * 1000L;
            }
            elasticOffset = elasticTime * 60 * 1000L;

        } else {
            // Check-in inside the window: the start becomes the actual time and the end moves by
            // the same offset. For example, 09:10 against a 09:00 start gives an offset of 600,000
            // ms and an end of 18:10.
            if (workStartTime == workRange[0] + elasticTime * 60 * 1000L) {
                workStartTime = actionTime;
            }
            elasticOffset = actionTime - workRange[0];
            workEndTime += elasticOffset;
        }
        // The displayed range always uses the effective values computed above.
        attendanceMainAttendanceTimeTv.setText(getString(R.string.attendance_main_attendance_time_tv,
                DatetimeUtils.format(new Date(workStartTime), "HH:mm"), DatetimeUtils.format(new Date(workEndTime), "HH:mm")));
    }

    /**
     * Observable.just(1) routes the check through the shared schedulers. A finished one-shot
     * reports isDisposed() as true, so every resume runs a new check.
     */
    private void subscribeLocationPermission() {
        if (refreshDisposable == null || refreshDisposable.isDisposed()) {
            refreshDisposable = Observable.just(1)
                    .compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .subscribe(integer -> checkLocationPermission(integer));
        }
    }

    /**
     * The emitted value is ignored. Without the permission, the base class requests it and
     * onPermissionGranted continues the same path; with it, location starts if the system setting
     * is on.
     */
    private void checkLocationPermission(Integer integer) throws Exception {
        // 每次进来检查权限
        if (!existLocationPermission()) {
            initLocationPermission();
            checkPermission();
        } else {
            startLocationIfEnabled();
        }
    }

    /**
     * If the system location setting is off, the popup is shown and the manager is not created, so
     * no fixes arrive until a later resume or grant.
     */
    private void startLocationIfEnabled() {
        if (!SystemLocation.judgeLocationSetting(this)) {
            showLocationOffPopup();
            Logger2.info(TAG, "没有开启定位服务。");
            return;
        }
        initLocationManager();
    }

    /**
     * Continues into the same setting check and lazy manager creation used when the permission
     * already exists.
     */
    @Override
    protected void onPermissionGranted(String[] permissions) {
        super.onPermissionGranted(permissions);
        startLocationIfEnabled();
    }

    @Override
    protected void onGotoSetCanceled() {
        super.onGotoSetCanceled();
    }

    /**
     * @param date yyyy-MM-dd
     */
    private void loadAttendanceInfoByDate(String date) {
        // The "yyyy-MM-dd" string is split into three ints and passed to the fetch in the same
        // order. On failure the employee-data empty view with retry is shown.
        int[] dateArray = AttendanceHelper.parseYearMonthDay(date);
        Logger2.info(TAG, "时间为：" + dateArray[0] + "." + dateArray[1] + "." + dateArray[2]);
        AttendanceBiz.getInstance().fetchAttendanceInfo(dateArray[0], dateArray[1], dateArray[2])
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(attendanceInfo -> onAttendanceInfoLoaded(attendanceInfo)
                        , throwable -> onAttendanceInfoLoadFailed(throwable));
    }

    /**
     * The record is stored before it is applied, because applyAttendanceInfo's callees read the
     * field too. applyAttendanceInfo also sets dataLoaded.
     */
    private void onAttendanceInfoLoaded(AttendanceInfo attendanceInfo) throws Exception {
        Logger2.info(TAG, "获取attendanceInfo 成功。");
        this.attendanceInfo = attendanceInfo;
        applyAttendanceInfo(attendanceInfo);
    }

    private void onAttendanceInfoLoadFailed(Throwable throwable) throws Exception {

        Logger2.error(TAG, "获取attendanceInfo 失败:" + throwable.toString());
        showNoEmployeeDataView();
    }

    /**
     * The main button, the work-at-home card and the work-outside card each get their click
     * handler here.
     */
    private void bindClickListeners() {
        attendanceMainAttendanceView.setAttendanceMainAttendanceClick(() -> onMainAttendanceClick());
        attendanceWorkAtHomeCV.setOnClickListener(v -> onWorkAtHomeClick(v));
        attendanceWorkOutSideCV.setOnClickListener(v -> onWorkOutsideClick(v));

    }

    /**
     * checkAttendanceCondition returns true to block the tap. NULL_STATE and ON_DUTY_READY check
     * in, and OFF_DUTY_ALREADY sends an update check-out. OFF_DUTY_READY checks out, but first
     * asks for confirmation when the current HH:mm is before the earliest off-duty time.
     */
    private void onMainAttendanceClick() {
        if (checkAttendanceCondition()) {
            Logger2.info(TAG, "不符合打卡条件。");
            return;
        }
        switch (checkState) {
            case NULL_STATE:
            case ON_DUTY_READY:
                doCheckIn();

                break;
            case OFF_DUTY_ALREADY:
                doCheckOutUpdate();
                break;
            default:
                if (isBeforeEarliestOffDuty(System.currentTimeMillis())) {

                    showLeaveEarlyPopup();
                } else {

                    doCheckOut();
                }
                break;

        }
    }

    private void onWorkAtHomeClick(View view) {
        Logger2.info(TAG, "点击 在家办公 attendanceWorkAtHomeCV...");
        doWorkAtHomeCheckIn();
    }

    private void onWorkOutsideClick(View view) {
        Logger2.info(TAG, "点击 外出拜访 attendanceWorkOutSideCV...");
        doWorkOutsideCheckIn();
    }

    /**
     * Returns true when the tap must be blocked, checking in order: no group; neither office
     * locations nor Wi-Fi configured; system location off. A Wi-Fi-only group (no locations) and
     * work-at-home mode skip the office-range test. Unlike checkAttendancePrerequisites, a missing
     * fix is not rejected here; the range test decides.
     */
    private boolean checkAttendanceCondition() {
        if (groupOfAttendance == null) {
            Logger2.info(TAG, "未获取到数据。");

            return true;
        }
        if (officeGeos == null || officeGeos.size() == 0) {
            if (officeWifis == null || officeWifis.size() == 0) {
                CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_main_attendance_not_set_attendance_info), Toast.LENGTH_SHORT).show();
                Logger2.info(TAG, "所设置的Wifi mac地址跟 位置信息都为空");
                return true;
            }
        }

        if (!SystemLocation.judgeLocationSetting(this)) {
            showLocationOffPopup();
            Logger2.info(TAG, "没有开启定位服务。");
            return true;
        }

        // With Wi-Fi set but no office locations, there is no position to compare, so the tap is
        // allowed.
        if (officeGeos == null || officeGeos.size() == 0) {
            return false;
        }

        // In work-at-home mode the office-range test is skipped.
        if (workAtHome) {
            return false;
        }

        // A true result from isOutOfOfficeRange blocks the check and shows the "not arrived" toast.
        if (AttendanceHelper.isOutOfOfficeRange(officeGeos, longitude, latitude)) {
            Logger2.info(TAG, "未到达办公地点。");
            showNotArrivalToast();
            return true;
        }
        return false;
    }


    public void showNotArrivalToast() {
        CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_main_attendance_not_arrival_office_area_toast_text), Toast.LENGTH_SHORT).show();
    }

    /**
     * 早退弹窗
     */
    public void showLeaveEarlyPopup() {
        // The arguments are passed in this order: title, content, cancel text, confirm text,
        // cancel handler, confirm handler. Confirming checks out anyway.
        showPopupWindow(getString(R.string.attendance_main_attendance_leave_early_popup_title),
                getString(R.string.attendance_main_attendance_leave_early_popup_content),
                getString(R.string.attendance_main_attendance_not_scan_office_wifi_popu_cancle_text),
                getString(R.string.attendance_main_attendance_leave_early_popup_sure),
                v -> onLeaveEarlyCancel(v),
                v -> onLeaveEarlyConfirm(v),
                true);
    }

    private void onLeaveEarlyCancel(View v) {
        hidePopupWindow();
    }

    /**
     * The check-out request is sent before the popup closes.
     */
    private void onLeaveEarlyConfirm(View v) {
        doCheckOut();
        hidePopupWindow();
    }

    /**
     * Shown when a row's warning time is tapped; it only offers a handler that closes it.
     */
    public void showAbnormalCheckPopup() {
        showPopupWindow(getString(R.string.attendance_main_attendance_un_normal_attendance_check_popup_title),
                getString(R.string.attendance_main_attendance_un_normal_attendance_check_popup_content),
                false,
                true,
                null,
                v -> onAbnormalCancel(v),
                false);
    }

    private void onAbnormalCancel(View v) {
        hidePopupWindow();
    }

    /**
     * The second button opens the system location settings through ACTION_LOCATION_SOURCE_SETTINGS
     * before closing the popup.
     */
    public void showLocationOffPopup() {
        showPopupWindow(getString(R.string.attendance_main_attendance_not_open_location_title),
                getString(R.string.attendance_main_attendance_not_open_location_content),
                getString(R.string.attendance_main_attendance_not_open_location_content_popup_cancel_text),
                getString(R.string.attendance_main_attendance_not_open_location_content_popup_goto_text),
                v -> onLocationPopupCancel(v),
                v -> onLocationPopupGoSettings(v),
                true);
    }

    private void onLocationPopupCancel(View v) {
        hidePopupWindow();
    }

    private void onLocationPopupGoSettings(View v) {
        openLocationSettings();
        hidePopupWindow();
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }


    /**
     * 头布局 第一模块有位置权限，定位可用获取位置状态显示。
     *
     * @param changedLocationCode
     */
    private void refreshAttendanceView(boolean changedLocationCode) {


        // Callers include the location listener and Rx handlers. runOnUiThread runs the update at
        // once when already on the UI thread and posts it otherwise.
        runOnUiThread(() -> refreshAttendanceViewUi(changedLocationCode));
    }

    /**
     * Checked in order: no group; no office locations; a changed error code; no fix (0,0); then in
     * or out of range. Out of range can show the work-outside card (allowed and online) and the
     * work-at-home card (allowed, still ON_DUTY_READY, not already at home, online). In range, the
     * work-at-home card is relabelled as the "exchange check-in" option while
     * isExchangeCheckInAllowed holds.
     */
    private void refreshAttendanceViewUi(boolean changedLocationCode) {
        if (attendanceMainCanAttendanceView == null) {
            return;
        }

        if (groupOfAttendance == null) {
            attendanceMainCanAttendanceView.setNotAccessCurrentLocationState();
            return;
        }

        attendanceMainAttendanceView.setVisibility(View.VISIBLE);
        if (officeGeos == null || officeGeos.size() == 0) {
            attendanceMainCanAttendanceView.setNotSetOfficeLocationState();
            return;
        }

        // The error code is evaluated only when onLocationChanged reports that the code type
        // changed. Calls with false go straight to the coordinate checks.
        if (changedLocationCode && AttendanceHelper.handleBaiduLocationError(locationCodeType)) {
            // 定位返回了错误码
            attendanceMainCanAttendanceView.setNotAccessCurrentLocationState();
            return;
        }

        // Exact 0,0 means no fix has been stored yet.
        if (latitude == 0.0 && longitude == 0.0) {
            attendanceMainCanAttendanceView.setNotAccessCurrentLocationState();
            return;
        }

        if (AttendanceHelper.isOutOfOfficeRange(officeGeos, longitude, latitude)) {
            attendanceMainCanAttendanceView.setNotAtOfficeState(address);

            // Visibility is changed only when it differs, so the once-a-fix refresh does not reset
            // views needlessly.
            if (workOutsideAllowable && isOnlineUpdating()) {
                if (attendanceWorkOutSideCV.getVisibility() != View.VISIBLE) {
                    attendanceWorkOutSideCV.setVisibility(View.VISIBLE);
                }
            } else {
                if (attendanceWorkOutSideCV.getVisibility() != View.GONE) {
                    attendanceWorkOutSideCV.setVisibility(View.GONE);
                }
            }
            if (workAtHomeAllowable && checkState == ON_DUTY_READY && !workAtHome && isOnlineUpdating()) {
                if (attendanceWorkAtHomeCV.getVisibility() != View.VISIBLE) {
                    attendanceWorkAtHomeCV.setVisibility(View.VISIBLE);
                }
            } else {
                if (attendanceWorkAtHomeCV.getVisibility() != View.GONE) {
                    attendanceWorkAtHomeCV.setVisibility(View.GONE);
                }
            }

        } else {
            attendanceMainCanAttendanceView.setAtOfficeSate(address);
            // The label is set only when the card turns visible, so it overwrites the card's
            // work-at-home text once.
            if (isExchangeCheckInAllowed()) {
                if (attendanceWorkAtHomeCV.getVisibility() != View.VISIBLE) {
                    attendanceWorkAtHomeCV.setVisibility(View.VISIBLE);
                    attendanceWorkAtHomeTV.setText(getString(R.string.attendance_exchange_check_in_text));
                }
            } else {
                if (attendanceWorkAtHomeCV.getVisibility() != View.GONE) {
                    attendanceWorkAtHomeCV.setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * 根据请求的考勤打卡列表信息，生成过程中的打卡动作的视图列表
     *
     * @param action
     * @param marginTop     布局的marginTop
     * @param isStartAction 是打卡进程中的首个动作
     */
    private View buildProcessItemView(AttendanceAction action, int marginTop, boolean isStartAction) {
        // The row is inflated without a parent, and the caller adds it to the timeline. Besides
        // drawing, this method changes state: leave-like and check-in rows call
        // updateTimeRangeByAction, and check-in rows clear timeRangeDefault. So actions must be
        // drawn in list order for the range shown to be correct.
        View itemView = LayoutInflater.from(AttendanceMainActivity.this).inflate(R.layout.attendance_process_item, null, false);
        ImageView pointIv = itemView.findViewById(R.id.attendanceProcessPointIv);
        TextView pointStateTv = itemView.findViewById(R.id.attendanceProcessPointStateTv);
        TextView stateTimeTv = itemView.findViewById(R.id.attendanceProcessStateTimeTv);
        TextView stateLocationTv = itemView.findViewById(R.id.attendanceProcessStateLocationTv);
        TextView updateStateTv = itemView.findViewById(R.id.attendanceProcessUpdateStateTv);
        TextView summingOrPlanTv = itemView.findViewById(R.id.attendanceProcessSummingOrPlanTV);
        // Set by the late, lost and early-leave branches. When true, the time text gets a click
        // that opens the abnormal-check popup.
        boolean unNormalWork = false;

        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every branch shows this action time, including the work-at-home and work-outside
        // check-out rows.
        long startWorkTime = action.getTime();
        pointParams.setMargins(0, marginTop, 0, 0);

        AttendanceActionType actionenum = action.getActionenum();
        switch (actionenum) {

            case SICK_LEAVE:
            case PERSONAL_LEAVE:
            case ANNUAL_LEAVE:
            case NURSING_LEAVE:
            case FUNERAL_LEAVE:
            case MERRIAGE_LEAVE:
            case MATERNITY_LEAVE:
            case BIZ_TRIP:
            case REPLENISH:
            case DAYS_OFF:
            case LEGAL_HOLIDAY:
            case EXTRA_WORK:
                // 请假、出差、补卡、调休、公休、加班
                if (!isStartAction) {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_center_short_process_normal_layer));
                } else {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_start_short_process_normal_layer));
                }
                stateTimeTv.setVisibility(View.GONE);
                stateLocationTv.setVisibility(View.GONE);
                summingOrPlanTv.setVisibility(View.GONE);
                stateLocationTv.setCompoundDrawables(null, null, null, null);
                // Leave-like rows show only a description built from the action and the scheduled
                // bounds. They may also shift the effective range before later check-in rows are
                // judged late.
                pointStateTv.setText(AttendanceHelper.getActionDescription(this, action, workRange[0], workRange[1]));
                updateTimeRangeByAction(action);
                break;

            // An ADD_CHECKIN with rid 0 and time 0 is drawn as the missed check-in row and breaks.
            // Any other ADD_CHECKIN continues into the CHECK_IN handling as a make-up check-in.
            case ADD_CHECKIN:
                // 补签上班卡，无记录时为上班缺卡
                if (action.getRid() == 0 && action.getTime() == 0) {
                    if (!isStartAction) {
                        pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_center_process_un_normal_layer));
                    } else {
                        pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_start_check_process_un_normal_layer));
                    }
                    stateTimeTv.setVisibility(View.VISIBLE);
                    stateTimeTv.setText(getString(R.string.attendance_action_lost_check));
                    stateTimeTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.app_warm_color));
                    Drawable lostCheckDrawable = getResources().getDrawable(R.drawable.me_icon_warn);
                    stateTimeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(lostCheckDrawable, null, null, null);
                    stateLocationTv.setVisibility(View.GONE);
                    stateLocationTv.setCompoundDrawables(null, null, null, null);
                    updateStateTv.setVisibility(View.GONE);
                    pointStateTv.setText(getString(R.string.attendance_action_check_in_state));
                    unNormalWork = true;
                    break;
                }// 否则按上班打卡处理
            case CHECK_IN:


                stateTimeTv.setText(DatetimeUtils.format(new Date(startWorkTime), "HH:mm"));
                // The effective start is updated before the lateness test below, and then
                // timeRangeDefault is cleared so that later check-in rows do not shift it again.
                updateTimeRangeByAction(action);
                timeRangeDefault = false;
                // Late means more than 60 s after the effective start, and only when a schedule
                // exists. With a 09:10 start, 09:11:30 is late and 09:10:50 is not.
                if (workStartTime != elasticTime * 60 * 1000L && startWorkTime > workStartTime + 60 * 1000) {
                    stateTimeTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.app_warm_color));
                    Drawable lostCheckDrawable = getResources().getDrawable(R.drawable.me_icon_warn);
                    stateTimeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(lostCheckDrawable, null, null, null);
                    unNormalWork = true;
                } else {
                    stateTimeTv.setCompoundDrawables(null, null, null, null);
                }

                // A real check-in shows the on-duty label and its address. A make-up check-in uses
                // a short background and no address.
                if (actionenum == AttendanceActionType.CHECK_IN) {

                    if (!isStartAction) {

                        if (!unNormalWork) {
                            pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_process_normal_center_layer));
                            updateStateTv.setVisibility(View.GONE);
                        } else {
                            // 迟到背景
                            pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_process_un_normal_center_long_layer));
                            updateStateTv.setVisibility(View.GONE);

                        }


                    } else {
                        if (!unNormalWork) {
                            pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_start_process_normal_layer));
                            updateStateTv.setVisibility(View.GONE);
                        } else {
                            // 迟到背景
                            pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_start_process_un_normal_layer));
                            updateStateTv.setVisibility(View.GONE);

                        }

                    }

                    pointStateTv.setText(getString(R.string.attendance_main_attendance_on_duty));

                    stateLocationTv.setVisibility(View.VISIBLE);
                    stateLocationTv.setText(action.getAddress());
                    Drawable drawable = getResources().getDrawable(R.drawable.me_icon_phone);
                    stateLocationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    // 补上班卡进程
                    if (!isStartAction) {
                        pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_center_short_process_normal_layer));
                    } else {
                        pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_start_check_process_normal_layer));
                    }

                    pointStateTv.setText(getString(R.string.attendance_state_add_check_in));
                    stateLocationTv.setVisibility(View.GONE);
                    stateLocationTv.setCompoundDrawables(null, null, null, null);

                }

                // The plan link reflects planCommitted at draw time. That is why onPlanCommitted
                // and onReportUpdated re-render the whole list when it changes.
                summingOrPlanTv.setVisibility(View.VISIBLE);
                if (planCommitted) {
                    summingOrPlanTv.setText(getString(R.string.attendance_today_plan_has_commit));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.default_text_gray_color));
                    Drawable commitedDrawable = getResources().getDrawable(R.drawable.attendance_icons_has_commit);
                    summingOrPlanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(commitedDrawable, null, null, null);
                } else {

                    summingOrPlanTv.setText(getString(R.string.attendance_today_plan));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.primary_color_app));
                    summingOrPlanTv.setCompoundDrawables(null, null, null, null);
                }
                break;
            // A work-at-home check-in is never judged late; it shows a home icon next to the
            // on-duty label and the address.
            case WORK_AT_HOME:

                //在家办公
                stateTimeTv.setText(DatetimeUtils.format(new Date(startWorkTime), "HH:mm"));
                stateTimeTv.setCompoundDrawables(null, null, null, null);
                pointStateTv.setText(getString(R.string.attendance_main_attendance_on_duty));
                Drawable workAtHomeDrawable = getResources().getDrawable(R.drawable.attendance_work_at_home);
                pointStateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, workAtHomeDrawable, null);
                pointStateTv.setCompoundDrawablePadding(DensityUtils.dip2px(this, 5));

                stateLocationTv.setVisibility(View.VISIBLE);
                stateLocationTv.setText(action.getAddress());
                Drawable workAtHomeLocationDrawable = getResources().getDrawable(R.drawable.me_icon_phone);
                stateLocationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(workAtHomeLocationDrawable, null, null, null);

                updateStateTv.setVisibility(View.GONE);

                if (isStartAction) {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_at_home_start_check_process_layer));
                } else {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_at_home_process_center_layer));
                }

                summingOrPlanTv.setVisibility(View.VISIBLE);
                if (planCommitted) {
                    summingOrPlanTv.setText(getString(R.string.attendance_today_plan_has_commit));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.default_text_gray_color));
                    Drawable commitedDrawable = getResources().getDrawable(R.drawable.attendance_icons_has_commit);
                    summingOrPlanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(commitedDrawable, null, null, null);

                    summingOrPlanTv.setPadding(0, 5, 5, 5);
                } else {

                    summingOrPlanTv.setText(getString(R.string.attendance_today_plan));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.primary_color_app));
                    summingOrPlanTv.setCompoundDrawables(null, null, null, null);
                }

                break;
            // A work-outside check-in, like work-at-home, is never judged late; its icon and
            // background differ.
            case WORK_OUTSIDE:

                // 外出拜访
                stateTimeTv.setText(DatetimeUtils.format(new Date(startWorkTime), "HH:mm"));
                stateTimeTv.setCompoundDrawables(null, null, null, null);
                pointStateTv.setText(getString(R.string.attendance_main_attendance_on_duty));
                Drawable workOutDrawable = getResources().getDrawable(R.drawable.attendance_work_out);
                pointStateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, workOutDrawable, null);
                pointStateTv.setCompoundDrawablePadding(DensityUtils.dip2px(this, 5));

                stateLocationTv.setVisibility(View.VISIBLE);
                stateLocationTv.setText(action.getAddress());
                Drawable workOutLocationDrawable = getResources().getDrawable(R.drawable.me_icon_phone);
                stateLocationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(workOutLocationDrawable, null, null, null);

                updateStateTv.setVisibility(View.GONE);

                if (isStartAction) {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_work_out_side_start_check_process_layer));
                } else {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_work_out_side_process_center_layer));
                }


                summingOrPlanTv.setVisibility(View.VISIBLE);
                if (planCommitted) {
                    summingOrPlanTv.setText(getString(R.string.attendance_today_plan_has_commit));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.default_text_gray_color));
                    Drawable commitedDrawable = getResources().getDrawable(R.drawable.attendance_icons_has_commit);
                    summingOrPlanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(commitedDrawable, null, null, null);

                    summingOrPlanTv.setPadding(0, 5, 5, 5);
                } else {

                    summingOrPlanTv.setText(getString(R.string.attendance_today_plan));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.primary_color_app));
                    summingOrPlanTv.setCompoundDrawables(null, null, null, null);
                }
                break;
            case CHECK_OUT:
            case ADD_CHECKOUT:


                // Early leave is judged only when a schedule exists (workEndTime is not 0), by
                // comparing HH:mm with earliestOffDutyTime.
                long endWorkTime = action.getTime();
                stateTimeTv.setText(DatetimeUtils.format(new Date(endWorkTime), "HH:mm"));
                if (workEndTime != 0 && isBeforeEarliestOffDuty(endWorkTime)) {
                    // 早退
                    stateTimeTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.app_warm_color));
                    Drawable leaveEarlyDrawable = getResources().getDrawable(R.drawable.me_icon_warn);
                    stateTimeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(leaveEarlyDrawable, null, null, null);
                    unNormalWork = true;
                } else {
                    stateTimeTv.setCompoundDrawables(null, null, null, null);
                    unNormalWork = false;
                }


                // A real check-out shows its address. A make-up check-out (ADD_CHECKOUT) uses a
                // short background and hides the location.
                if (actionenum == AttendanceActionType.CHECK_OUT) {

                    if (unNormalWork) {
                        // 早退
                        pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_process_un_normal_center_long_layer));
                        updateStateTv.setVisibility(View.GONE);
                    } else {
                        pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_process_normal_center_layer));
                        updateStateTv.setVisibility(View.GONE);
                    }
                    pointStateTv.setText(getString(R.string.attendance_main_attendance_off_duty));

                    stateLocationTv.setVisibility(View.VISIBLE);
                    stateLocationTv.setText(action.getAddress());
                    Drawable drawable = getResources().getDrawable(R.drawable.me_icon_phone);
                    stateLocationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    // addCheckOut
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_center_short_process_normal_layer));
                    pointStateTv.setText(getString(R.string.attendance_state_add_check_out));

                    stateLocationTv.setVisibility(View.GONE);
                    updateStateTv.setVisibility(View.GONE);
                    stateLocationTv.setCompoundDrawables(null, null, null, null);

                }

                // The summary link reflects summingCommitted at draw time, and onSummingCommitted
                // re-renders the list when it changes.
                summingOrPlanTv.setVisibility(View.VISIBLE);
                if (summingCommitted) {
                    summingOrPlanTv.setText(getString(R.string.attendance_today_summing_has_commit));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.default_text_gray_color));
                    Drawable commitedDrawable = getResources().getDrawable(R.drawable.attendance_icons_has_commit);
                    summingOrPlanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(commitedDrawable, null, null, null);
                } else {

                    summingOrPlanTv.setText(getString(R.string.attendance_today_summing));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.primary_color_app));
                    summingOrPlanTv.setCompoundDrawables(null, null, null, null);
                }
                break;
            // Work-at-home and work-outside check-outs are never judged early; they use the same
            // icons as their check-in rows.
            case WORK_AT_HOME_CHECK_OUT:

                // 在家办公下班
                stateTimeTv.setText(DatetimeUtils.format(new Date(startWorkTime), "HH:mm"));
                stateTimeTv.setCompoundDrawables(null, null, null, null);
                pointStateTv.setText(getString(R.string.attendance_main_attendance_off_duty));
                workAtHomeDrawable = getResources().getDrawable(R.drawable.attendance_work_at_home);
                pointStateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, workAtHomeDrawable, null);
                pointStateTv.setCompoundDrawablePadding(DensityUtils.dip2px(this, 5));

                stateLocationTv.setVisibility(View.VISIBLE);
                stateLocationTv.setText(action.getAddress());
                workAtHomeLocationDrawable = getResources().getDrawable(R.drawable.me_icon_phone);
                stateLocationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(workAtHomeLocationDrawable, null, null, null);

                updateStateTv.setVisibility(View.GONE);

                if (isStartAction) {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_at_home_start_check_process_layer));
                } else {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_at_home_process_center_layer));
                }

                summingOrPlanTv.setVisibility(View.VISIBLE);
                if (summingCommitted) {
                    summingOrPlanTv.setText(getString(R.string.attendance_today_summing_has_commit));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.default_text_gray_color));
                    Drawable commitedDrawable = getResources().getDrawable(R.drawable.attendance_icons_has_commit);
                    summingOrPlanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(commitedDrawable, null, null, null);

                } else {

                    summingOrPlanTv.setText(getString(R.string.attendance_today_summing));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.primary_color_app));
                    summingOrPlanTv.setCompoundDrawables(null, null, null, null);
                }

                break;

            case WORK_OUTSIDE_CHECK_OUT:

                // 外出拜访下班
                stateTimeTv.setText(DatetimeUtils.format(new Date(startWorkTime), "HH:mm"));
                stateTimeTv.setCompoundDrawables(null, null, null, null);
                pointStateTv.setText(getString(R.string.attendance_main_attendance_off_duty));
                workOutDrawable = getResources().getDrawable(R.drawable.attendance_work_out);
                pointStateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, workOutDrawable, null);
                pointStateTv.setCompoundDrawablePadding(DensityUtils.dip2px(this, 5));

                stateLocationTv.setVisibility(View.VISIBLE);
                stateLocationTv.setText(action.getAddress());
                workOutLocationDrawable = getResources().getDrawable(R.drawable.me_icon_phone);
                stateLocationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(workOutLocationDrawable, null, null, null);

                updateStateTv.setVisibility(View.GONE);

                if (isStartAction) {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_work_out_side_start_check_process_layer));
                } else {
                    pointIv.setBackground(getResources().getDrawable(R.drawable.attendance_work_out_side_process_center_layer));
                }

                summingOrPlanTv.setVisibility(View.VISIBLE);
                if (summingCommitted) {
                    summingOrPlanTv.setText(getString(R.string.attendance_today_summing_has_commit));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.default_text_gray_color));
                    Drawable commitedDrawable = getResources().getDrawable(R.drawable.attendance_icons_has_commit);
                    summingOrPlanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(commitedDrawable, null, null, null);

                } else {

                    summingOrPlanTv.setText(getString(R.string.attendance_today_summing));
                    summingOrPlanTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.primary_color_app));
                    summingOrPlanTv.setCompoundDrawables(null, null, null, null);
                }

                break;
            // Any other type keeps the row exactly as inflated, apart from the point margin set
            // below.
            default:

                Logger2.info(TAG, "不是(补)上班或者(补)下班打卡状态: " + actionenum);
                break;

        }
        pointIv.setLayoutParams(pointParams);
        // Every row gets this click, but the link text is hidden for leave rows, and
        // onProcessItemClick ignores types without a plan or summary.
        summingOrPlanTv.setOnClickListener(v -> onProcessItemClick(actionenum, v));
        if (unNormalWork) {
            stateTimeTv.setOnClickListener(v -> onLostCheckClick(v));
        }

        return itemView;
    }

    /**
     * Check-in-type rows open the plan popup; check-out-type rows open the summary popup, passing
     * checkOutNeedsSummary as the third flag. Once the plan or summary is submitted, the click
     * only logs.
     */
    private void onProcessItemClick(AttendanceActionType actionenum, View v) {
        if (actionenum == AttendanceActionType.CHECK_IN
                || actionenum == AttendanceActionType.ADD_CHECKIN
                || actionenum == AttendanceActionType.WORK_OUTSIDE
                || actionenum == AttendanceActionType.WORK_AT_HOME) {
            if (planCommitted) {
                Logger2.info(TAG, "主动点击 “今日计划·已提交” ，但是已经有了计划，点击事件不响应。");
            } else {
                showSummingPlanPopup();
                summingPlanFragment.updateState(true, false, false);
                Logger2.info(TAG, "主动点击 “今日计划” 弹出弹窗，填写计划。");
            }
        } else if (actionenum == AttendanceActionType.CHECK_OUT
                || actionenum == AttendanceActionType.ADD_CHECKOUT
                || actionenum == AttendanceActionType.WORK_OUTSIDE_CHECK_OUT
                || actionenum == AttendanceActionType.WORK_AT_HOME_CHECK_OUT) {

            if (summingCommitted) {
                Logger2.info(TAG, "主动点击 “今日总结·已提交” ，但是已经有了总结，点击事件不响应。");
            } else {
                showSummingPlanPopup();
                summingPlanFragment.updateState(false, false, checkOutNeedsSummary);
                Logger2.info(TAG, "主动点击 “今日总结” 弹出弹窗，填写总结。");
            }

        }
    }

    private void onLostCheckClick(View v) {
        showAbnormalCheckPopup();
    }

    /**
     * 根据打卡动作设置打卡按钮状态
     *
     * @param attendanceInfo
     */
    private void updateButtonStateFromActions(AttendanceInfo attendanceInfo) {
        // Both the group and the record are needed; without them the button keeps its current
        // label.
        if (groupOfAttendance == null || attendanceInfo == null) {
            return;
        }
        List<AttendanceAction> actions = attendanceInfo.getAttendanceActions();
        // With no actions, the button offers check-in, unless the missed check-in window is
        // already open. On the very first load this check sees dataLoaded false
        // (applyAttendanceInfo sets it afterwards), so the timer adds the lost row on its next
        // tick instead.
        if (ListUtils.isListNull(actions)) {
            checkState = ON_DUTY_READY;
            if (isLostCheckInWindow()) {
                Logger2.info(TAG, "界面 setCheckState() 方法中actions.size() == 0时，添加上班缺卡的动作。");
                addLostCheckInAction();
            } else {
                attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_on_duty));
            }
            return;
        }
        // The last relevant action in list order wins. For example, [CHECK_IN, CHECK_OUT] gives
        // OFF_DUTY_ALREADY and [WORK_AT_HOME] gives OFF_DUTY_READY with the work-at-home label.
        // Types in the default branch leave checkState as it was, so a list of only leave actions
        // keeps the previous state.
        for (AttendanceAction action : actions) {
            AttendanceActionType type = action.getActionenum();
            switch (type) {
                case WORK_AT_HOME:
                    workAtHome = true;
                    checkState = OFF_DUTY_READY;
                    attendanceWorkAtHomeCV.setVisibility(View.VISIBLE);
                    attendanceWorkAtHomeTV.setText(getString(R.string.attendance_exchange_check_in_text));
                    break;
                case CHECK_IN:
                case ADD_CHECKIN:
                case WORK_OUTSIDE:
                    workAtHome = false;
                    attendanceWorkAtHomeCV.setVisibility(View.GONE);
                    checkState = OFF_DUTY_READY;
                    break;
                case CHECK_OUT:
                case ADD_CHECKOUT:
                case WORK_AT_HOME_CHECK_OUT:
                case WORK_OUTSIDE_CHECK_OUT:
                    checkState = OFF_DUTY_ALREADY;
                    break;
                default:
                    Logger2.debug(TAG, "当前的动作类型为：" + type);
                    break;
            }
        }
        // In OFF_DUTY_READY, the label depends on workAtHome as set by the loop.
        if (checkState == OFF_DUTY_READY) {
            if (workAtHome) {
                attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_work_at_home));
            } else {
                attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_off_duty));
            }
        } else if (checkState == OFF_DUTY_ALREADY) {
            attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_off_duty_update));
        } else {
            attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_on_duty));
        }
        Logger2.info(TAG, "当前打卡的状态为：setCheckState currentSate = " + checkState);
    }

    /**
     * 接近下班时间仍未打上班卡，视为上班缺卡
     */
    private boolean isLostCheckInWindow() {
        // True once data is loaded, the end time is known and falls after today's midnight, and
        // the time left until it is at most COMMON_ATTENDANCE_LOST_CHECK_IN_TIME. A passed end
        // time gives a negative difference, so the result stays true.
        if (dataLoaded) {
            if (workEndTime != 0 && workEndTime > todayStartTime
                    && workEndTime - currentTime <= CommonSetting.COMMON_ATTENDANCE_LOST_CHECK_IN_TIME) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see #NULL_STATE
     * @see #ON_DUTY_READY
     * @see #OFF_DUTY_READY
     * @see #OFF_DUTY_ALREADY
     * @param attendanceInfo
     */
    public void renderProcessList(AttendanceInfo attendanceInfo) {
        // Rebuilds the whole timeline from the record and sets checkState from the last check-in
        // or check-out type in it. A null record only resets checkState. Each check-out row also
        // records the last check-out date. The trailing marker then depends on the final
        // checkState: "on duty" hint, pending "off duty", or "checked out".
        final int MARGIN_TOP = DensityUtils.dip2px(this, 7);
        final int MARGIN_TOP_DEFAULT = DensityUtils.dip2px(this, -2);
        if (attendanceInfo == null) {
            checkState = ON_DUTY_READY;
            return;
        }
        List<AttendanceAction> actions = attendanceInfo.getAttendanceActions();
        int size = actions.size();

        TextView startTv = (TextView) LayoutInflater.from(AttendanceMainActivity.this).inflate(R.layout.attendance_main_process_start_view, null, false);

        // An empty record shows a single "on duty" hint and resets the button state.
        if (size == 0) {

            checkState = ON_DUTY_READY;
            attendanceMainAttendanceProcessLl.removeAllViews();
            if (attendanceMainAttendanceProcessLl.getChildCount() == 0) {
                startTv.setText(getString(R.string.attendance_main_attendance_on_duty));
                startTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.attendance_process_hint_text_color));
                Drawable processPointDrawable = getResources().getDrawable(R.drawable.attendance_process_normal_point_shape);
                startTv.setCompoundDrawablesRelativeWithIntrinsicBounds(processPointDrawable, null, null, null);
                attendanceMainAttendanceProcessLl.addView(startTv);
            }
            return;
        }

        attendanceMainAttendanceProcessLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            final int MARGIN = (i == 0) ? MARGIN_TOP : MARGIN_TOP_DEFAULT;
            final boolean isFirst = (i == 0);
            AttendanceAction action = actions.get(i);
            AttendanceActionType type = action.getActionenum();
            // COMPENSATION and UNSUPPORTED_VALUE rows are skipped. Unlike in addLostCheckInAction,
            // an ADD_CHECKIN with rid 0 is drawn here, as the lost row.
            if (type == AttendanceActionType.COMPENSATION
                    || type == AttendanceActionType.UNSUPPORTED_VALUE) {
                continue;
            }
            if (type == AttendanceActionType.CHECK_IN
                    || type == AttendanceActionType.ADD_CHECKIN
                    || type == AttendanceActionType.WORK_OUTSIDE
                    || type == AttendanceActionType.WORK_AT_HOME) {
                checkState = OFF_DUTY_READY;
            } else if (type == AttendanceActionType.CHECK_OUT
                    || type == AttendanceActionType.ADD_CHECKOUT
                    || type == AttendanceActionType.WORK_OUTSIDE_CHECK_OUT
                    || type == AttendanceActionType.WORK_AT_HOME_CHECK_OUT) {
                // A later check-in in the list would move the state back to OFF_DUTY_READY,
                // because each row overwrites checkState in order.
                checkState = OFF_DUTY_ALREADY;
                // 记录下班打卡日期
                PreferenceUtils.recordLastCheckOutDate();
            }
            View itemView = buildProcessItemView(action, MARGIN, isFirst);

            attendanceMainAttendanceProcessLl.addView(itemView);

        }

        // If only leave actions exist, checkState keeps its earlier value and the marker follows
        // it.
        if (checkState == NULL_STATE || checkState == ON_DUTY_READY) {
            startTv.setText(getString(R.string.attendance_main_attendance_on_duty));
            if (actions.size() == 0) {
                startTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.attendance_process_hint_text_color));
                Drawable processPointDrawable = getResources().getDrawable(R.drawable.attendance_process_normal_point_shape);
                startTv.setCompoundDrawablesRelativeWithIntrinsicBounds(processPointDrawable, null, null, null);
            }
            attendanceMainAttendanceProcessLl.addView(startTv);

        } else if (checkState == OFF_DUTY_READY) {
            startTv.setText(getString(R.string.attendance_main_attendance_off_duty));
            startTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.attendance_process_hint_text_color));
            Drawable processPointDrawable = getResources().getDrawable(R.drawable.attendance_check_process_end_layer);
            startTv.setCompoundDrawablesRelativeWithIntrinsicBounds(processPointDrawable, null, null, null);
            attendanceMainAttendanceProcessLl.addView(startTv);
        } else if (checkState == OFF_DUTY_ALREADY) {
            startTv.setText(getString(R.string.attendance_main_attendance_ready_checkout_state));
            startTv.setTextColor(ContextCompat.getColor(AttendanceMainActivity.this, R.color.app_text_black_color));
            Drawable processPointDrawable = getResources().getDrawable(R.drawable.attendance_check_process_normal_end_layer);
            startTv.setCompoundDrawablesRelativeWithIntrinsicBounds(processPointDrawable, null, null, null);
            attendanceMainAttendanceProcessLl.addView(startTv);
        }
    }

    /**
     * Removes loading and replaces the container's content with a "no data" view. Retry hides the
     * container and runs reloadData.
     */
    public void showNoEmployeeDataView() {
        if (emptyLayoutView == null) {
            return;
        }

        stopTransitionLoading();
        emptyLayoutView.removeAllViews();
        emptyLayoutView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 14,
                R.color.app_hint_text_color, R.color.app_bg_green_color);

        View viewEmpty = emptyView.createView();

        emptyView.showWithAction(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_2,
                R.string.empty_view_retry, v -> onEmptyRetry(v));
        emptyLayoutView.addView(viewEmpty);
    }

    private void onEmptyRetry(View v) {
        emptyLayoutView.setVisibility(View.GONE);
        reloadData();
    }

    /**
     * Shown when today's date cannot be split. Its retry button leaves the screen through
     * onBackPressed.
     */
    public void showBaseDataLoadError() {
        if (emptyLayoutView == null) {
            return;
        }
        stopTransitionLoading();
        emptyLayoutView.removeAllViews();
        emptyLayoutView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 14,
                R.color.app_hint_text_color, R.color.app_bg_green_color);

        View viewEmpty = emptyView.createView();
        emptyView.showWithAction(R.string.attendance_base_data_load_error, R.drawable.common_defaultpage_2,
                R.string.empty_view_retry, v -> onBaseDataRetry(v));
        emptyLayoutView.addView(viewEmpty);
    }

    private void onBaseDataRetry(View v) {
        onBackPressed();
    }

    /**
     * Hides the main button and removes the toolbar statistics icon (drawable 0). The message is
     * shown with no retry action.
     */
    public void showNoAttendanceGroupView() {
        if (emptyLayoutView == null) {
            return;
        }
        if (attendanceMainCanAttendanceView != null) {
            attendanceMainAttendanceView.setVisibility(View.INVISIBLE);
        }
        stopTransitionLoading();
        setToolbarFunctionDrawable(0);
        emptyLayoutView.removeAllViews();
        emptyLayoutView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 14,
                R.color.app_hint_text_color, R.color.app_bg_green_color);
        View viewEmpty = emptyView.createView();

        emptyView.showTextAndIcon(R.string.attendance_main_no_attendance_group_info, R.drawable.common_defaultpage_5);
        emptyLayoutView.addView(viewEmpty);
    }


    /**
     * Compares time of day only, as seconds parsed from each HH:mm string, so seconds inside the
     * minute are ignored. For example, 17:59:59 against 18:00 is early, while 18:00:30 is not. An
     * unknown earliest time (0) never counts as early.
     */
    private boolean isBeforeEarliestOffDuty(long selectTime) {
        if (earliestOffDutyTime == 0) {
            // 未获取到最早可打下班卡的时间
            Logger2.info(TAG, "未获取到最早可打下班卡的时间。");
            return false;
        }
        return DatetimeUtils.getSecondsFromMillisecond(selectTime, "HH:mm")
                < DatetimeUtils.getSecondsFromMillisecond(earliestOffDutyTime, "HH:mm");

    }

    /**
     * 展示 计划、提交总结界面
     */
    private void showSummingPlanPopup() {
        // The first call commits the pending add transaction from setupSummingPlanFragment, which
        // makes the fragment visible. Later calls start a new transaction that shows the fragment.
        popupShowing = true;
        if (fragmentAdded) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.show(summingPlanFragment);
        }
        fragmentAdded = true;
        fragmentTransaction.commit();
    }

    /**
     * Also clears actionState, so after the panel closes any push is accepted. The hide is
     * committed allowing state loss, so it can run after the activity's state has been saved.
     */
    private void hideSummingPlanFragment() {
        actionState = CLEAR_CHECK_TYPE;
        popupShowing = false;
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(summingPlanFragment).commitAllowingStateLoss();
    }

    /**
     * Called both when the record is applied and when the session turns ONLINE_UPDATING. Loading
     * disappears when the second of the two happens.
     */
    private void hideLoadingIfOnline() {
        if (dataLoaded && isOnlineUpdating()) {
            stopTransitionLoading();
        }
    }

    private boolean isOnlineUpdating() {
        return syncState == SessionState.ONLINE_UPDATING;
    }

    /**
     * Runs the prerequisites first. In ON_DUTY_READY it sends a WORK_AT_HOME check-in with the
     * card's spinner, and sets actionState so the push for it is matched. When already at home it
     * offers to switch to a plain check-in. In any other state it only logs.
     */
    private void doWorkAtHomeCheckIn() {
        if (checkAttendancePrerequisites()) {
            return;
        }
        if (checkState == ON_DUTY_READY) {
            // 上班打卡
            actionState = WORK_AT_HOME_STATE;
            attendanceWorkAtHomeCPV.setVisibility(View.VISIBLE);
            attendanceWorkAtHomeTV.setVisibility(View.GONE);

            Logger2.info(TAG, "在家办公上班打卡。");
            AttendanceBiz.getInstance().requestCheckIn(groupOfAttendance.getRandomId(), longitude, latitude, AttendanceActionType.WORK_AT_HOME)
                    .compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .subscribe(b -> onWorkAtHomeCheckInResult(b)
                            , throwable -> onWorkAtHomeCheckInFailure(throwable));
        } else if (workAtHome) {
            // 弹窗提示，需要换地点
            exchangeCheckInPopup();
        } else {
            Logger2.info(TAG, "点击在家办公按钮，打在家办公下班卡。貌似不应该走这里的。");
        }
    }

    /**
     * Success records the check-in date and restores the card. The timeline and the button change
     * only when the matching push arrives.
     */
    private void onWorkAtHomeCheckInResult(Boolean succeed) throws Exception {
        PreferenceUtils.recordLastCheckInDate();
        attendanceWorkAtHomeTV.setVisibility(View.VISIBLE);

        attendanceWorkAtHomeCPV.setVisibility(View.GONE);
    }

    /**
     * Failure returns checkState to ON_DUTY_READY, so the next tap tries the check-in again.
     */
    private void onWorkAtHomeCheckInFailure(Throwable throwable) throws Exception {
        CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_main_attendance_failure), Toast.LENGTH_SHORT).show();
        checkState = ON_DUTY_READY;

        attendanceWorkAtHomeTV.setVisibility(View.VISIBLE);
        attendanceWorkAtHomeCPV.setVisibility(View.GONE);
    }

    /**
     * The dialog object is reused between calls. Its second button starts exchangeCheckIn.
     */
    private void exchangeCheckInPopup() {
        if (dialogPopup == null) {
            dialogPopup = new DialogPopupView();
        }
        dialogPopup.buildDialog(getString(R.string.attendance_popup_exchange_check_in_title),
                getString(R.string.attendance_popup_exchange_check_in_content), this);
        dialogPopup.show(getSupportFragmentManager(), AttendanceMainActivity.class.getName());
        dialogPopup.setOnClickSecondBtnListener(() -> exchangeCheckIn());
    }

    /**
     * Sends a plain check-in (type null) and expects a CHECK_IN push. Success hides the
     * work-at-home card; the push then redraws the timeline.
     */
    private void exchangeCheckIn() {
        actionState = CHECK_IN_STATE;
        attendanceWorkAtHomeCPV.setVisibility(View.VISIBLE);
        attendanceWorkAtHomeTV.setVisibility(View.GONE);


        AttendanceBiz.getInstance().requestCheckIn(groupOfAttendance.getRandomId(), longitude, latitude, null)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(b -> onExchangeCheckInSuccess(b)
                        , throwable -> onExchangeCheckInFailure(throwable));
    }

    private void onExchangeCheckInSuccess(Boolean b) throws Exception {
        attendanceWorkAtHomeTV.setVisibility(View.VISIBLE);
        attendanceWorkAtHomeCPV.setVisibility(View.GONE);
        attendanceWorkAtHomeCV.setVisibility(View.GONE);
    }

    /**
     * Failure returns to OFF_DUTY_READY, with the main button labelled for work at home or off
     * duty to match workAtHome.
     */
    private void onExchangeCheckInFailure(Throwable throwable) throws Exception {
        CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_exchange_check_in_fail), Toast.LENGTH_SHORT).show();
        checkState = OFF_DUTY_READY;
        attendanceMainAttendanceView.setBtnReadyState(getString(workAtHome ? R.string.attendance_main_attendance_work_at_home : R.string.attendance_main_attendance_off_duty));

        attendanceWorkAtHomeTV.setVisibility(View.VISIBLE);
        attendanceWorkAtHomeCPV.setVisibility(View.GONE);
    }

    /**
     * 是否允许换地点上班,12点之前允许换
     */
    private boolean isExchangeCheckInAllowed() {
        // The cutoff is today's 12:00 as given by AttendanceHelper.getTimeOfDayMillis. Exactly at
        // the cutoff still counts as allowed.
        return workAtHome
                && System.currentTimeMillis() <= AttendanceHelper.getTimeOfDayMillis(12);
    }

    /**
     * Same prerequisites as work at home. In ON_DUTY_READY this sends a WORK_OUTSIDE check-in. Any
     * other checkState sends a WORK_OUTSIDE_CHECK_OUT, with the expected push type stored in
     * actionState.
     */
    private void doWorkOutsideCheckIn() {
        if (checkAttendancePrerequisites()) {
            return;
        }
        if (checkState == ON_DUTY_READY) {
            actionState = WORK_OUTSIDE_STATE;
            attendanceWorkOutSideCPV.setVisibility(View.VISIBLE);
            attendanceWorkOutSideTV.setVisibility(View.GONE);

            Logger2.info(TAG, "打外出拜访上班打卡。");
            AttendanceBiz.getInstance().requestCheckIn(groupOfAttendance.getRandomId(), longitude, latitude, AttendanceActionType.WORK_OUTSIDE)
                    .compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .subscribe(b -> onWorkOutsideCheckInSuccess(b)
                            , throwable -> onWorkOutsideCheckInFailure(throwable));
        } else {
            // No summary popup opens on this path; the check-out request goes out immediately.
            actionState = WORK_OUTSIDE_CHECK_OUT_STATE;
            attendanceWorkOutSideCPV.setVisibility(View.VISIBLE);
            attendanceWorkOutSideTV.setVisibility(View.GONE);

            Logger2.info(TAG, "打外出拜访下班打卡，已经填写总结，不需要弹出总结弹窗。");
            AttendanceBiz.getInstance().requestCheckOut(groupOfAttendance.getRandomId(), longitude, latitude, AttendanceActionType.WORK_OUTSIDE_CHECK_OUT)
                    .compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .subscribe(b -> onWorkOutsideCheckOutSuccess(b)
                            , throwable -> onWorkOutsideCheckOutFailure(throwable));
        }
    }

    private void onWorkOutsideCheckInSuccess(Boolean b) throws Exception {
        attendanceWorkOutSideTV.setVisibility(View.VISIBLE);
        attendanceWorkOutSideCPV.setVisibility(View.GONE);
    }

    /**
     * Failure restores ON_DUTY_READY and the card. The main button label is not changed here.
     */
    private void onWorkOutsideCheckInFailure(Throwable throwable) throws Exception {
        CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_main_attendance_failure), Toast.LENGTH_SHORT).show();
        checkState = ON_DUTY_READY;
        attendanceWorkOutSideTV.setVisibility(View.VISIBLE);
        attendanceWorkOutSideCPV.setVisibility(View.GONE);
    }

    private void onWorkOutsideCheckOutSuccess(Boolean sth) throws Exception {
        attendanceWorkOutSideTV.setVisibility(View.VISIBLE);
        attendanceWorkOutSideCPV.setVisibility(View.GONE);
        Logger2.info(TAG, "打外出拜访下班打卡成功。");
    }

    /**
     * Failure keeps OFF_DUTY_READY so the card can be tapped again for check-out.
     */
    private void onWorkOutsideCheckOutFailure(Throwable throwable) throws Exception {
        CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_main_attendance_failure), Toast.LENGTH_SHORT).show();
        checkState = OFF_DUTY_READY;// 退回下班按钮状态,继续尝试
        attendanceWorkOutSideTV.setVisibility(View.VISIBLE);
        attendanceWorkOutSideCPV.setVisibility(View.GONE);
    }

    /**
     * Returns true to block the tap. It shares the group, configuration and location-setting
     * checks with checkAttendanceCondition, but requires a fix (non-zero coordinates) and has no
     * office-range check.
     */
    private boolean checkAttendancePrerequisites() {
        if (groupOfAttendance == null) {
            Logger2.info(TAG, "未获取到数据。");
            return true;
        }
        if (officeGeos == null || officeGeos.size() == 0) {
            if (officeWifis == null || officeWifis.size() == 0) {
                CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_main_attendance_not_set_attendance_info), Toast.LENGTH_SHORT).show();
                Logger2.info(TAG, "所设置的Wifi mac地址跟 位置信息都为空");
                return true;
            }
        }

        if (!SystemLocation.judgeLocationSetting(this)) {
            showLocationOffPopup();
            Logger2.info(TAG, "没有开启定位服务。");
            return true;
        }
        if (latitude == 0 && longitude == 0) {
            CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_main_attendance_not_get_location_hint), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }


    /**
     * Fragment callback; closing the panel also clears the pending actionState.
     */
    @Override
    public void onPanelDismissed() {
        hideSummingPlanFragment();
    }

    @Override
    public void onSummingLater() {
        // Sends the check-out that matches the pending actionState. In the work-at-home case, the
        // main button's spinner is used when workAtHome is set and the card's spinner otherwise.
        // Any other state sends nothing, but the panel is still hidden.
        switch (actionState) {
            case CHECK_OUT_STATE:
                attendanceMainAttendanceView.setBtnInProcessState();
                AttendanceBiz.getInstance().requestCheckOut(groupOfAttendance.getRandomId(), longitude, latitude, null)
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe(b -> AttendanceMainActivity.acknowledgeRetry(b)
                                , throwable -> onRetryOffDutyError(throwable));
                break;
            case WORK_AT_HOME_CHECK_OUT_STATE:
                if (workAtHome) {
                    attendanceMainAttendanceView.setBtnInProcessState();
                    AttendanceBiz.getInstance().requestCheckOut(groupOfAttendance.getRandomId(), longitude, latitude, AttendanceActionType.WORK_AT_HOME_CHECK_OUT)
                            .compose(CommonRxLifeCycle.schedulers())
                            .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                            .subscribe(b -> AttendanceMainActivity.onRetryWorkAtHomeCheckOutSuccess(b)
                                    , throwable -> onRetryWorkAtHomeCheckOutError(throwable));
                    break;
                }
                attendanceWorkAtHomeCPV.setVisibility(View.VISIBLE);
                attendanceWorkAtHomeTV.setVisibility(View.GONE);
                Logger2.info(TAG, "在家办公下班打卡。");
                AttendanceBiz.getInstance().requestCheckOut(groupOfAttendance.getRandomId(), longitude, latitude, AttendanceActionType.WORK_AT_HOME_CHECK_OUT)
                        .compose(CommonRxLifeCycle.schedulers())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .subscribe(b -> onWorkAtHomeOffDutyResult(b)
                                , throwable -> onWorkAtHomeOffDutyFailure(throwable));
                break;
            case WORK_OUTSIDE_CHECK_OUT_STATE:
                attendanceWorkOutSideCPV.setVisibility(View.VISIBLE);
                attendanceWorkOutSideTV.setVisibility(View.GONE);
                Logger2.info(TAG, "打外出拜访下班打卡。");
                AttendanceBiz.getInstance().requestCheckOut(groupOfAttendance.getRandomId(), longitude, latitude, AttendanceActionType.WORK_OUTSIDE_CHECK_OUT)
                        .compose(CommonRxLifeCycle.schedulers())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .subscribe(b -> onWorkOutsideOffDutyResult(b)
                                , throwable -> onWorkOutsideOffDutyFailure(throwable));
                break;
            default:
                break;
        }
        // This runs after the requests are sent, so actionState is already cleared when their
        // pushes arrive, and isStateMatching accepts them.
        hideSummingPlanFragment();
    }

    /**
     * handException maps the error to a string resource id; 0 means there is none, and the raw
     * error text is logged instead. The button then returns to the check-out state.
     */
    private void onRetryOffDutyError(Throwable throwable) throws Exception {
        int errorId = ExceptionUtils.handException(throwable);
        Logger2.error(TAG, "下班打卡失败。" + (errorId == 0 ? throwable.toString() : getString(errorId)));
        showOffDutyFailure();

    }

    /**
     * Nothing to do on success: the timeline and the button change when the push arrives.
     */
    private static void acknowledgeRetry(Boolean isSuccess) throws Exception {

    }

    private static void onRetryWorkAtHomeCheckOutSuccess(Boolean isSuccess) throws Exception {
        Logger2.info(TAG, "在家办公下班打卡成功。");
    }

    private void onRetryWorkAtHomeCheckOutError(Throwable throwable) throws Exception {
        int errorId = ExceptionUtils.handException(throwable);
        Logger2.error(TAG, "更新下班打卡失败。" + (errorId == 0 ? throwable.toString() : getString(errorId)));
        showOffDutyUpdateFailure();
    }

    /**
     * 在家办公下班打卡
     */
    private void onWorkAtHomeOffDutyResult(Boolean b) throws Exception {
        attendanceWorkAtHomeTV.setVisibility(View.VISIBLE);
        attendanceWorkAtHomeCPV.setVisibility(View.GONE);
        Logger2.info(TAG, "在家办公下班打卡成功。");
    }

    private void onWorkAtHomeOffDutyFailure(Throwable throwable) throws Exception {
        CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_main_attendance_failure), Toast.LENGTH_SHORT).show();
        checkState = OFF_DUTY_READY;// 退回下班按钮状态,继续尝试
        attendanceWorkAtHomeTV.setVisibility(View.VISIBLE);
        attendanceWorkAtHomeCPV.setVisibility(View.GONE);
    }

    private void onWorkOutsideOffDutyResult(Boolean b) throws Exception {
        attendanceWorkOutSideTV.setVisibility(View.VISIBLE);
        attendanceWorkOutSideCPV.setVisibility(View.GONE);
        Logger2.info(TAG, "打外出拜访下班打卡成功。");
    }

    private void onWorkOutsideOffDutyFailure(Throwable throwable) throws Exception {
        CustomToast.makeText(AttendanceMainActivity.this, getString(R.string.attendance_main_attendance_failure), Toast.LENGTH_SHORT).show();
        checkState = OFF_DUTY_READY;// 退回下班按钮状态,继续尝试
        attendanceWorkOutSideTV.setVisibility(View.VISIBLE);
        attendanceWorkOutSideCPV.setVisibility(View.GONE);
    }

    /**
     * Sends a plain check-in (type null) while the button shows progress. The push that follows
     * redraws the list. Success only records the date, and failure returns to the check-in label.
     */
    private void doCheckIn() {
        attendanceMainAttendanceView.setBtnInProcessState();
        actionState = CHECK_IN_STATE;
        Logger2.info(TAG, "点击上班打卡视图。");
        AttendanceBiz.getInstance().requestCheckIn(groupOfAttendance.getRandomId(), longitude, latitude, null)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(b -> onCheckInSuccess(b)
                        , throwable -> onCheckInError(throwable));
    }

    private static void onCheckInSuccess(Boolean isSuccess) throws Exception {
        // 记录上班打卡日期
        PreferenceUtils.recordLastCheckInDate();
    }

    private void onCheckInError(Throwable throwable) throws Exception {
        showOnDutyFailure();

    }

    /**
     * Sends a WORK_AT_HOME_CHECK_OUT when workAtHome is set and a plain check-out otherwise,
     * storing the matching push type first. Failures in both paths return the button to the
     * ready-to-check-out state.
     */
    private void doCheckOut() {
        if (workAtHome) {
            actionState = WORK_AT_HOME_CHECK_OUT_STATE;
            attendanceMainAttendanceView.setBtnInProcessState();
            AttendanceBiz.getInstance().requestCheckOut(groupOfAttendance.getRandomId(), longitude, latitude, AttendanceActionType.WORK_AT_HOME_CHECK_OUT)
                    .compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .subscribe(b -> onCheckOutSuccess(b)
                            , throwable -> onWorkAtHomeCheckOutError(throwable));
        } else {
            actionState = CHECK_OUT_STATE;
            attendanceMainAttendanceView.setBtnInProcessState();
            AttendanceBiz.getInstance().requestCheckOut(groupOfAttendance.getRandomId(), longitude, latitude, null)
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(b -> acknowledgeResult(b)
                            , throwable -> onCheckOutError(throwable));
        }

    }

    private static void onCheckOutSuccess(Boolean sth) throws Exception {
        Logger2.info(TAG, "在家办公下班打卡成功。");
    }

    private void onWorkAtHomeCheckOutError(Throwable throwable) throws Exception {

        int errorId = ExceptionUtils.handException(throwable);
        Logger2.error(TAG, "下班打卡失败。" + (errorId == 0 ? throwable.toString() : getString(errorId)));
        showOffDutyFailure();
    }

    /**
     * Empty success handler; the pushed record updates the screen.
     */
    private static void acknowledgeResult(Boolean isSuccess) throws Exception {

    }

    private void onCheckOutError(Throwable throwable) throws Exception {
        int errorId = ExceptionUtils.handException(throwable);
        Logger2.error(TAG, "下班打卡失败。" + (errorId == 0 ? throwable.toString() : getString(errorId)));
        showOffDutyFailure();
    }


    /**
     * Sends the same requests as doCheckOut, for a user who has already checked out. Failures
     * return to OFF_DUTY_ALREADY with the "update check-out" label rather than to the first
     * check-out.
     */
    @SuppressWarnings("ConstantConditions")
    private void doCheckOutUpdate() {
        if (workAtHome) {
            actionState = WORK_AT_HOME_CHECK_OUT_STATE;
            attendanceMainAttendanceView.setBtnInProcessState();
            AttendanceBiz.getInstance().requestCheckOut(groupOfAttendance.getRandomId(), longitude, latitude, AttendanceActionType.WORK_AT_HOME_CHECK_OUT)
                    .compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .subscribe(b -> onCheckOutUpdateSuccess(b)
                            , throwable -> onCheckOutUpdateError(throwable));
        } else {
            actionState = CHECK_OUT_STATE;
            attendanceMainAttendanceView.setBtnInProcessState();
            AttendanceBiz.getInstance().requestCheckOut(groupOfAttendance.getRandomId(), longitude, latitude, null)
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(b -> acknowledgeGroupSave(b)
                            , throwable -> onCheckOutUpdateFailure(throwable));
        }

    }


    private static void onCheckOutUpdateSuccess(Boolean sth) throws Exception {
        Logger2.info(TAG, "在家办公下班打卡成功。");
    }

    private static void acknowledgeGroupSave(Boolean isSuccess) throws Exception {

    }

    private void onCheckOutUpdateError(Throwable throwable) throws Exception {
        int errorId = ExceptionUtils.handException(throwable);
        Logger2.error(TAG, "更新下班打卡失败。" + (errorId == 0 ? throwable.toString() : getString(errorId)));
        showOffDutyUpdateFailure();
    }

    private void onCheckOutUpdateFailure(Throwable throwable) throws Exception {
        showOffDutyUpdateFailure();
    }

    /**
     * show上班打卡失败，并且是上班打卡按钮
     */
    private void showOnDutyFailure() {

        // The toast is shown first, then checkState and the label return to check-in, so a retry
        // taps the same path.
        CustomToast.makeText(AttendanceMainActivity.this,
                getString(R.string.attendance_main_attendance_failure),
                Toast.LENGTH_SHORT).show();

        checkState = ON_DUTY_READY;
        attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_on_duty));
    }

    /**
     * The label follows workAtHome, matching updateButtonStateFromActions.
     */
    private void showOffDutyFailure() {
        CustomToast.makeText(AttendanceMainActivity.this,
                getString(R.string.attendance_main_attendance_failure),
                Toast.LENGTH_SHORT).show();
        checkState = OFF_DUTY_READY;
        if (workAtHome) {
            attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_work_at_home));
        } else {
            attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_off_duty));
        }
    }

    /**
     * Keeps the user in the already-checked-out state so the update can be tried again.
     */
    private void showOffDutyUpdateFailure() {
        CustomToast.makeText(AttendanceMainActivity.this,
                getString(R.string.attendance_main_attendance_off_duty_update_failure),
                Toast.LENGTH_SHORT).show();

        checkState = OFF_DUTY_ALREADY;
        attendanceMainAttendanceView.setBtnReadyState(getString(R.string.attendance_main_attendance_off_duty_update));

    }

    /**
     * Requires a non-null manager, which only initLocationManager provides. The listener is
     * registered right after requests start.
     */
    private void startLocationUpdates() {
        locationManager.startRequestLocation();
        locationManager.setOnLocationChangeListener(locationEntity -> onLocationChanged(locationEntity));
    }

    /**
     * Fixes are ignored while paused. A fix refreshes the header only when its coordinates differ
     * from the stored ones, and the address and code type are taken from the same fix. The first
     * fix always counts as a code change, because locationCodeType starts at -1.
     */
    private void onLocationChanged(LocationEntity locationEntity) {
        if (paused) {
            // 当前不显示定位信息的窗口，不进行定位操作。
            return;
        }

        if (longitude != locationEntity.getLongitude() || latitude != locationEntity.getLatitude()) {
            longitude = locationEntity.getLongitude();
            latitude = locationEntity.getLatitude();
            address = locationEntity.getAddress();
            int lastLocationCode = locationCodeType;
            locationCodeType = locationEntity.getCodeType();
            refreshAttendanceView(lastLocationCode != locationCodeType);
        }
    }

    /**
     * Zips the workday list with the group fetch. The combiner stores the workdays as a side
     * effect, so they are set before onGroupOfAttendanceLoaded runs. Errors show the retry view.
     * The completion handler posts showNoAttendanceGroupView after 300 ms.
     */
    private void loadGroupOfAttendance() {

        AttendanceBiz.getInstance().fetchWorkdayAndHolidays()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .zipWith(AttendanceBiz.getInstance().fetchGroupOfAttendance(),
                        (wds, vm) -> mergeWorkdays(wds, vm))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(groupOfAttendanceVM -> onGroupOfAttendanceLoaded(groupOfAttendanceVM)
                        , throwable -> onGroupLoadError(throwable)
                        , () -> scheduleRefreshAfterLoad());
    }

    /**
     * Zip combiner: keeps the workday list in a field and passes the group through unchanged.
     */
    private GroupOfAttendanceVM mergeWorkdays(List<WorkdayAndHoliday> value, GroupOfAttendanceVM groupOfAttendanceVM) throws Exception {
        workdays = value;
        return groupOfAttendanceVM;
    }

    /**
     * The group is also published to the static AttendanceStatisticsAdapter.groupVM, then today's
     * record is loaded.
     */
    private void onGroupOfAttendanceLoaded(GroupOfAttendanceVM groupOfAttendanceVM) throws Exception {
        AttendanceStatisticsAdapter.groupVM = groupOfAttendanceVM;

        this.groupOfAttendance = groupOfAttendanceVM;
        applyGroupData();
        updateAttendanceByDate(todayDate);
    }

    private void onGroupLoadError(Throwable throwable) throws Exception {

        int errorId = ExceptionUtils.handException(throwable);
        Logger2.error(TAG, "没有获取到考勤组数据信息：" + (errorId != 0 ? getString(errorId) : throwable.toString()));
        showNoEmployeeDataView();
        throwable.printStackTrace();
    }

    /**
     * Posted on attendanceMainBackLayout with a 300 ms delay.
     */
    private void scheduleRefreshAfterLoad() throws Exception {
        attendanceMainBackLayout.postDelayed(() -> showNoAttendanceGroupView(), 300);
    }

    /**
     * Fetches today's work hours to get earliestOffDutyTime, then copies the group's fields and
     * updates the hours text and the header. It also binds the re-locate click, and starts the
     * timer only when none exists.
     */
    private void applyGroupData() {
        AttendanceBiz.getInstance().fetchWorkHoursOfToDay()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(workHoursOfToDay -> refreshEarliestOffDuty(workHoursOfToDay)
                        , throwable -> Logger2.error(TAG, "获取考勤组最早下班时间失败：" + throwable.toString()));


        officeGeos = groupOfAttendance.getGeos();
        officeWifis = groupOfAttendance.getWifi();
        workingHours = groupOfAttendance.getWorkingHours();
        earliestTime = groupOfAttendance.getEarliest();
        latestTime = groupOfAttendance.getLatest();
        workOutsideAllowable = groupOfAttendance.getWorkOutsideAllowable();
        workAtHomeAllowable = groupOfAttendance.getWorkAtHomeAllowable();
        checkOutNeedsSummary = groupOfAttendance.getCheckOutRequireSummary();

        updateWorkTimeRange();
        refreshAttendanceView(false);


        bindCanAttendanceClick();
        // A null timerTask means the timer was cancelled or never built. The tick itself still
        // respects paused.
        if (timerTask == null) {
            startTimer();
        }
    }

    /**
     * Same assignment as updateEarliestOffDuty, used for the one-shot fetch in applyGroupData.
     */
    private void refreshEarliestOffDuty(WorkHoursOfToDay earliestOffDuty) throws Exception {
        earliestOffDutyTime = earliestOffDuty.getEnd();
        Logger2.error(TAG, "获取考勤组最早下班时间：" + DatetimeUtils.format(new Date(earliestOffDutyTime), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Rendering sets checkState from the list, and updateButtonStateFromActions then relabels the
     * button. dataLoaded is set last, which enables the timer's per-second logic and the lost
     * check-in window.
     */
    private void applyAttendanceInfo(AttendanceInfo attendanceInfo) {

        renderProcessList(attendanceInfo);

        updateButtonStateFromActions(attendanceInfo);

        dataLoaded = true;
        hideLoadingIfOnline();
    }

    /**
     * Formats the current date with the pattern "yyyy-MM-dd EEEE" and splits it on spaces. Index 0
     * is the date and index 1 the weekday name. Without a space, it returns null, which
     * initTodayInfo treats as an error.
     */
    private String[] getTodayDateParts() {
        String dateString = DatetimeUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd EEEE");
        String[] timeStr = null;
        if (dateString.contains(" ")) {
            timeStr = dateString.split(" ");
        } else {
            return null;
        }
        return timeStr;
    }

    /**
     * 绑定重新定位的点击事件
     */
    public void bindCanAttendanceClick() {
        // The header's refresh tap is bound only after the group is applied.
        attendanceMainCanAttendanceView.setAttendanceMainAttendanceClick(() -> onCanAttendanceClick());
    }

    /**
     * If location is off, the popup is shown but the restart still runs. The header is refreshed
     * at once, and the refresh icon is hidden after 2000 ms.
     */
    private void onCanAttendanceClick() {
        if (!SystemLocation.judgeLocationSetting(this)) {
            showLocationOffPopup();
            Logger2.info(TAG, "没有开启定位服务。");
        }

        if (locationManager != null) {
            locationManager.reStart();
        }
        refreshAttendanceView(false);
        attendanceMainCanAttendanceView.postDelayed(() -> hideRefreshIcon(), 2000);

    }

    private void hideRefreshIcon() {
        if (attendanceMainCanAttendanceView != null) {
            attendanceMainCanAttendanceView.setAttendanceMainRefreshIvGone();
        }
    }

    /**
     * Only clears the flag. The fragment is hidden through onPanelDismissed or onBackPressed, not
     * here.
     */
    @Override
    public void onSummingDismissed() {
        popupShowing = false;
    }

    /**
     * Back first closes the summary/plan panel if it is showing, and leaves the screen only when
     * it is not.
     */
    @Override
    public void onBackPressed() {
        if (popupShowing) {
            hideSummingPlanFragment();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Used while loading or offline. updateButtonStateFromActions later puts a label on the main
     * button.
     */
    private void hideAttendanceButtons() {
        attendanceMainAttendanceView.setBtnGoneState();
        attendanceWorkAtHomeCV.setVisibility(View.GONE);
        attendanceWorkOutSideCV.setVisibility(View.GONE);

    }

    /**
     * A null type never matches. A pending request accepts only its own type, so an ADD_CHECKIN
     * push during CHECK_IN_STATE is stored but not drawn. CLEAR_CHECK_TYPE and any unknown value
     * accept every type.
     */
    private boolean isStateMatching(AttendanceActionType type) {
        if (type == null) {
            return false;
        }
        switch (actionState) {
            case CHECK_IN_STATE:
                return type == AttendanceActionType.CHECK_IN;
            case WORK_AT_HOME_STATE:
                return type == AttendanceActionType.WORK_AT_HOME;
            case WORK_OUTSIDE_STATE:
                return type == AttendanceActionType.WORK_OUTSIDE;
            case CHECK_OUT_STATE:
                return type == AttendanceActionType.CHECK_OUT;
            case WORK_AT_HOME_CHECK_OUT_STATE:
                return type == AttendanceActionType.WORK_AT_HOME_CHECK_OUT;
            case WORK_OUTSIDE_CHECK_OUT_STATE:
                return type == AttendanceActionType.WORK_OUTSIDE_CHECK_OUT;
            case CLEAR_CHECK_TYPE:
                Logger2.info(TAG, "当前记录的动作为 CLEAR_CHECK_TYPE，默认是update推送的动作。");
                break;
            default:
                break;
        }

        return true;
    }

}
