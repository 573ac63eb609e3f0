/*
 * Runs the screen for filing one attendance application, and its layout depends on the action type
 * passed in the intent. One of three sections is inflated from a ViewStub and wired up: leave,
 * missing card or other. Personal leave also gets a replenish switch and its own list. Leave
 * periods live in ApplyTimeAdapter and replenish periods in CompensationTimeAdapter. A change in
 * the leave list recomputes the total hours, which caps how many replenish rows may exist. The
 * user, department, holidays and attendance group load asynchronously into fields that the
 * adapters and the submission read later.
 */
package io.jalnetix.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.approve.adapter.ApplyTimeAdapter;
import io.jalnetix.approve.adapter.CompensationTimeAdapter;
import io.jalnetix.approve.util.ApplyTypeMapper;
import io.jalnetix.approve.helper.LeaveTypePopup;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.approve.view.date.DatePickerDialog;
import io.jalnetix.approve.view.date.DatePickerMode;
import io.jalnetix.approve.view.time.TimePickerDialog;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.ApproveApi;
import io.jalnetix.sdk.api.data.approve.ApplyCompensationTime;
import io.jalnetix.sdk.api.data.approve.ApplyTime;
import io.jalnetix.sdk.dao.attendance.model.WorkdayAndHoliday;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.attendance.model.GroupOfAttendance;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApplyMainActivity extends BaseToolbarActivity implements ApplyTimeAdapter.OnApplyTimeChangeListener {

    /**
     * Delay in milliseconds passed to postDelayed before a list is redrawn after a row removal,
     * used by both the leave and the replenish lists.
     */
    private static final long AFTER_TEMP = 280;

    /**
     * These eight view fields are assigned directly by ApplyMainActivity$$ViewInjector, so they
     * must keep package access.
     */
    ViewStub applyTypeOfLeaveVS;

    ViewStub applyReplenishSBVS;

    ViewStub applyAddCardTypeVS;

    ViewStub applyOtherTypeVS;

    ViewStub applyReplenishVS;

    NestedScrollView parentView;

    CircularProgressButton applyBtn;

    RelativeLayout applyBtnRL;

    /* 通用 */
    private UserEx user;
    /**
     * Filled only after the user and then the community load finish, and sent as-is at submit
     * time.
     */
    private String departmentName;
    private String applyTypeName;
    private AttendanceActionType applyType;
    /**
     * Decides which description getApplyDescribe returns and whether loadUserInfo fetches holidays
     * and the attendance group. It is set only in inflateTypeViews.
     */
    private int applyCategory;//0-请假,1-补卡,2-其他

    /**
     * Cap on replenish rows. It stays 0 until updateDuration first runs, then becomes 1 for zero
     * leave hours, or getMaxCompensationCount of the hours otherwise.
     */
    private int maxItemCount;
    private List<WorkdayAndHoliday> holidays;
    /**
     * Selects the validation path in onClickApplyApprove and makes collectLeaveTimes return the
     * leave rows. The missing-card branch never assigns it, so it stays false there.
     */
    private boolean isLeaveType;//是否是请假类型

    /**
     * One Calendar instance shared by both adapters.
     */
    private Calendar calendar = Calendar.getInstance();

    /* 请假类型 */
    private LeaveTypePopup leaveTypePopup;

    /**
     * Arrives asynchronously. If the replenish adapter already exists it is handed over on
     * arrival, otherwise initReplenishList passes it on later.
     */
    private GroupOfAttendance attendanceGroup;//考勤组

    private CustomerMineFragmentItemView typeItemView;
    private RecyclerView leaveTimeList;
    private ApplyTimeAdapter leaveAdapter;
    private RelativeLayout leaveTimeAddLayout;
    private TextView durationText;
    /**
     * Leave hours from the last updateDuration. The replenish hours must reach at least this value
     * before a submission with replenish switched on.
     */
    private double durationHours;
    private ApplyEditTextView leaveDescribeView;

    /* 补班 */
    private boolean replenishVisible;
    /**
     * Mirrors the switch state. It gates replenish validation and whether any replenish rows or
     * description are submitted.
     */
    private boolean replenishEnabled;
    private SwitchCompat replenishSwitch;
    private RecyclerView replenishTimeList;
    private CompensationTimeAdapter replenishAdapter;
    private RelativeLayout replenishAddLayout;
    private ApplyEditTextView replenishDescribeView;
    private CardView replenishDescribeCard;

    /* 补卡 */
    private ApproveSelectedTimeItemView cardTimeView;
    private CustomerMineFragmentItemView cardTypeItemView;
    private ApplyEditTextView cardDescribeView;
    private CardView workCardView;
    private ApproveSelectedTimeItemView onWorkTimeView;
    private ApproveSelectedTimeItemView offWorkTimeView;

    /* 其他 */
    private ApproveSelectedTimeItemView otherStartTimeView;
    private ApproveSelectedTimeItemView otherEndTimeView;
    private TextView otherDurationText;
    private TextView otherDurationCountText;
    private ApplyEditTextView otherDescribeView;

    /* 补卡时间选择 */
    private List<Long> lostCardDates;
    private ApproveDurationTimePickerDialog lostCardDialog;
    private String lostCardTitle;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.apply_activity);

        // The intent must carry an AttendanceActionType under this key, because the switch in
        // inflateTypeViews cannot handle null.
        applyType = (AttendanceActionType) getIntent().getSerializableExtra("apply_type_key");
        applyTypeName = ApplyTypeMapper.getApplyTypeName(this, applyType, false);

        setToolbarLeftTextView(applyTypeName);

        inflateTypeViews();

        loadUserInfo();
    }

    /**
     * Personal leave inflates the leave section, the replenish switch bar and the replenish
     * section. The other six leave types share the leave-only case, so their replenish fields stay
     * null. ADD_CHECKIN and ADD_CHECKOUT get the missing-card section, and every remaining type
     * gets the generic section. For example, SICK_LEAVE falls through to the shared case, giving
     * category 0 with no replenish views.
     */
    private void inflateTypeViews() {
        switch (applyType) {
            case PERSONAL_LEAVE: //个人假
                applyTypeOfLeaveVS.inflate();
                findLeaveViews();
                applyReplenishSBVS.inflate();
                findReplenishSwitch();
                applyReplenishVS.inflate();
                findReplenishViews();

                isLeaveType = true;
                applyCategory = 0;
                break;
            case SICK_LEAVE://病假
            case ANNUAL_LEAVE:
            case NURSING_LEAVE://陪护假
            case FUNERAL_LEAVE:
            case MERRIAGE_LEAVE:
            case MATERNITY_LEAVE://产假
                applyTypeOfLeaveVS.inflate();
                findLeaveViews();

                isLeaveType = true;
                applyCategory = 0;
                break;
            case ADD_CHECKIN:
            case ADD_CHECKOUT:
                applyAddCardTypeVS.inflate();
                findAddCardViews();

                applyCategory = 1;
                break;
            default://其他
                applyOtherTypeVS.inflate();
                findOtherViews();

                isLeaveType = false;
                applyCategory = 2;
                break;
        }
        // Progress starts at the idle value 0. submitApply sets 50, success sets 100, failure sets
        // -1, and restoreButtonText returns it to 0.
        applyBtn.setIndeterminateProgressMode(true);
        applyBtn.setProgress(0);
    }

    /* 补班 */
    private void hideReplenish() {
        // Unchecking the switch sends false through onReplenishChecked when it was checked, hiding
        // the section and clearing replenishEnabled. The null check covers leave types that never
        // inflated the switch.
        replenishVisible = false;
        replenishEnabled = false;
        if (replenishSwitch != null) {
            replenishSwitch.setChecked(false);
        }
        applyReplenishSBVS.setVisibility(View.GONE);
        applyReplenishVS.setVisibility(View.GONE);
    }

    private void showReplenish() {
        // Only the switch bar is revealed here. The list and description stay hidden until the
        // switch is checked.
        if (replenishVisible) {
            return;
        }
        replenishVisible = true;
        applyReplenishSBVS.setVisibility(View.VISIBLE);
    }

    /* 请假 */
    private void onTypeItemClick(View v) {
        showTypePopup();
    }

    private void bindTypeClick() {
        typeItemView.setOnClickListener(this::onTypeItemClick);
    }

    /**
     * Every selection updates the label and applyType. Only personal leave shows the replenish
     * bar, and each other type hides it and turns replenish off. The popup is built once against
     * parentView, then reset and given a fresh listener on every show.
     */
    private void showTypePopup() {
        LeaveTypePopup.OnLeaveTypeSelectListener typeListener = new LeaveTypePopup.OnLeaveTypeSelectListener() {
            @Override
            public void onPersonalLeaveSelected() {
                showReplenish();
                typeItemView.setRightTv(getString(R.string.apply_popup_view_personal_leave));
                applyType = AttendanceActionType.PERSONAL_LEAVE;
            }

            @Override
            public void onAnnualLeaveSelected() {
                hideReplenish();
                typeItemView.setRightTv(getString(R.string.apply_popup_view_annual_leave));
                applyType = AttendanceActionType.ANNUAL_LEAVE;
            }

            @Override
            public void onSickLeaveSelected() {
                hideReplenish();
                typeItemView.setRightTv(getString(R.string.apply_popup_view_sick_leave));
                applyType = AttendanceActionType.SICK_LEAVE;
            }

            @Override
            public void onMaternityLeaveSelected() {
                hideReplenish();
                typeItemView.setRightTv(getString(R.string.apply_popup_view_maternity_leave));
                applyType = AttendanceActionType.MATERNITY_LEAVE;
            }

            @Override
            public void onNursingLeaveSelected() {
                hideReplenish();
                typeItemView.setRightTv(getString(R.string.apply_popup_view_nursing_leave));
                applyType = AttendanceActionType.NURSING_LEAVE;
            }

            @Override
            public void onFuneralLeaveSelected() {
                hideReplenish();
                typeItemView.setRightTv(getString(R.string.apply_popup_view_funeral_leave));
                applyType = AttendanceActionType.FUNERAL_LEAVE;
            }

            @Override
            public void onMarriageLeaveSelected() {
                hideReplenish();
                typeItemView.setRightTv(getString(R.string.apply_popup_view_marriage_leave));
                applyType = AttendanceActionType.MERRIAGE_LEAVE;
            }
        };
        if (leaveTypePopup == null) {
            leaveTypePopup = new LeaveTypePopup(parentView);
            leaveTypePopup.create().initView();
        }
        leaveTypePopup.reset()
                .setListener(typeListener)
                .apply();
        leaveTypePopup.show();
    }

    private void bindReplenishSwitch() {
        replenishSwitch.setOnCheckedChangeListener(this::onReplenishChecked);
    }

    private void onReplenishChecked(CompoundButton buttonView, boolean isChecked) {
        // Checking builds the list on first use and then shows it. Unchecking only hides the
        // views, so rows entered earlier survive a later re-check.
        if (isChecked) {
            replenishEnabled = true;
            initReplenishList();
            showReplenishSection();
        } else {
            replenishEnabled = false;
            hideReplenishSection();
        }
    }

    private void initReplenishList() {
        // The adapter is created once, on the first check of the switch. Later calls keep the
        // existing rows.
        if (replenishAdapter != null) {
            return;
        }
        ItemDataBinder replenishBinder = new ItemDataBinder<ApplyCompensationTime>() {
            @Override
            public int getLayoutRes(ApplyCompensationTime item) {
                return R.layout.apply_replenish_work_time_frame_item;
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, ApplyCompensationTime item, int position) {
                // Unlike the leave binder, this one also binds the row position.
                binding.setVariable(20, item);
                binding.setVariable(46, position);
            }
        };
        String replenishItemHint = getString(R.string.apply_replenish_during_text);
        replenishAdapter = new CompensationTimeAdapter(replenishBinder, replenishItemHint);
        // Holidays and the attendance group may not have loaded yet. In that case
        // onLeaveDaysLoaded and onAttendanceGroupLoaded forward them when they arrive.
        if (holidays != null) {
            replenishAdapter.setWorkdayAndHolidays(holidays);
        }
        if (attendanceGroup != null) {
            replenishAdapter.setGroupOfAttendance(attendanceGroup);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        replenishTimeList.setLayoutManager(linearLayoutManager);
        replenishAdapter.setDatas(createReplenishItems());
        replenishAdapter.setContext(this);
        replenishAdapter.setCalendar(calendar);
        replenishTimeList.setAdapter(replenishAdapter);
        // Lets the enclosing NestedScrollView scroll the list together with the rest of the form.
        replenishTimeList.setNestedScrollingEnabled(false);

        replenishAdapter.setOnItemDeleteListener(position -> removeReplenishItem(position));

        bindReplenishAdd();
    }

    private void removeReplenishItem(int position) {
        // The row is removed at once, but the redraw and the possible return of the add row wait
        // AFTER_TEMP milliseconds.
        replenishAdapter.removeData(position);

        replenishAddLayout.postDelayed(this::refreshReplenishList, AFTER_TEMP);
    }

    private void refreshReplenishList() {
        replenishAdapter.notifyDataSetChanged();
        // This step can only show the add row, never hide it. For example, with maxItemCount 3 and
        // 2 rows left after a delete, the add row reappears.
        if (replenishAdapter.getItemCount() < maxItemCount) {
            replenishAddLayout.setVisibility(View.VISIBLE);
        }
    }

    public void bindReplenishAdd() {
        if (replenishAdapter == null) {
            return;
        }
        replenishAddLayout.setOnClickListener(this::addReplenishItem);
    }

    private void addReplenishItem(View v) {
        // position is the count before adding, so position + 1 is the new count. For example, with
        // maxItemCount 2 and 1 row, position is 1, 1 + 1 >= 2, and the add row is hidden.
        int position = replenishAdapter.getItemCount();
        replenishAdapter.addData(newReplenishItem(), position);
        replenishAdapter.notifyDataSetChanged();

        if (position + 1 >= maxItemCount) {
            replenishAddLayout.setVisibility(View.GONE);
        }
    }

    private List<ApplyCompensationTime> createReplenishItems() {
        List<ApplyCompensationTime> list = new ArrayList<>();
        list.add(newReplenishItem());
        return list;
    }

    private ApplyCompensationTime newReplenishItem() {
        // A new row starts with zero values until the user picks its time.
        return new ApplyCompensationTime(0, (double) 0);
    }

    private void showReplenishSection() {
        replenishTimeList.setVisibility(View.VISIBLE);
        replenishDescribeCard.setVisibility(View.VISIBLE);

        replenishAddLayout.setVisibility(View.GONE);
        // The add row shows only when at least one row exists and there is room for more. For
        // example, 1 row with maxItemCount 1 (no leave hours yet) keeps it hidden.
        int itemCount = replenishAdapter == null ? 0 : replenishAdapter.getItemCount();
        if (itemCount != 0 && itemCount < maxItemCount) {
            replenishAddLayout.setVisibility(View.VISIBLE);
        } else {
            replenishAddLayout.setVisibility(View.GONE);
        }
    }

    private void hideReplenishSection() {
        replenishTimeList.setVisibility(View.GONE);
        replenishAddLayout.setVisibility(View.GONE);
        replenishDescribeCard.setVisibility(View.GONE);
    }

    /**
     * Must run right after the leave stub is inflated, since these ids only exist then.
     * initLeaveList runs before bindLeaveAdd so that its adapter check finds the adapter.
     */
    private void findLeaveViews() {
        typeItemView = findViewById(R.id.applyTypeItem);
        leaveTimeList = findViewById(R.id.applyLeaveTimeRV);
        leaveTimeAddLayout = findViewById(R.id.applyLeaveTimeAddRL);
        durationText = findViewById(R.id.applyASKDurationTimeTV);
        leaveDescribeView = findViewById(R.id.applyAskDescribeETV);

        bindTypeClick();
        initLeaveList();
        bindLeaveAdd();
    }

    private void findAddCardViews() {
        cardTimeView = findViewById(R.id.applyAddCardASTV);
        cardTypeItemView = findViewById(R.id.applyAddCardCiv);
        cardDescribeView = findViewById(R.id.applyAddCardItemView);
        workCardView = findViewById(R.id.applyWorkCV);
        onWorkTimeView = findViewById(R.id.applyOnWorkASTV);
        offWorkTimeView = findViewById(R.id.applyOffWorkASTV);

        //开始获取补卡时间
        ApproveApi.getRecentLostCardDates()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onLostCardDatesLoaded, ApplyMainActivity::onLostCardDatesError, ApplyMainActivity::onLostCardDatesComplete);

        // Taps on the duration area do nothing until onLostCardDatesLoaded has built
        // lostCardDialog. Taps on the date area do nothing.
        cardTimeView.setOnClickRightTv(new ApproveSelectedTimeItemView.OnClickRightTvListener() {
            @Override
            public void onClickDate() {
            }

            @Override
            public void onClickDuration() {
                if (lostCardDialog == null) {
                    return;
                }
                lostCardDialog.show(getSupportFragmentManager(), ApplyMainActivity.class.getName());
            }
        });
    }

    private void onLostCardDatesLoaded(List<Long> list) throws Exception {
        // Stores the dates and builds the picker. The log line includes how many dates arrived.
        lostCardDates = list;
        showLostCardPicker();
        Logger.e("获取最近两个月的缺卡数据成功：" + list.size());
    }

    private static void onLostCardDatesError(Throwable throwable) throws Exception {
        Logger.e("获取最近两个月的缺卡数据失败：" + throwable.toString());
    }

    private static void onLostCardDatesComplete() throws Exception {
        Logger.e("获取最近两个月的缺卡数据完成。");
    }

    /**
     * Only creates the dialog, and onClickDuration shows it. The dialog is built once, so a later
     * load updates lostCardDates but not an existing dialog's options.
     */
    private void showLostCardPicker() {
        lostCardTitle = getString(R.string.apply_lost_card_date_text);
        if (lostCardDialog == null) {
            lostCardDialog = new ApproveDurationTimePickerDialog();
            lostCardDialog.init(this, lostCardTitle, ApplyTypeMapper.formatLostCardDates(lostCardDates), this::setLostCardDate);
        }
    }

    /**
     * Callback of the picker that shows the chosen date on the card time view.
     */
    private void setLostCardDate(String time) {
        cardTimeView.setRightTv(time);
    }

    private void initLeaveList() {
        // The list starts with one empty leave period. The activity receives duration changes and
        // deletions through OnApplyTimeChangeListener.
        List<ApplyTime> list = new ArrayList<>();
        list.add(newLeaveTime());
        ItemDataBinder leaveBinder = new ItemDataBinder<ApplyTime>() {
            @Override
            public int getLayoutRes(ApplyTime item) {
                return R.layout.apply_type_of_leave_frame_item;
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, ApplyTime item, int position) {
                binding.setVariable(39, item);
            }
        };
        leaveAdapter = new ApplyTimeAdapter(leaveBinder);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        leaveTimeList.setLayoutManager(linearLayoutManager);
        leaveTimeList.setAdapter(leaveAdapter);
        leaveAdapter.setCalendar(calendar);
        leaveAdapter.setDatas(list);
        leaveAdapter.setContext(this);
        leaveAdapter.setOnApplyTimeChangeListener(this);
        leaveTimeList.setNestedScrollingEnabled(false);
    }

    private void bindLeaveAdd() {
        // Without an adapter the add row is hidden. Otherwise each tap appends a period.
        if (leaveAdapter == null) {
            leaveTimeAddLayout.setVisibility(View.GONE);
            return;
        }
        leaveTimeAddLayout.setOnClickListener(this::addLeaveItem);
    }

    private void addLeaveItem(View v) {
        // Unlike the replenish list, leave periods have no upper limit.
        int index = leaveAdapter.getItemCount();
        leaveAdapter.addData(newLeaveTime(), index);
        leaveAdapter.notifyDataSetChanged();
    }

    private ApplyTime newLeaveTime() {
        return new ApplyTime(0, 0);
    }

    private void findReplenishSwitch() {
        // Must run after the switch-bar stub is inflated, so that findViewById can locate the
        // switch.
        replenishSwitch = findViewById(R.id.applyReplenishSB);
        bindReplenishSwitch();
    }

    private void findReplenishViews() {
        replenishTimeList = findViewById(R.id.applyReplenishTimeFrameRV);
        replenishAddLayout = findViewById(R.id.applyReplenishTimeAddRL);
        replenishDescribeView = findViewById(R.id.applyReplenishDescribeETV);
        replenishDescribeCard = findViewById(R.id.applyReplenishDescribeCV);

        // The add row and description card start hidden. showReplenishSection reveals them once
        // the switch is checked.
        replenishAddLayout.setVisibility(View.GONE);
        replenishDescribeCard.setVisibility(View.GONE);
    }

    private void findOtherViews() {
        otherStartTimeView = findViewById(R.id.applyOtherTypeStartTimeASIV);
        otherEndTimeView = findViewById(R.id.applyOtherTypeEndTimeASIV);
        otherDurationText = findViewById(R.id.applyOtherDurationTimeTV);
        otherDurationCountText = findViewById(R.id.applyOtherDurationTimeCountTV);
        otherDescribeView = findViewById(R.id.applyOtherDurationItemView);

        // The label and hint are formatted with the type name resolved in activityCreate.
        otherDurationText.setText(getString(R.string.apply_duration_time, applyTypeName));
        otherDescribeView.setHintText(getString(R.string.apply_describe_text, applyTypeName));

        initOtherDatePickers();
    }

    private void initOtherDatePickers() {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        // A single DatePickerDialog is shared by the start and end views, and each tap replaces
        // its date-set listener after showing it.
        DatePickerDialog datePickerDialog = new DatePickerDialog()
                .configure(2, 1, DatePickerMode.MODE_ALL);
        otherStartTimeView.setOnClickRightTv(new ApproveSelectedTimeItemView.OnClickRightTvListener() {
            @Override
            public void onClickDate() {
                datePickerDialog.show(getSupportFragmentManager(), DatePickerDialog.class.getName());
                datePickerDialog.setOnDateSetListener((year, month, day) -> {

                });
            }

            @Override
            public void onClickDuration() {
            }
        });

        otherEndTimeView.setOnClickRightTv(new ApproveSelectedTimeItemView.OnClickRightTvListener() {
            @Override
            public void onClickDate() {
                datePickerDialog.show(getSupportFragmentManager(), DatePickerDialog.class.getName());
                datePickerDialog.setOnDateSetListener((year, month, day) -> {

                });
            }

            @Override
            public void onClickDuration() {
            }
        });
    }

    @Override
    public void removeLeaveItem(int position) {
        if (leaveAdapter == null) {
            return;
        }
        leaveAdapter.removeData(position);
        updateDuration();
        leaveTimeAddLayout.postDelayed(this::refreshLeaveList, AFTER_TEMP);
    }

    private void refreshLeaveList() {
        leaveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDurationChanged() {
        // Recomputes the hours and maxItemCount, then re-evaluates the replenish add row if that
        // list exists. For example, if the cap drops to 1 while 2 rows exist, the add row hides
        // but no row is removed.
        updateDuration();
        if (replenishAdapter == null) {
            return;
        }
        if (replenishAdapter.getItemCount() < maxItemCount) {
            replenishAddLayout.setVisibility(View.VISIBLE);
        } else {
            replenishAddLayout.setVisibility(View.GONE);
        }
    }

    private void updateDuration() {
        // A result of 0 shows the hint text in the hint colour and allows one replenish row. Any
        // other value shows the hours, and getMaxCompensationCount sets the cap.
        durationHours = ApplyTypeMapper.calculateLeaveHours(leaveAdapter.getItems(), holidays, attendanceGroup, this);
        if (durationHours == 0) {
            durationText.setText(getString(R.string.apply_duration_time_hint));
            durationText.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.apply_duration_time_hint_text_color));
            maxItemCount = 1;
        } else {
            durationText.setText(getString(R.string.create_vote_custom_hour_time, String.valueOf(durationHours)));
            durationText.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.app_hint_text_color));
            maxItemCount = ApplyTypeMapper.getMaxCompensationCount(durationHours);
        }
    }

    public void onClickApplyApprove() {
        // Each check shows its own toast and returns early, so one tap gives at most one message.
        // For leave types the leave description is checked first. Only when replenish is on are
        // the replenish description, duplicate replenish times and hour coverage also checked. For
        // example, 8 leave hours against 6 replenish hours stops with the less-than message.
        if (isLeaveType) {
            if (validateDescribe(leaveDescribeView, getString(R.string.please_input_ask_leave_describe)
                    , getString(R.string.ask_leave_describe_too_long))) {
                return;
            }
            if (replenishEnabled) {
                if (validateDescribe(replenishDescribeView, getString(R.string.please_input_replenish_work_describe)
                        , getString(R.string.replenish_work_describe_too_long))) {
                    return;
                }
                if (ApplyTypeMapper.hasRepeatedTime(replenishAdapter.getItems())) {
                    CustomToast.makeText(this, getString(R.string.replenish_work_time_repeat), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (ApplyTypeMapper.sumCompensationHours(replenishAdapter.getItems()) < durationHours) {
                    CustomToast.makeText(this, getString(R.string.replenish_work_time_less_than_ask_time), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }
            submitApply();
        } else {
            submitApply();
        }
    }

    private void submitApply() {
        // Disables the button and shows progress 50 so that it cannot be pressed again during the
        // call. user and departmentName hold whatever the asynchronous loads have stored by this
        // point.
        applyBtn.setProgress(50);
        applyBtn.setText("");
        applyBtn.setClickable(false);
        ApproveApi.submitApply(user, departmentName, applyType, collectLeaveTimes(), getApplyDescribe(), getReplenishItems(), getReplenishDescribe())
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onSubmitSuccess, this::onSubmitError, this::onSubmitComplete);
    }

    private void onSubmitSuccess(Boolean successful) throws Exception {
        // Shows the completed state, then after 200 milliseconds opens the list screen and closes
        // this one.
        applyBtn.setProgress(100);
        applyBtn.postDelayed(this::navigateToList, 200);
    }

    private void navigateToList() {
        startActivity(new Intent(this, ApplyListActivity.class));
        finish();
    }

    private void onSubmitError(Throwable throwable) throws Exception {
        resetSubmitButton();
    }

    private void onSubmitComplete() throws Exception {
        resetSubmitButton();
    }

    private void resetSubmitButton() {
        // Re-enables the button and shows state -1, then after 600 milliseconds restores state 0
        // and the default text.
        applyBtn.setClickable(true);
        applyBtn.setProgress(-1);
        applyBtn.postDelayed(this::restoreButtonText, 600);
    }

    private void restoreButtonText() {
        applyBtn.setProgress(0);
        applyBtn.setIdleText(getString(R.string.apply_btn_text));
    }

    private List<ApplyTime> collectLeaveTimes() {
        // Types other than leave send an empty list rather than null.
        if (!isLeaveType) {
            return new ArrayList<>();
        }
        return leaveAdapter == null ? new ArrayList<>() : leaveAdapter.getItems();
    }

    private String getReplenishDescribe() {
        // Returns an empty string while replenish is off, so text typed before unchecking the
        // switch is not sent.
        return replenishEnabled ? replenishDescribeView.getApplyETStr() : "";
    }

    public List<ApplyCompensationTime> getReplenishItems() {
        // Returns an empty list unless replenish is on and its adapter exists.
        if (!replenishEnabled || replenishAdapter == null) {
            return new ArrayList<>();
        }
        return replenishAdapter.getItems();
    }

    private boolean validateDescribe(ApplyEditTextView view, String emptyMsg, String longMsg) {
        // Returns true when the input is rejected, either because it has no text according to
        // StringUtils.hasText or because the view flags it as too long. The matching toast is
        // shown first, and callers return on true.
        if (!StringUtils.hasText(view.getApplyETStr())) {
            CustomToast.makeText(this, emptyMsg, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (view.isIs2Long()) {
            CustomToast.makeText(this, longMsg, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void loadUserInfo() {
        // Reads the local user record first and falls back to the remote one only if the local
        // Maybe is empty. The defer delays building the remote call until it is needed. Holidays
        // and the attendance group are fetched only for category 0.
        ApproveApi.getLocalUserEx(ApproveApi.getMyUid())
                .switchIfEmpty(Maybe.defer(ApplyMainActivity::loadUserSource))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onUserLoaded, ApplyMainActivity::onUserError);

        if (applyCategory != 0) {
            return;
        }
        ApproveApi.getWorkdayAndHolidays()
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onLeaveDaysLoaded, ApplyMainActivity::onLeaveDaysError, ApplyMainActivity::onLeaveDaysComplete);

        ApproveApi.getGroupOfAttendance()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onAttendanceGroupLoaded, ApplyMainActivity::onAttendanceGroupError, ApplyMainActivity::onAttendanceGroupComplete);
    }

    private static MaybeSource<UserEx> loadUserSource() throws Exception {
        // Runs only when the local user lookup completes empty.
        return ApproveApi.getRemoteUserEx(ApproveApi.getMyUid());
    }

    private void onUserLoaded(UserEx t) throws Exception {
        // The department lookup is chained here because it needs the loaded user's department.
        user = t;

        ApproveApi.getCommunity(user.getDepartment())
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onCommunityLoaded, ApplyMainActivity::onCommunityError);
    }

    private void onCommunityLoaded(Community community) throws Exception {
        departmentName = community.getName();
    }

    private static void onCommunityError(Throwable throwable) throws Exception {
        Logger.e("查询个人部门失败。");
    }

    private static void onUserError(Throwable throwable) throws Exception {
        Logger.e("查询个人信息失败。");
    }

    private void onLeaveDaysLoaded(List<WorkdayAndHoliday> holidays) throws Exception {
        // Forwards the list to the replenish adapter if one already exists. Otherwise
        // initReplenishList passes the stored list when it builds the adapter.
        this.holidays = holidays;
        if (replenishAdapter != null) {
            replenishAdapter.setWorkdayAndHolidays(holidays);
        }
        Logger.e("查询节假日数据成功：有 " + holidays.size() + " 条数据。");
    }

    private static void onLeaveDaysError(Throwable throwable) throws Exception {
        Logger.e("查询节假日数据失败。");
    }

    private static void onLeaveDaysComplete() throws Exception {
        Logger.e("查询节假日数据完成。");
    }

    private void onAttendanceGroupLoaded(GroupOfAttendance t) throws Exception {
        // Forwards the group to the replenish adapter if one already exists. Otherwise
        // initReplenishList passes the stored value later.
        attendanceGroup = t;
        if (replenishAdapter != null) {
            replenishAdapter.setGroupOfAttendance(t);
        }
        Logger.e("查询考勤组数据成功。");
    }

    private static void onAttendanceGroupError(Throwable throwable) throws Exception {
        Logger.e("查询考勤组数据失败。");
    }

    private static void onAttendanceGroupComplete() throws Exception {
        Logger.e("查询考勤组数据完成。");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside a focused ClearEditText, focus is cleared and the keyboard is
        // hidden 100 milliseconds later. The event always continues to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isOutsideEditText(currentFocus, ev)) {
                currentFocus.postDelayed(() -> hideKeyboardForView(currentFocus), 100);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static void hideKeyboardForView(View currentFocus) {
        currentFocus.clearFocus();
        KeyboardUtil.hideInputMethod(currentFocus);
    }

    private boolean isOutsideEditText(View v, MotionEvent ev) {
        // Non-ClearEditText views, including null, count as not outside. For example, a view at
        // (100,200) sized 300x50 spans x 100–400 and y 200–250. A touch at (150,220) is inside,
        // and one at (150,260) is outside. Points exactly on the edges count as outside because
        // the comparisons are strict.
        if (v != null && (v instanceof ClearEditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    private String getApplyDescribe() {
        // Returns the description view matching applyCategory. Any other value yields an empty
        // string.
        switch (applyCategory) {
            case 0:
                return leaveDescribeView.getApplyETStr();
            case 1:
                return cardDescribeView.getApplyETStr();
            case 2:
                return otherDescribeView.getApplyETStr();
            default:
                return "";
        }
    }
}
