/*
 * Shows one user's attendance counts for a chosen year and lets them open details for a state.
 * onCreateView inflates a data-binding layout, binds views with ButterKnife, requests counts for
 * the current year and the member list, and builds a year-only picker. Results reach the layout
 * through binding.setVariable, and each year's counts go into a static map shared by all
 * instances, so picking a year again skips the network. Tapping a count row opens the details
 * screen only when the shown counts have a non-zero entry for that state; tapping the year text or
 * icon opens the picker, which reports back to onDateSet.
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
import io.jalnetix.databinding.AttendanceYearBaseBinding;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.view.CustomerCardCircularLoadingView;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.biz.attendance.AttendanceBiz;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.attendance.model.AttendanceState;
import io.jalnetix.sdk.dao.attendance.model.StateCount;
import io.jalnetix.sdk.dao.attendance.model.StateCountEntity;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnDateSetListener so the year picker calls onDateSet with the chosen year.
 */
public class AttendanceYearStatisticsFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener{

  /**
   * View fields from here to attendanceLoadingCPV are set by the injector and are null after
   * onDestroyView.
   */
  AvatarView attendanceYearStatisticsMineAv;
  ImageView  attendanceYearStatisticsSelectedIv;
  TextView   attendanceYearStatisticsYearTv;

  CustomerMineFragmentItemView
          attendanceYearStatisticsAskLeaveCiv; //请假
  CustomerMineFragmentItemView
          attendanceYearStatisticsLateCiv; //迟到
  CustomerMineFragmentItemView
          attendanceYearStatisticsLeaveEarlyCiv; //早退
  CustomerMineFragmentItemView
          attendanceYearStatisticsLackOfCardCiv; //缺卡
  CustomerMineFragmentItemView
          attendanceYearStatisticsAbsentCiv; //旷工

  /**
   * Started at each load and stopped on every success, stale or error path; the null checks cover
   * a response arriving after reset.
   */
  CustomerCardCircularLoadingView attendanceLoadingCPV;

  private Context          context;
  private DatePickerDialog yearPicker;

  /**
   * Counts for selectedYear, or null until a load or cache hit supplies them; onClick reads it to
   * decide whether a row may open details.
   */
  private StateCountEntity stateCount;
  /**
   * A static final, so it is computed once at class initialisation and then kept for the whole
   * process.
   */
  private static final String currentYear = AttendanceHelper.getCurrentYear();

  //选择的年
  private String selectedYear;

  /**
   * Static and shared across instances, keyed by normalised year string; created lazily by
   * getStateCache and emptied only by clearStateCache.
   */
  private static Map<String, StateCountEntity> stateCache;
  private AttendanceYearBaseBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The binding comes first because its root is what ButterKnife binds and what setVariable
    // later updates.
    binding = DataBindingUtil.inflate(inflater, R.layout.attendance_statisitcs_year_statistics_fragment, container, false);

