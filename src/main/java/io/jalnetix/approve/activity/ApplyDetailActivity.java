/*
 * Shows one attendance apply and lets the user act on it. activityCreate reads the intent extras,
 * shows a loading page and requests the apply; bindApply then reveals the content and fills the
 * toolbar, applicant, state, time sections, approval flow and agree/reject buttons. Later updates
 * for the same id re-run those binders through onApplyUpdated, while a separate filter for REVOKED
 * arms a touch mask that swaps the page for a revoked message. actionType and actionTypeText are
 * shared state and are refreshed before the binders read them. The toolbar "more" popup leads to a
 * confirm dialog, and then to ApproveApi.revokeApply, which finishes the activity on success.
 */
package io.jalnetix.approve.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.approve.fragment.ApproveProcessFragment;
import io.jalnetix.approve.util.ApplyTypeMapper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.common.datebinding.OnRecyclerViewItemLongClickListener;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.CommListModelShow;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.sdk.api.ApproveApi;
import io.jalnetix.sdk.api.data.approve.ApplyCompensationTime;
import io.jalnetix.sdk.api.data.approve.ApplyTime;
import io.jalnetix.sdk.api.data.approve.ApprovalProgress;
import io.jalnetix.sdk.api.data.approve.ApprovalState;
import io.jalnetix.sdk.api.data.approve.AttendanceApply;
import io.jalnetix.sdk.api.data.approve.UserWithDeptId;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.user.model.User;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.reactivex.Maybe;

import java.util.List;

/**
 * [描述] 申请详情. <br>
 */
public class ApplyDetailActivity extends BaseToolbarActivity {

    /**
     * These view fields are filled by the generated injector in the same package, which is why
     * they are package-private rather than private.
     */
    ViewGroup rootView;
    View maskView;
    AvatarView applyAvatarView;
    TextView applyNameTV;
    TextView applyUserDeptTV;
    ImageView applyStateIV;
    ScrollView scrollView;
    View operationCardView;
    TextView agreeOperationTV;
    TextView rejectOperationTV;

    /**
     * Each ViewStub can be inflated only once, because inflating replaces the stub in its parent;
     * the binders check for a view from the inflated layout before inflating.
     */
    ViewStub askForLeaveTimeStub;
    ViewStub applyDetailViewStub;
    ViewStub applyRepairWorkViewStub;
    ViewGroup processingRootView;
    TextView waitingTimeTV;
    FrameLayout emptyRootView;

    /**
     * Refreshed on every bind and update; setupToolbar and the explain strings in bindStateAndTime
     * read actionTypeText.
     */
    private AttendanceActionType actionType; // 申请类型
    private String actionTypeText; // 申请类型字符串
    private boolean isMyApply; // 是否是我自己的申请
    private boolean needApprove; // 是否需要审批操作
    private PopupWindow revokePopupWindow; // 撤销的popup window
    private DialogPopupView revokeDialog; // 撤销的对话框
    private EmptyView pageStateHelper; // 缺省页帮助类
    private ApproveProcessFragment processFragment; // 审批流程 fragment
    /**
     * Stays null until the first bind. Once it is set, subscribeApplyUpdate returns at once, so
     * the update stream is subscribed only one time.
     */
    private io.reactivex.disposables.Disposable applyUpdateDisposable; // 申请更新的订阅

