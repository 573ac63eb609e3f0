/*
 * Shows one user's attendance counts for a chosen month and opens a details screen for a state
 * whose count is non-zero. onCreateView binds the views, loads counts for the month fixed at class
 * load, looks up the matching user and prepares a year-and-month picker. onDateSet serves counts
 * from a static cache when present and otherwise fetches them. A fetched result is always cached
 * but bound only if its month is still selected.
 */
package io.jalnetix.attendance.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.approve.view.date.DatePickerDialog;
import io.jalnetix.approve.view.date.DatePickerMode;
import io.jalnetix.attendance.activity.AttendanceStatisticsDetailsActivity;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.view.CustomerCardCircularLoadingView;
import io.jalnetix.databinding.AttendanceMonthBaseBinding;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.biz.attendance.AttendanceBiz;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.attendance.model.AttendanceState;
import io.jalnetix.sdk.dao.attendance.model.StateCount;
import io.jalnetix.sdk.dao.attendance.model.StateCountEntity;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceMonthStatisticsFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    private AttendanceMonthBaseBinding binding;

    private Context context;

    private DatePickerDialog datePicker;

    /**
     * Computed once when the class is initialized, so it keeps that month for as long as the class
     * stays loaded, not per fragment instance.
     */
    private static final String initialMonth = AttendanceHelper.getCurrentYearMonth();

    private String currentMonth;

    /**
     * Counts for currentMonth, or null until they arrive; hasStateCount treats null as no data, so
     * item clicks do nothing while it is null.
     */
    private StateCountEntity currentStateCount;

    /**
     * Static, so it is shared by all instances and outlives any one fragment; created lazily by
     * getStateCountCache and emptied only by clearStateCountCache.
     */
    private static Map<String,StateCountEntity> stateCountCache;

    AvatarView attendanceMonthStatisticsMineAv;

    TextView attendanceMonthStatisticsMonthTv;

    ImageView attendanceMonthStatisticsSelectedIv;

    CustomerMineFragmentItemView attendanceMonthStatisticsAskLeaveCiv;

    CustomerMineFragmentItemView attendanceMonthStatisticsLateCiv;

    CustomerMineFragmentItemView attendanceMonthStatisticsLeaveEarlyCiv;

    CustomerMineFragmentItemView attendanceMonthStatisticsLackOfCardCiv;

    CustomerMineFragmentItemView attendanceMonthStatisticsAbsentCiv;

    CustomerCardCircularLoadingView attendanceLoadingCPV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.attendance_statisitcs_month_statistics_fragment, container, false);
        this.context = getContext();
        this.currentMonth = initialMonth;

        View view = binding.getRoot();
        // Must run before loadMonthStatistics, which calls startLoading on attendanceLoadingCPV
        // and would throw on a null field.
        ButterKnife.inject(this, view);
        loadMonthStatistics(initialMonth);
        initData();
        datePicker = new DatePickerDialog().configure(Integer.valueOf(AttendanceHelper.getCurrentYear()), 2011, DatePickerMode.MODE_YEAR_AND_MONTH);
        datePicker.setOnDateSetListener(this);

        return view;
    }

    private void initData() {
        loadUsers();
    }

    private void loadUsers(){
        // The subscription ends when the activity is destroyed, so activity must be an
        // RxAppCompatActivity or the cast throws; a failure is only logged and leaves no user
        // bound.
        UserManager.getInstance().getAllUserExVMs()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity)activity))
                .subscribe(userExVM -> {
            bindCurrentUser(userExVM);
        }, e -> {
            Logger.e("未得到成员数据："+ ExceptionUtils.handException(e));
        });
    }

    /**
     * Binds the first user whose id equals the stored auth flag and stops; if none matches, the
     * layout variable is left as it was.
     */
    private void bindCurrentUser(List<UserExVM> list) throws Exception{
        for (UserExVM mine : list) {
            if(mine.getId() == AuthBizApi.getInstance().getStoredFlag()){
                binding.setVariable(51,mine);
                break;
            }
        }
    }

    /**
     * Shows the spinner, splits the month string into numbers with parseYearMonth and fetches the
     * counts; the result or error returns through onStatisticsLoaded or onLoadError.
     */
    private void loadMonthStatistics(String month){
        attendanceLoadingCPV.startLoading();
        int []yearMonth = AttendanceHelper.parseYearMonth(month);
        AttendanceBiz.getInstance().fetchStateCount(yearMonth[0],yearMonth[1],yearMonth[1])
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity)activity))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(stateCount -> {
                    onStatisticsLoaded(yearMonth,month,stateCount);
                },e -> {
                    onLoadError(e);
                });
    }

    private void onStatisticsLoaded(int []yearMonth,String month,StateCountEntity stateCount) throws Exception{
        Logger.e("得到考勤数据,对应的月份为："+ Arrays.toString(yearMonth));
        // Caches each result under the month it was requested for, even if the user has moved on,
        // so returning to that month needs no fetch.
        getStateCountCache().put(month,stateCount);
        Logger.e("stateCount: " + stateCount.toString());
        // Guards against late responses: if the user picks March, then April before March arrives,
        // March is only cached and April's view stays.
        if(month.equals(currentMonth)){
            this.currentStateCount = stateCount;
            binding.setVariable(25,currentStateCount);
        }
        // The subscription ends with the activity, not the view, so this can run after
        // onDestroyView has reset the field to null.
        if(null != attendanceLoadingCPV){attendanceLoadingCPV.stopLoading();}
    }

    private void onLoadError(Throwable e) throws Exception {
        Logger.e("未得到考勤数据："+ ExceptionUtils.handException(e));
        if(null != attendanceLoadingCPV){attendanceLoadingCPV.stopLoading();}
    }

    /**
     * Single click target for every injected clickable view; the month icon and label open the
     * picker, and each item returns early unless the current month's count for its state is
     * non-zero.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.attendanceMonthStatisticsSelectedIv :
            case R.id.attendanceMonthStatisticsMonthTv :
                datePicker.show(getChildFragmentManager(), DatePickerDialog.class.getName());
                break;
            case R.id.attendanceMonthStatisticsAskLeaveCiv :
                if(!hasStateCount(currentStateCount,AttendanceState.ASK_4_LEAVE)){return;}
                openDetails(AttendanceState.ASK_4_LEAVE);
                Logger.e("可以跳转....");
                break;
            case R.id.attendanceMonthStatisticsLateCiv :
                if(!hasStateCount(currentStateCount,AttendanceState.ARRIVE_LATE)){return;}
                openDetails(AttendanceState.ARRIVE_LATE);
                Logger.e("可以跳转....");
                break;
            case R.id.attendanceMonthStatisticsLeaveEarlyCiv :
                if(!hasStateCount(currentStateCount,AttendanceState.LEAVE_EARLY)){return;}
                openDetails(AttendanceState.LEAVE_EARLY);
                Logger.e("可以跳转....");
                break;
            case R.id.attendanceMonthStatisticsLackOfCardCiv : //漏刷
                if(!hasStateCount(currentStateCount,AttendanceState.LOST_CHECK)){return;}
                openDetails(AttendanceState.LOST_CHECK);
                Logger.e("可以跳转....");
                break;
            case R.id.attendanceMonthStatisticsAbsentCiv :
                if(!hasStateCount(currentStateCount,AttendanceState.ABSENTEESIM)){return;}
                openDetails(AttendanceState.ABSENTEESIM);
                Logger.e("可以跳转....");
                break;
            case R.id.attendanceMonthStatisticsBiaTripCiv : //出差
                if(!hasStateCount(currentStateCount,AttendanceState.BIZ_TRIP)){return;}
                openDetails(AttendanceState.BIZ_TRIP);
                Logger.e("可以跳转....");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Only the first entry for the given state decides: a count of 0 gives false, anything else
     * true; a null entity, a null or empty list, or no matching entry also gives false.
     */
    private boolean hasStateCount(StateCountEntity stateCount, AttendanceState state){
        if(null == stateCount){return false;}
        List<StateCount> stateCounts = stateCount.getStateCounts();
        if(null == stateCounts || stateCounts.size() == 0){return false;}
        for ( StateCount count : stateCounts) {
            if(count.getState() != state){
                continue;
            }else{
                 return count.getCount() == 0 ? false : true;
            }
        }
        return false;
    }

    private void openDetails(AttendanceState state){
        Intent intent = new Intent(context, AttendanceStatisticsDetailsActivity.class);
        // The month goes as the int array from parseYearMonth, so the details activity receives
        // numbers rather than the month string.
        intent.putExtra("intent_attendance_statices_to_details_months",AttendanceHelper.parseYearMonth(currentMonth));
        intent.putExtra("intent_attendance_statices_to_details_state",state);
        context.startActivity(intent);
    }

    public static Map<String,StateCountEntity> getStateCountCache(){
        if(null == stateCountCache){
            stateCountCache = new HashMap<String,StateCountEntity>();
        }
        return stateCountCache;
    }

    public static void clearStateCountCache(){
        if(null == stateCountCache){return;}
        getStateCountCache().clear();
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // The day is ignored; year and month are joined with a dash and passed through
        // normalizeYearMonth, and that string serves as both cache key and label text.
        currentMonth = AttendanceHelper.normalizeYearMonth(year + "-" + month);
        currentStateCount = getStateCountCache().get(currentMonth);
        // A cache hit binds at once with no fetch or spinner; a miss fetches, and the result binds
        // only if this month is still selected.
        if(null == currentStateCount){
            loadMonthStatistics(currentMonth);
        }else{
            binding.setVariable(25,currentStateCount);
        }
        attendanceMonthStatisticsMonthTv.setText(currentMonth);
    }
}