    context = getContext();
    selectedYear = currentYear;
    View view = binding.getRoot();
    // Must run before loadStatistics, which calls startLoading on the injected loading view.
    ButterKnife.inject(this, view);
    loadStatistics(selectedYear);
    initData();
    // Configured with the current year and 2011 in year-only mode.
    yearPicker = new DatePickerDialog().configure(Integer.valueOf(AttendanceHelper.getCurrentYear()), 2011, DatePickerMode.MODE_ONLY_YEAR);
    yearPicker.setOnDateSetListener(this);
    return view;
  }

  /**
   * 加载考勤数据
   * @param currentYear 年份
   * */
  private void loadStatistics(final String currentYear) {

      // The spinner stays until onStatisticsLoaded or onStatisticsError stops it.
      attendanceLoadingCPV.startLoading();

      // The helper turns the year string into an int array whose first three entries are passed to
      // fetchStateCount; the same array is logged on success.
      final int[] date = AttendanceHelper.getMonthRangeOfYear(currentYear);
      // The request is disposed when the activity is destroyed, and the shared schedulers
      // transformer sets its threads before the callbacks touch views.
      AttendanceBiz.getInstance().fetchStateCount(date[0], date[1], date[2])
              .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
              .compose(CommonRxLifeCycle.<StateCountEntity>schedulers())
              .subscribe(new Consumer<StateCountEntity>() {
                          @Override
                          public void accept(StateCountEntity stateCountEntity) throws Exception {
                              onStatisticsLoaded(date, currentYear, stateCountEntity);
                          }
                      } , new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) throws Exception {
                              onStatisticsError(throwable);
                          }
                      });
  }

  /**
   * Caches the result under the requested year; only if that year is still the selected one is it
   * made current and published to the layout through the binding.
   */
  private void onStatisticsLoaded(int[] date, String currentYear, StateCountEntity entity) throws Exception{
      Logger.e("得到考勤数据，对应的年份为：" + Arrays.toString(date));
      // Caching before the year check keeps late responses useful: if 2023 is still loading when
      // the user picks 2022, the 2023 result is still stored, just not shown.
      getStateCache().put(currentYear, entity);
      // A response for a year that is no longer selected only stops the spinner and leaves
      // stateCount and the layout alone.
      if (!currentYear.equals(selectedYear)) {
          if (attendanceLoadingCPV != null) { attendanceLoadingCPV.stopLoading(); }
          return;
      }
      // Only now does a fetched result become the counts that onClick checks.
      stateCount = entity;
      Logger.e("stateCount: "+stateCount.toString());
      // binding variable id for the StateCountEntity
      binding.setVariable(50, stateCount);
      if (attendanceLoadingCPV != null) { attendanceLoadingCPV.stopLoading(); }
  }

  private void onStatisticsError(Throwable throwable) throws Exception {
        // On failure stateCount keeps its previous value and nothing is cached for the year.
        Logger.e("未得到考勤数据：" + ExceptionUtils.handException(throwable));
      if (attendanceLoadingCPV != null) { attendanceLoadingCPV.stopLoading(); }
  }

  private void initData() {
        loadUsers();
    }

    /**
     * Requests all members once per view creation, disposed with the activity, to find the one to
     * show in the header.
     */
    private void loadUsers() {
        UserManager.getInstance().getAllUserExVMs()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                .subscribe(new Consumer<List<UserExVM>>() {
                    @Override
                    public void accept(List<UserExVM> userExVMs) throws Exception {
                        markCurrentUser(userExVMs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("未得到成员数据：" + ExceptionUtils.handException(throwable));
                    }
                });
    }

    /**
     * Binds the first member whose id equals AuthBizApi's stored flag, then stops; if none match,
     * nothing is bound.
     */
    private void markCurrentUser(List<UserExVM> userExVMs) throws Exception {
        for (UserExVM userExVM : userExVMs) {
            if (userExVM.getId() == AuthBizApi.getInstance().getStoredFlag()){
                // binding variable id for the current user
                binding.setVariable(51, userExVM);
                return;
            }
        }
    }

  /**
   * Receives clicks from every bound view; a count row with no data or a zero count does nothing.
   */
  public void onClick(View v) {
      switch (v.getId()) {
          case R.id.attendanceYearStatisticsAbsentCiv:
              if (!hasStateCount(stateCount, AttendanceState.ABSENTEESIM)) {
                  break;
              }
              openDetails(AttendanceState.ABSENTEESIM);
              Logger.e("可以跳转....");
              break;
          case R.id.attendanceYearStatisticsAskLeaveCiv:
              if (!hasStateCount(stateCount, AttendanceState.ASK_4_LEAVE)) {
                  break;
              }
              openDetails(AttendanceState.ASK_4_LEAVE);
              Logger.e("可以跳转....");
              break;
          case R.id.attendanceYearStatisticsBiaTripCiv:
              if (!hasStateCount(stateCount, AttendanceState.BIZ_TRIP)) {
                  break;
              }
              openDetails(AttendanceState.BIZ_TRIP);
              Logger.e("可以跳转....");
              break;
          case R.id.attendanceYearStatisticsLackOfCardCiv:
              if (!hasStateCount(stateCount, AttendanceState.LOST_CHECK)) {
                  break;
              }
              openDetails(AttendanceState.LOST_CHECK);
              Logger.e("可以跳转....");
              break;
          case R.id.attendanceYearStatisticsLateCiv:
              if (!hasStateCount(stateCount, AttendanceState.ARRIVE_LATE)) {
                  break;
              }
              openDetails(AttendanceState.ARRIVE_LATE);
              // Unlike the other count rows, this case logs nothing before breaking.
              break;
          case R.id.attendanceYearStatisticsLeaveEarlyCiv:
              if (!hasStateCount(stateCount, AttendanceState.LEAVE_EARLY)) {
                  break;
              }
              openDetails(AttendanceState.LEAVE_EARLY);
              Logger.e("可以跳转....");
              break;
          // The icon and the year text fall through to the same picker.
          case R.id.attendanceYearStatisticsSelectedIv:
          case R.id.attendanceYearStatisticsYearTv:
              yearPicker.show(getChildFragmentManager(), DatePickerDialog.class.getName());
              break;
      }
  }

    /**
     * Sends the month range of selectedYear, not the current year, plus the state to the details
     * screen.
     */
    private void openDetails(AttendanceState state) {
        Intent intent = new Intent(context, AttendanceStatisticsDetailsActivity.class);
        intent.putExtra("intent_attendance_statices_to_details_months", AttendanceHelper.getMonthRangeOfYear(selectedYear));
        intent.putExtra("intent_attendance_statices_to_details_state", state);
        context.startActivity(intent);
    }

    @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the injected fields so a late network callback meets nulls, which the loading view
    // checks guard against.
    ButterKnife.reset(this);
  }

    /**
     * The first entry with a matching state decides: with list [LATE=3, ABSENT=0], LATE gives true
     * and ABSENT gives false; a missing state gives false.
     */
    private boolean hasStateCount(StateCountEntity stateCount, AttendanceState state) {
        if (stateCount == null) {
            return false;
        }

        List<StateCount> list = stateCount.getStateCounts();
        if (list == null || list.size() == 0) {
            return false;
        }

        for (StateCount status : list) {
            if(status.getState() == state){
                return status.getCount() != 0;
            }
        }

        return false;
    }

    /**
     * Creates the map on first use; callers always get the same instance afterwards.
     */
    public static Map<String, StateCountEntity> getStateCache() {
        if (stateCache == null){
            stateCache = new HashMap<>();
        }
        return stateCache;
    }

    /**
     * Returns early when no map exists yet, so clearing never creates one.
     */
    public static void clearStateCache(){
        if (stateCache == null){
            return;
        }
        getStateCache().clear();
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // The year is normalised so it matches the keys that loadStatistics stores under, which
        // also come from selectedYear or currentYear.
        selectedYear = AttendanceHelper.normalizeYear(String.valueOf(year));
        //此年份的数据已经缓存好了，直接取
        stateCount = getStateCache().get(selectedYear);
        if (stateCount == null){
            //没有缓存，需要网络请求
            loadStatistics(selectedYear);
        }else{
            binding.setVariable(50, stateCount);
        }
        // The year label updates at once, even while that year's counts are still loading.
        attendanceYearStatisticsYearTv.setText(selectedYear);
    }
}
