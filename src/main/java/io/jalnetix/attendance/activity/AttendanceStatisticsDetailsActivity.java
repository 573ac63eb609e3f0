/*
 * Shows a list of attendance details for one attendance state. activityCreate starts a spinner and
 * reads the state and an int array from the launching intent. The state and array go to
 * fetchStateCountInfo, whose result supplies the list of times to show. For that list it builds
 * the RecyclerView and starts one fetch per time. Each fetch result is put into a shared
 * LongSparseArray and pushed to the adapter, so rows fill in as results arrive.
 */
package io.jalnetix.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.jalnetix.R;
import io.jalnetix.attendance.adapter.AttendanceStatisticsAdapter;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.chat.ChatItemAnimator;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.sdk.api.biz.attendance.AttendanceBiz;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;
import io.jalnetix.sdk.dao.attendance.model.AttendanceState;
import io.jalnetix.sdk.dao.attendance.model.StateCountInfo;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * AttendanceStatisticsDetailsActivity: 考勤统计详情界面
 *
 */
public class AttendanceStatisticsDetailsActivity extends BaseToolbarActivity {

    RecyclerView attendanceDetailsRv;

    RelativeLayout attendanceStatisticsDetailsBackLayout;

    SwipeRefreshLayout attendanceDetailsSRL;

    private AttendanceStatisticsAdapter adapter;

    /**
     * Read from the intent extra; it sets the toolbar title and is passed to the count fetch.
     */
    private AttendanceState attendanceState;
    /**
     * Kept from the count fetch; its day list drives the rows.
     */
    private StateCountInfo stateCountInfo;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.attendance_statistics_details_activity);
        setToolbarLeftTextView(getResources().getString(R.string.attendance_statistics_toolbar_title));

        loadStatistics();
    }

    /**
     * 加载考勤状态统计数据。
     */
    private void loadStatistics() {
        initRefresh();

        final Intent i = getIntent();
        // Both extras must be present: a null array fails at pos.length and a null state reaches
        // the helper and the fetch unchanged.
        int[] pos = i.getIntArrayExtra("intent_attendance_statices_to_details_months");
        attendanceState = (AttendanceState) i.getSerializableExtra("intent_attendance_statices_to_details_state");

        setToolbarLeftTextView(AttendanceHelper.getAttendanceStateText(this, attendanceState));

        int size = pos.length;

        // A two-element array reuses its second value as the day, otherwise the third is used.
        // Example: {a, b} fetches (a, b, b) and {a, b, c} fetches (a, b, c). Fewer than two
        // elements throws.
        int day;
        if (size == 2) {
            day = pos[1];
        } else {
            day = pos[2];
        }

        // Runs on a new thread and delivers to the main thread, so both callbacks may touch views.
        // The subscription is dropped when the activity is destroyed.
        AttendanceBiz.getInstance().fetchStateCountInfo(pos[0], pos[1], day, attendanceState)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<StateCountInfo>) info -> onStatisticsLoaded(info), (Consumer<Throwable>) e -> onStatisticsError(e));
    }

    /**
     * 获取到STATE对应的统计数据和用于显示的月份或日期。
     *
     * @param info        STATE对应的统计数据。
     */
    private void onStatisticsLoaded(StateCountInfo info) throws Exception {
        // Stored before the list is built, since getDays supplies the rows.
        stateCountInfo = info;

        Logger.e("获取到数据。。");

        List<Long> showList = stateCountInfo.getDays();
        setupRecyclerView(showList);

    }

    /**
     * On failure only the spinner stops; no list is built and the error is logged.
     */
    private void onStatisticsError(Throwable e) throws Exception {
        Logger.e("未获取到数据。。" + e.toString());

        stopRefresh();
    }

    /**
     * 获取要显示的月份或日期的考勤详细数据。
     */
    private LongSparseArray<AttendanceInfo> loadAttendanceInfos(List<Long> showList) {
        // Returned at once and filled later: each fetch delivers on the main thread, so no entry
        // can arrive before this method returns.
        final LongSparseArray<AttendanceInfo> infoMap = new LongSparseArray<>();

        if (showList == null || showList.size() == 0) {
            return infoMap;
        }

        // Each time is formatted to a date string and parsed back into year, month and day, which
        // the per-day fetch takes.
        for (Long showTime : showList) {
            String dateStr = AttendanceHelper.formatDate(showTime.longValue());
            int[] yearMonthDay = AttendanceHelper.parseYearMonthDay(dateStr);

            // One request per shown time; a failure is only logged, so that time keeps no entry.
            AttendanceBiz.getInstance().fetchAttendanceInfo(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2])
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Consumer<AttendanceInfo>) info -> onAttendanceInfoLoaded(infoMap, showTime, info), (Consumer<Throwable>) e -> logAttendanceError(e));
        }
        stopRefresh();
        Logger.e("infoMap: " + infoMap.size());

        return infoMap;
    }

    /**
     * Entries are keyed by the shown time; a repeated time overwrites the earlier result. The
     * whole map is passed to the adapter again and the list redrawn.
     */
    private void onAttendanceInfoLoaded(LongSparseArray<AttendanceInfo> infoMap, Long showTime, AttendanceInfo info) throws Exception {
        Logger.e("获取成功：" + info.toString());

        infoMap.put(showTime,info);

        // adapter is assigned in setupRecyclerView right after the fetches are started, so results
        // delivered later find it set.
        if (adapter != null) {
            adapter.setAttendanceInfos(infoMap);
            adapter.notifyDataSetChanged();
        }
    }

    private static void logAttendanceError(Throwable e) throws Exception {
        Logger.e("获取attendanceInfo 失败" + ExceptionUtils.handException(e));
    }

    /**
     * 设置详情列表数据。
     *
     * @param showList 要显示的详情数据。
     */
    private void setupRecyclerView(List<Long> showList) {
        // Fetches are started before the adapter exists; the map passed to the adapter below is
        // the same object the callbacks fill.
        final LongSparseArray<AttendanceInfo> infoMap = loadAttendanceInfos(showList);

        ChatItemAnimator animator = new ChatItemAnimator();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new AttendanceStatisticsAdapter(this, showList);

        // Turning off change animations lets rows redraw in place when results arrive and
        // notifyDataSetChanged runs.
        animator.setSupportsChangeAnimations(false);

        attendanceDetailsRv.setItemAnimator(animator);
        attendanceDetailsRv.setHasFixedSize(false);
        attendanceDetailsRv.setLayoutManager(layoutManager);
        attendanceDetailsRv.setAdapter(adapter);

        adapter.setAttendanceInfos(infoMap);
    }

    /**
     * Pull-to-refresh is disabled here, so the spinner appears only through startRefresh and
     * stopRefresh.
     */
    public void initRefresh() {
        //默认设置颜色
        attendanceDetailsSRL.setVisibility(View.VISIBLE);
        attendanceDetailsSRL.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(this, R.color.primary_color_app));

        //设置下拉加载不可用
        attendanceDetailsSRL.setEnabled(false);

        startRefresh();
    }

    public void startRefresh() {
        attendanceDetailsSRL.setVisibility(View.VISIBLE);
        attendanceDetailsSRL.setRefreshing(true);
    }

    public void stopRefresh() {
        attendanceDetailsSRL.setRefreshing(false);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clears the adapter's measured heights only when the activity is closing, not on a stop
        // that may be followed by a restart.
        if (isFinishing()) {
            if (adapter != null) {
                adapter.clearMeasuredHeights();
            }
        }
    }
}