    /**
     * Set true only by onApplyRevoked; while true, a finger-up on the mask or the activity shows
     * the revoked page.
     */
    private boolean maskShown = false;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.apply_detail_activity);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; this id is used both to fetch the apply and to
        // filter the revoke and update streams.
        int applyId = intent.getIntExtra("apply_id", 0);
        needApprove = intent.getBooleanExtra("apply_need_appprove", false);

        isMyApply = intent.getBooleanExtra("my_apply", false);

        // initLoadingView first puts the loading page into emptyRootView; hideContentViews then
        // hides every other child of rootView, so only the loading page shows until bindApply or
        // onLoadError runs.
        initLoadingView();
        hideContentViews();

        // 获取apply的详情
        ApproveApi.requestApply(applyId).flatMap(
                        applyIds -> ApproveApi.getApply(applyId))
                .compose(CommonRxLifeCycle.schedulers()).subscribe(this::bindApply, this::onLoadError);

        // 监听撤销
        ApproveApi.getApplyUpdates().filter(apply -> applyId == apply.getId()).filter(apply -> apply.getApprovalProgress() == ApprovalProgress.REVOKED).compose(CommonRxLifeCycle.schedulers()).subscribe(this::onApplyRevoked);
    }

    /**
     * 组织数据
     *
     * @param apply {@link AttendanceApply}
     */
    private void bindApply(AttendanceApply apply) throws Exception
    {
        // 显示各个页面元素
        showContentViews();

        // Must be refreshed before setupToolbar and bindStateAndTime, which read actionTypeText.
        actionType = apply.getActionType();
        actionTypeText = ApplyTypeMapper.getActionTypeText(ApplyDetailActivity.this, actionType, false);

        // Clears any mask or error page from an earlier state; bindOperationButtons may hide the
        // operation card again further down.
        maskView.setVisibility(View.GONE);
        emptyRootView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        operationCardView.setVisibility(View.VISIBLE);

        // Restores clicks on the toolbar children that onApplyRevoked turns off.
        for (int i = 0; i < toolbarRL.getChildCount(); i++) {
            toolbarRL.getChildAt(i).setClickable(true);
        }
        setupToolbar(apply);
        // 加载申请人
        loadApplicant(apply);
        // 绑定申请状态和申请时间
        bindStateAndTime(apply);
        // 绑定请假时间
        boolean hasRepairTime = bindRepairTimeList(apply);
        // bindRepairTimeList runs first because its result decides which margins
        // bindAskForLeaveTime zeroes. For example, a PERSONAL_LEAVE apply with compensation
        // entries returns true, so the leave card gets a 20dp bottom margin and the repair label's
        // top margin becomes 0.
        bindAskForLeaveTime(apply, hasRepairTime);
        // 绑定审批等待时间
        bindWaitingTime(apply);
        // 绑定审批流程
        bindProcessFragment(apply);
        // 审批操作
        bindOperationButtons(apply);

        // 订阅申请的更新
        subscribeApplyUpdate(apply);
    }


    /**
     * showLoadError fills emptyRootView with the error, and hideContentViews then hides all other
     * children of rootView, including the mask and scroll view it just set.
     */
    private void onLoadError(Throwable error) throws Exception {

        // 显示加载失败
        showLoadError();
        // 隐藏各种页面元素
        hideContentViews();
    }


    /**
     * Leaves the page content unchanged and arms the mask instead: it sets maskShown, turns off
     * clicks on the toolbar children and shows maskView. The first finger-up on the mask then
     * replaces the page with the revoked message.
     */
    private void onApplyRevoked(AttendanceApply apply) throws Exception {
        maskShown = true;
        maskView.setEnabled(true);
        maskView.setFocusable(true);

        for (int i = 0; i < toolbarRL.getChildCount(); i++) {
            toolbarRL.getChildAt(i).setClickable(false);
            toolbarRL.getChildAt(i).setClickable(false);
        }
        maskView.setVisibility(View.VISIBLE);
        maskView.setOnTouchListener((v, event) -> {
            if (maskShown && event.getAction() == MotionEvent.ACTION_UP) {
                showRevokedState();
            }
            // Returning true consumes every touch on the mask, so views beneath it get none.
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives touches that no view consumed; while the mask is armed, a
        // finger-up here shows the revoked page. It always reports the event as handled.
        if (maskShown && event.getAction() == MotionEvent.ACTION_UP) {
            showRevokedState();
        }
        return true;
    }

    /**
     * Hides every direct child of rootView except emptyRootView; showContentViews below is its
     * mirror and shows them all again.
     */
    private void hideContentViews() {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childView = rootView.getChildAt(i);
            if (childView != emptyRootView) {
                childView.setVisibility(View.GONE);
            }
        }
    }

    private void showContentViews() {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childView = rootView.getChildAt(i);
            if (childView != emptyRootView) {
                childView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化页面加载状态缺省页
     */
    private void initLoadingView() {
        // Creates the page-state helper and adds its view to emptyRootView, so after one call that
        // container holds exactly one child.
        pageStateHelper = new EmptyView(this,
                16, R.color.default_grey_text_color, R.color.wram_text_color);
        View loadingView = pageStateHelper.createView();
        pageStateHelper.showTextAndIcon(R.string.apply_detail_loading, R.drawable.common_defaultpage_1);
        emptyRootView.addView(loadingView);
    }


    private void showLoadError() {
        // Keeps the current helper when emptyRootView still holds just its one view. Otherwise it
        // clears the container and builds a fresh helper, so pageStateHelper is non-null at the
        // showTextAndIcon call below.
        if (pageStateHelper != null && emptyRootView.getChildCount() == 1) {
        }
        else {
            emptyRootView.removeAllViews();
            initLoadingView();
        }

        // The error layout shows the mask and the empty page, and hides the scroll view and the
        // operation card.
        maskView.setVisibility(View.VISIBLE);
        emptyRootView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        operationCardView.setVisibility(View.GONE);

        pageStateHelper.showTextAndIcon(R.string.apply_detail_load_error, R.drawable.common_defaultpage_4);
    }

    /**
     * Uses the same helper reuse rule as showLoadError, shows the revoked text and icon, and then
     * lets the toolbar children take clicks again.
     */
    private void showRevokedState() {
        if (pageStateHelper != null && emptyRootView.getChildCount() == 1) {

        }
        else {
            emptyRootView.removeAllViews();
            initLoadingView();
        }

        maskView.setVisibility(View.VISIBLE);
        emptyRootView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        operationCardView.setVisibility(View.GONE);
        pageStateHelper.showTextAndIcon(R.string.apply_detail_revoke, R.drawable.common_defaultpage_4);

        for (int i = 0; i < toolbarRL.getChildCount(); i++) {
            toolbarRL.getChildAt(i).setClickable(true);
            toolbarRL.getChildAt(i).setClickable(true);
        }
    }


    private void setupToolbar(AttendanceApply apply) {
        setToolbarLeftTextView(actionTypeText);
        // The "more" icon and its revoke popup appear only for the user's own apply that is not
        // COMPLETED and is not a repair type (ADD_CHECKIN or ADD_CHECKOUT). Each bind calls this
        // again with the latest apply.
        if (isMyApply && apply.getApprovalProgress() != ApprovalProgress.COMPLETED
                && apply.getActionType() != AttendanceActionType.ADD_CHECKIN
                && apply.getActionType() != AttendanceActionType.ADD_CHECKOUT) {
            setToolbarFunctionDrawable(R.drawable.nav_icon_more_new);
            setToolbarFunctionClicklistener(v -> onToolbarMoreClick(apply, v));
        }
    }

    private void onToolbarMoreClick(AttendanceApply apply, View v) {
        showRevokePopup(apply);
    }

    private void loadApplicant(AttendanceApply apply) {
        List<UserWithDeptId> userWithDeptIds = apply.getUsers();
        // An empty user list leaves the avatar and name untouched. Only the first user is shown;
        // any extra users are logged.
        if (userWithDeptIds.size() > 0) {

            if (userWithDeptIds.size() > 1) {
                Log.e("jalnetix.io-apply-approve", "apply-detail user size > 1 ; id is " + apply.getId());
            }

            int userId = userWithDeptIds.get(0).getUserId();
            // Reads the cached user first; Maybe.defer makes sure loadUserEx is only started if
            // that cache Maybe completes empty.
            ApproveApi.getUserEx(userId).switchIfEmpty(Maybe.defer(() -> ApproveApi.loadUserEx(userId))).compose(CommonRxLifeCycle.schedulers())
                    .subscribe(this::bindApplicant,
                            error -> Log.e("jalnetix.io-apply-approve", "apply-detail load user failed ; id is " + apply.getId(), error));
        }
    }

    private void bindApplicant(UserEx userEx) throws Exception
    {
        User user = userEx.getOrgUser();

        String name;
        // The value px2Sp gives for 18 is passed to the avatar as its text size in both branches.
        int sp = DensityUtils.px2Sp(MainApplication.getInstance(), 18);

        // Without an org user, the avatar is set up from the user id alone and both the avatar
        // text and the name label are empty.
        if (user != null) {
            io.jalnetix.sdk.dao.dialog.model.Avatar pbAvatar = user.getAvatar();
            // The nick is used when it has text; otherwise the name is used.
            name = StringUtils.hasText(user.getNick()) ? user.getNick() : user.getName();
            AvatarUtils.setSmallImageAvatarView(applyAvatarView, userEx.getUserId(), name, pbAvatar, sp);
        }
        else {
            applyAvatarView.isDrawText(true);
            applyAvatarView.setUserId(userEx.getUserId());
            name = "";
            applyAvatarView.setCenterText(name);
            applyAvatarView.setLeftTvSize(sp);
        }

        applyNameTV.setText(name);

        String communityId = userEx.getDepartment();
        // The user's department value is used as the community id. The department label is filled
        // asynchronously, and a failure is only logged, which leaves the label as it was.
        ApproveApi.getCommunity(communityId).compose(CommonRxLifeCycle.schedulers()).subscribe(this::bindDepartment,
                error -> Log.e("jalnetix.io-apply-approve", "apply-detail load department failed ; id is " + communityId, error));
    }

    private void bindDepartment(Community community) throws Exception
    {
        applyUserDeptTV.setText(community.getName());
    }


    /**
     * 绑定申请状态和申请时间
     *
     * @param apply {@link AttendanceApply}
     */
    private void bindStateAndTime(AttendanceApply apply) {
        // 设置申请状态
        int applyStateResId = 0;
        // Maps STARTED and WAITING to the wait icon. COMPLETED maps to the success icon for ALLOW
        // and the fail icon for REJECT; any other state leaves 0. Any other progress also gives 0.
        switch (apply.getApprovalProgress()) {
            case STARTED:
            case WAITING:
                applyStateResId = R.drawable.auditing_icon_wait;
                break;
            case COMPLETED:
                if (apply.getApprovalState() == ApprovalState.ALLOW) {
                    applyStateResId = R.drawable.auditing_icon_success;
                } else if (apply.getApprovalState() == ApprovalState.REJECT) {
                    applyStateResId = R.drawable.auditing_icon_fail;
                }
                break;
            default:
                applyStateResId = 0;
                break;
        }

        // A 0 result skips setImageResource, so an icon set by an earlier bind stays visible.
        if (applyStateResId != 0) {
            applyStateIV.setImageResource(applyStateResId);
        }

        // 申请时间和说明与其他类型的不一样
        boolean isRepair = apply.getActionType() == AttendanceActionType.ADD_CHECKIN
                || apply.getActionType() == AttendanceActionType.ADD_CHECKOUT;

        List<ApplyTime> applyTimes = apply.getApplyTimes();
        // Falls back to ApplyTime.NULL when there are no times; otherwise only the first entry is
        // used and the rest are logged.
        ApplyTime applyTime = ApplyTime.NULL;
        if (applyTimes.size() > 0) {

            if (applyTimes.size() > 1) {
                Log.e("jalnetix.io-apply-approve", "补卡，applyTime  size > 1 ; id is " + apply.getId());
            }
            applyTime = applyTimes.get(0);
        }

        String explain = apply.getDescription();

        if (isRepair) { // 补卡
            // applyDetailViewStub inflates one of two layouts. The presence of attendanceRecordTV
            // shows that the repair layout is already inflated, so updates reuse it.
            if (findViewById(R.id.attendanceRecordTV) == null) {
                applyDetailViewStub.setLayoutResource(R.layout.apply_detail_apply_type_repair_attendance_content_layout);
                ViewGroup parent = (ViewGroup) applyDetailViewStub.inflate();
            }

            TextView repairTimeTV = (TextView) findViewById(R.id.repairTimeTV);
            TextView attendanceRecordTV = (TextView) findViewById(R.id.attendanceRecordTV);
            TextView explainTV = (TextView) findViewById(R.id.repairExplainTV);
            TextView applyCheckInTimerTV = (TextView) findViewById(R.id.applyCheckInTimerTV);
            TextView applyCheckOutTimerTV = (TextView) findViewById(R.id.applyCheckOutTimerTV);


            long startTime = applyTime.getStartTime();

            // The repair date, like the check-in time below, comes from the start time.
            repairTimeTV.setText(getString(R.string.apply_detail_repair_time, ApplyTypeMapper.formatRepairDate(startTime)));

            explainTV.setText(getString(R.string.apply_detail_explain, actionTypeText, explain));

            // ADD_CHECKIN shows only the check-in row with the start time; ADD_CHECKOUT shows only
            // the check-out row with the end time.
            boolean hasCheckIn = apply.getActionType() == AttendanceActionType.ADD_CHECKIN;
            if (hasCheckIn) {
                applyCheckInTimerTV.setText(getString(R.string.apply_detail_check_in_time, ApplyTypeMapper.formatClockTime(startTime)));
                applyCheckInTimerTV.setVisibility(View.VISIBLE);
            }
            else {
                applyCheckInTimerTV.setVisibility(View.GONE);
            }

            boolean hasCheckOut = apply.getActionType() == AttendanceActionType.ADD_CHECKOUT;
            if (hasCheckOut) {
                long endTime = applyTime.getEndTime();
                applyCheckOutTimerTV.setText(getString(R.string.apply_detail_check_out_time, ApplyTypeMapper.formatClockTime(endTime)));
                applyCheckOutTimerTV.setVisibility(View.VISIBLE);
            }
            else {
                applyCheckOutTimerTV.setVisibility(View.GONE);
            }

            attendanceRecordTV.setOnClickListener(v -> onAttendanceRecordClick(v));

        }
        else { // 请假、出差等外出
            // The presence of applyTypeTV shows that the non-repair layout is already inflated.
            if (findViewById(R.id.applyTypeTV) == null) {
                applyDetailViewStub.setLayoutResource(R.layout.apply_detail_apply_type_other_layout);
                ViewGroup parent = (ViewGroup) applyDetailViewStub.inflate();
            }

            String typeStr = ApplyTypeMapper.getLeaveTypeText(ApplyDetailActivity.this, apply.getActionType());
            // When getLeaveTypeText returns text, the type row is shown and the single start and
            // end rows are hidden, because bindAskForLeaveTime lists those times instead.
            boolean showTypeTV = StringUtils.hasText(typeStr);

            TextView applyTypeTV = (TextView) findViewById(R.id.applyTypeTV);
            TextView startTimeTV = (TextView) findViewById(R.id.applyBeginTimeTV);
            TextView endTimeTV = (TextView) findViewById(R.id.applyEndTimeTV);
            TextView durationTimeTV = (TextView) findViewById(R.id.applyDurationTimerTV);
            TextView explainTV = (TextView) findViewById(R.id.applyExplainTV);

            if (showTypeTV) {
                applyTypeTV.setText(getString(R.string.apply_detail_ask_for_leave_type, typeStr));
                applyTypeTV.setVisibility(View.VISIBLE);

                startTimeTV.setVisibility(View.GONE);
                endTimeTV.setVisibility(View.GONE);
            }
            else {
                applyTypeTV.setVisibility(View.GONE);
            }

            // The start and end texts are set even when their rows are hidden; with no apply times
            // they come from ApplyTime.NULL.
            long startTime = applyTime.getStartTime();
            startTimeTV.setText(ApplyTypeMapper.formatStartTime(ApplyDetailActivity.this, startTime));
            long endTime = applyTime.getEndTime();
            endTimeTV.setText(ApplyTypeMapper.formatEndTime(ApplyDetailActivity.this, endTime));

            // The duration text is derived from the action type and the start and end values.
            durationTimeTV.setText(ApplyTypeMapper.formatDuration(ApplyDetailActivity.this, actionType, startTime, endTime));
            explainTV.setText(getString(R.string.apply_detail_explain, actionTypeText, explain));
        }
    }


    /**
     * 绑定请假时间列表
     *
     * @param apply
     */
    private void bindAskForLeaveTime(AttendanceApply apply, boolean hasRepairTime) {
        // Only types with leave-type text get a time list. Once askForLeaveTimeLayout exists the
        // method returns early, so the list is built once from the apply that was bound first.
        String typeStr = ApplyTypeMapper.getLeaveTypeText(ApplyDetailActivity.this, apply.getActionType());
        if (!StringUtils.hasText(typeStr)) {
            // 其他类型没有列表
            return;
        }

        if (findViewById(R.id.askForLeaveTimeLayout) != null) {
            return;
        }

        if (findViewById(R.id.askForLeaveTimeLayout) == null) {
            askForLeaveTimeStub.setLayoutResource(R.layout.apply_detail_ask_for_leave_time_layout);
        }
        // Inflating swaps the stub for the leave-time layout; the returned parent is searched for
        // the placeholder.
        ViewGroup parent = (ViewGroup) askForLeaveTimeStub.inflate();

        View askForLeaveTimeLayout = parent.findViewById(R.id.askForLeaveTimeLayout);

        // The list is configured through the setupLeaveTimeList callback and fed once by
        // getApplyTimeList, and then it takes the placeholder's place in the layout.
        CommListModelShow list = new CommListModelShow(ApplyDetailActivity.this);
        list.setSpecialRecyclerViewSetting(() -> {
            setupLeaveTimeList(list);
        });
        list.setLoadFirst(() -> getApplyTimeList(apply), true);

        list.replaceSelfWithView(askForLeaveTimeLayout);

        // With a repair list above, the leave card gets a 20dp bottom margin and the repair
        // label's top margin is zeroed. Without one, the approval flow area's top margin is zeroed
        // instead.
        if (hasRepairTime) {
            ViewGroup.MarginLayoutParams approveRepairContentParams = (ViewGroup.MarginLayoutParams) findViewById(
                    R.id.applyRepairLabelTV).getLayoutParams();
            ViewGroup.MarginLayoutParams askForLeaveTimeCardLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.askForLeaveTimeCardView)
                    .getLayoutParams();
            askForLeaveTimeCardLayoutParams.bottomMargin = DensityUtils.dip2px(this, 20);
            approveRepairContentParams.topMargin = 0;
        }
        else {
            ViewGroup.MarginLayoutParams processingRootViewParams = (ViewGroup.MarginLayoutParams) processingRootView
                    .getLayoutParams();
            ViewGroup.MarginLayoutParams askForLeaveTimeCardLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.askForLeaveTimeCardView)
                    .getLayoutParams();
            askForLeaveTimeCardLayoutParams.bottomMargin = DensityUtils.dip2px(this, 20);
            processingRootViewParams.topMargin = 0;
        }
    }


    /**
     * 设置申请时间列表
     *
     * @param list
     */
    private void setupLeaveTimeList(CommListModelShow list){
        // A static list: no pull refresh, no load-more and no empty view.
        list.setCanRefresh(false);
        list.setAutoLoadMore(false);
        list.setCanShowEmptyView(false);

        // Every row uses the same item layout; the click and long-click handlers are passed along
        // with the binder.
        list.setItemBinder(new CommListModelShow.FullItemBinder() {
            @Override
            protected void binderItem(View rootView, Object item, int position) {
                bindApplyTimeItem(rootView, (ApplyTime) item, position);
            }

            @Override public int getLayoutRes(Object item) {
                return getApplyTimeItemLayout((ApplyTime) item);
            }

            /**
             * 请假记录条目
             *
             * @param rootView     根节点
             * @param applyTime    {@link ApplyTime}
             * @param positionInAll 列表数据的序号
             */
            protected void bindApplyTimeItem(View rootView, ApplyTime applyTime,
                    int positionInAll) {
                TextView startDateTV = (TextView) rootView.findViewById(R.id.applyBeginTimeTV);
                TextView endDateTV = (TextView) rootView.findViewById(R.id.applyEndTimeTV);
                TextView explainTV = (TextView) rootView.findViewById(R.id.applyExplainTV);
                View dividerView = rootView.findViewById(R.id.dividerView);
                // Leave rows never show an explanation; the apply's explanation is shown in the
                // detail section instead.
                explainTV.setVisibility(View.GONE);

                long startTime = applyTime.getStartTime();
                startDateTV.setText(ApplyTypeMapper.formatStartTime(ApplyDetailActivity.this, startTime));
                long endTime = applyTime.getEndTime();
                endDateTV.setText(ApplyTypeMapper.formatEndTime(ApplyDetailActivity.this, endTime));

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) endDateTV.getLayoutParams();
                params.bottomMargin = DensityUtils.dip2px(ApplyDetailActivity.this, 0);

                // The last row hides its divider. For example, with 3 items, rows 0 and 1 show a
                // divider and row 2 does not.
                if (positionInAll == (list.getItemCount() - 1)) {
                    dividerView.setVisibility(View.GONE);
                }
                else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 请假时间的布局
             *
             * @param applyTime
             */
            public int getApplyTimeItemLayout(ApplyTime applyTime) {
                return R.layout.apply_detail_repair_work_time_approve_item;
            }

        }, true, (OnItemClickHandler<ApplyTime>) (applyTime -> {
            onApplyTimeClick(applyTime);
        }),
        (OnRecyclerViewItemLongClickListener<ApplyTime>) (applyTime, rootView) -> {
            return onApplyTimeLongClick(applyTime, rootView);
        }
    );
    }


    /**
     * Wraps the apply's current time list in a Maybe that emits once, which the list uses as its
     * first and only load.
     */
    private static Maybe getApplyTimeList(AttendanceApply apply) {
        return Maybe.just(apply.getApplyTimes());
    }


    /**
     * 绑定加班时间列表
     *
     * @param apply
     */
    private boolean bindRepairTimeList(AttendanceApply apply) {
        // Returns false unless the apply is PERSONAL_LEAVE with a non-empty compensation list. It
        // returns true early when the layout is already inflated, so the caller still applies the
        // matching margins.
        if (apply.getActionType() != AttendanceActionType.PERSONAL_LEAVE) {
            return false;
        }

        if (apply.getCompensationTime2() == null || apply.getCompensationTime2().size() <= 0) {
            return false;
        }

        if (findViewById(R.id.repairTimeLayout) != null) {
            return true;
        }

        if (findViewById(R.id.repairTimeLayout) == null) {
            applyRepairWorkViewStub.setLayoutResource(R.layout.apply_detail_apply_type_repair_attendance_time_layout);
        }
        ViewGroup parent = (ViewGroup) applyRepairWorkViewStub.inflate();

        View repairWorkTimeLayout = parent.findViewById(R.id.repairTimeLayout);
        CommListModelShow list = new CommListModelShow(ApplyDetailActivity.this);
        list.setSpecialRecyclerViewSetting(() -> {

            setupRepairTimeList(list, apply);

        });

        list.setLoadFirst(() -> getCompensationTimes(apply), true);
        list.replaceSelfWithView(repairWorkTimeLayout);


        // Gives the repair card a 20dp bottom margin and zeroes the top margin of the approval
        // flow area.
        ViewGroup.MarginLayoutParams processingRootViewParams = (ViewGroup.MarginLayoutParams) processingRootView
                .getLayoutParams();
        ViewGroup.MarginLayoutParams applyRepairContentCardLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.applyRepairContentCardView)
                .getLayoutParams();
        applyRepairContentCardLayoutParams.bottomMargin = DensityUtils.dip2px(this, 20);
        processingRootViewParams.topMargin = 0;
        return true;
    }


    private void setupRepairTimeList(CommListModelShow list, AttendanceApply apply){
        list.setCanRefresh(false);
        list.setAutoLoadMore(false);
        list.setCanShowEmptyView(false);

        list.setItemBinder(new CommListModelShow.FullItemBinder() {

            @Override
            protected void binderItem(View rootView, Object item, int positionInAll) {
                bindCompensationItem(rootView, (ApplyCompensationTime) item, positionInAll);
            }

            @Override public int getLayoutRes(Object item) {
                return getCompensationItemLayout((ApplyCompensationTime) item);
            }

            /**
             * 加班记录条目
             *
             * @param rootView          根节点
             * @param compensationTime2 {@link ApplyCompensationTime}
             * @param positionInAll     列表数据的序号
             */
            protected void bindCompensationItem(View rootView, ApplyCompensationTime compensationTime2, int positionInAll) {
                TextView startTimeTV = (TextView) rootView.findViewById(R.id.applyBeginTimeTV);
                TextView endTimeTV = (TextView) rootView.findViewById(R.id.applyEndTimeTV);
                TextView explainTV = (TextView) rootView.findViewById(R.id.applyExplainTV);
                View dividerView = rootView.findViewById(R.id.dividerView);

                // Each row puts the formatted day in the start slot and the formatted compensation
                // hours in the end slot.
                long day = compensationTime2.getDay();
                startTimeTV.setText(ApplyTypeMapper.formatDay(ApplyDetailActivity.this, day));
                double compensationHour = compensationTime2.getCompensationHour();
                endTimeTV.setText(ApplyTypeMapper.formatHours(ApplyDetailActivity.this, compensationHour));

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) endTimeTV.getLayoutParams();
                // Only the last row shows the compensation detail explanation, with a 12dp bottom
                // margin and no divider. For example, with 2 items, row 0 has no explanation, a 0
                // margin and a divider, while row 1 has the explanation.
                if (positionInAll == (list.getItemCount() - 1)) {
                    String applyRepairTimeExplain = apply.getCompensationDetail();
                    explainTV.setText(
                            getString(R.string.apply_detail_explain, getString(R.string.apply_replenish_text),
                                    applyRepairTimeExplain));
                    explainTV.setVisibility(View.VISIBLE);
                    params.bottomMargin = DensityUtils.dip2px(ApplyDetailActivity.this, 12);
                    dividerView.setVisibility(View.GONE);
                }
                else {
                    explainTV.setVisibility(View.GONE);
                    params.bottomMargin = DensityUtils.dip2px(ApplyDetailActivity.this, 0);
                    dividerView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 加班时间的布局
             *
             * @param compensationTime2
             */
            public int getCompensationItemLayout(ApplyCompensationTime compensationTime2) {
               return R.layout.apply_detail_repair_work_time_approve_item;
            }

        }, true, (OnItemClickHandler<ApplyCompensationTime>) (compensationTime -> {
           onCompensationTimeClick(compensationTime);

            }),
            (OnRecyclerViewItemLongClickListener<ApplyCompensationTime>) (compensationTime, rootView) -> {
                return onCompensationTimeLongClick(compensationTime, rootView);
            }
    );
    }


    /**
     * Emits the compensation list once as the list's first load.
     */
    private static Maybe getCompensationTimes(AttendanceApply apply) {
        return Maybe.just(apply.getCompensationTime2());
    }


    /**
     * 绑定审批等待时间
     *
     * @param apply {@link AttendanceApply}
     */
    private void bindWaitingTime(AttendanceApply apply) {
        // The waiting text is shown only for COMPLETED applies and is formatted from the apply's
        // created time.
        boolean isCompleted = apply.getApprovalProgress() == ApprovalProgress.COMPLETED;
        if (isCompleted) {
            long completedTime = apply.getCreatedTime();
            waitingTimeTV.setText(ApplyTypeMapper.formatWaitingTime(ApplyDetailActivity.this, completedTime));
            waitingTimeTV.setVisibility(View.VISIBLE);
        }
        else {
            waitingTimeTV.setVisibility(View.GONE);
        }
    }

    /**
     * 审批处理流程
     *
     * @param apply {@link AttendanceApply}
     */
    private void bindProcessFragment(AttendanceApply apply) {
        // Adds a new fragment on each call, so this runs only from bindApply; updates call
        // setApply on the existing processFragment instead.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        processFragment = new ApproveProcessFragment();
        processFragment.setApply(apply);
        ft.add(R.id.approveProcessLayout, processFragment);
        ft.commit();
    }


    /**
     * 通过、驳回操作
     *
     * @param apply {@link AttendanceApply}
     */
    private void bindOperationButtons(AttendanceApply apply) {
        // 审批操作
        boolean showOperation = needApprove
                && (apply.getApprovalProgress() == ApprovalProgress.STARTED
                || apply.getApprovalProgress() == ApprovalProgress.WAITING);
        // The agree and reject buttons appear only when the intent asked for approval and the
        // progress is STARTED or WAITING.
        if (showOperation) {
            operationCardView.setVisibility(View.VISIBLE);
            agreeOperationTV.setOnClickListener(v -> {
                onAgreeClick(apply, v);
            });

            rejectOperationTV.setOnClickListener(v -> {
                onRejectClick(apply, v);
            });
        }
        else {
            operationCardView.setVisibility(View.GONE);
        }
    }


    /**
     * Agree and reject both open ApproveOperationActivity with the apply id; only the boolean
     * extra differs, true for agree and false for reject.
     */
    private void onAgreeClick(AttendanceApply apply, View v) {
        Intent intent = new Intent(ApplyDetailActivity.this, ApproveOperationActivity.class);
        intent.putExtra("apply_id", apply.getId());
        intent.putExtra("approval_operation_agree", true);
        startActivity(intent);
    }


    private void onRejectClick(AttendanceApply apply, View v) {
        Intent intent = new Intent(ApplyDetailActivity.this, ApproveOperationActivity.class);
        intent.putExtra("apply_id", apply.getId());
        intent.putExtra("approval_operation_agree", false);
        startActivity(intent);
    }

    /**
     * 订阅申请更新
     *
     * @param apply {@link AttendanceApply}
     */
    private void subscribeApplyUpdate(AttendanceApply apply) {
        // Called after every bind; the first call subscribes and every later call returns here.
        if (applyUpdateDisposable != null) {
            return;
        }
        // Passes on every update for this id, including revoked ones, which activityCreate's
        // stream also handles.
        applyUpdateDisposable = ApproveApi.getApplyUpdates().filter((applyFromList) -> applyFromList.getId() == apply.getId()).compose(CommonRxLifeCycle.schedulers()).subscribe(this::onApplyUpdated);
    }

    /**
     * Runs the same binders as bindApply, but does not show the content views or re-enable the
     * toolbar. The approval flow gets the new apply through setApply, because the fragment is
     * already added.
     */
    private void onApplyUpdated(AttendanceApply apply) throws Exception {
        actionType = apply.getActionType();
        actionTypeText = ApplyTypeMapper.getActionTypeText(ApplyDetailActivity.this, actionType, false);

        // 设置工具条
        setupToolbar(apply);
        // 加载申请人
        loadApplicant(apply);
        // 绑定申请状态和申请时间
        bindStateAndTime(apply);
        // 绑定请假时间
        boolean hasRepairTime = bindRepairTimeList(apply);
        bindAskForLeaveTime(apply, hasRepairTime);

        // 绑定审批等待时间
        bindWaitingTime(apply);
        // 绑定审批流程
        processFragment.setApply(apply);
        // 审批操作
        bindOperationButtons(apply);

        // 订阅
        subscribeApplyUpdate(apply);
    }

    /**
     * 显示撤销对话框
     *
     * @param apply {@link AttendanceApply}
     */
    private void showRevokePopup(AttendanceApply apply) {
        // Dismisses any earlier popup so that only one is shown at a time.
        if (revokePopupWindow != null) {
            revokePopupWindow.dismiss();
            revokePopupWindow = null;
        }

        // Only the top entry of the popup layout is used; the middle line and entry are hidden
        // below.
        View popupView = LayoutInflater.from(this).inflate(R.layout.new_popupwindow_layout, null);
        TextView popupTopTV = ButterKnife.findById(popupView, R.id.popupTopTV);
        View popupMiddleLine = ButterKnife.findById(popupView, R.id.middleLine);
        TextView popupMiddleTV = ButterKnife.findById(popupView, R.id.popupMiddleTV);

        revokePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        revokePopupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupTopTV.setText(getString(R.string.apply_detail_revoke_apply));

        popupMiddleLine.setVisibility(View.GONE);
        popupMiddleTV.setVisibility(View.GONE);

        // 设置popupWindow 坐标
        int screenWidth = ApplyDetailActivity.this.getWindowManager().getDefaultDisplay().getWidth();
        // Measures with UNSPECIFIED to get the popup's natural width before it is shown. For
        // example, with a 1080px screen and a 300px popup, it is shown 765px right of the
        // toolbar's left edge and 40px up.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = popupView.getMeasuredWidth();
        revokePopupWindow.showAsDropDown(getToolbarRL(), screenWidth - popupWidth - 15, -40);

        popupTopTV.setOnClickListener(v -> {
            onRevokeClick(apply, v);
        });
    }

    private void onRevokeClick(AttendanceApply apply, View v) {

        // The popup is dismissed before the confirm dialog is shown.
        this.revokePopupWindow.dismiss();
        showRevokeDialog(apply);
    }

    private void showRevokeDialog(AttendanceApply apply) {
        // The dialog is created once and reused for each later revoke attempt.
        ensureDialog();
        this.revokeDialog.buildDialog(getString(R.string.apply_detail_revoke_apply_hint), "", ApplyDetailActivity.this);
        this.revokeDialog.show(this.getSupportFragmentManager(), ApplyDetailActivity.class.getName());
        // Only the dialog's second button starts the revoke call.
        this.revokeDialog.setOnClickSecondBtnListener(() ->revokeApply(apply));
    }

    private void revokeApply(AttendanceApply apply) {
        // The id is sent as a string. Success finishes the activity; a failure is only logged, and
        // the page stays open.
        ApproveApi.revokeApply(apply.getId() + "").compose(CommonRxLifeCycle.schedulers()).subscribe( this::onRevokeSuccess,
                error -> Log.e("jalnetix.io-apply-approve", "apply-detail revoke failed ; id is " + apply.getId(), error));
    }

    /**
     * Finishes whatever Boolean the revoke call returns.
     */
    private void onRevokeSuccess(Boolean aBoolean) throws Exception {
        // 关闭自己
        this.finish();
    }

    private void ensureDialog() {
        if (this.revokeDialog == null) {
            this.revokeDialog = new DialogPopupView();
        }
    }


    private static void onAttendanceRecordClick(View v) {

    }


    private static void onCompensationTimeClick(ApplyCompensationTime compensationTime) {

    }

    private static void onApplyTimeClick(ApplyTime applyTime){

    }

    private static boolean onApplyTimeLongClick(ApplyTime applyTime, View rootView) {
        return true;
    }

    private static boolean onCompensationTimeLongClick(ApplyCompensationTime compensationTime, View rootView) {
        return true;
    }


}
