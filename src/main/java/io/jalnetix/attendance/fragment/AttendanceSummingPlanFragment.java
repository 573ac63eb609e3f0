/*
 * Shows a bottom input panel where the user writes either a daily plan or a daily summary, checks
 * its length and submits it through AttendanceBiz, then reports outcomes to a PlanInputCallback.
 * The host picks the mode with updateState, which also replays the slide-in animation once the
 * view exists. A global layout listener on the backdrop compares the window's visible frame with
 * the root height to detect the soft keyboard, and lifts the panel by the recorded keyboard
 * height. canCommit and commitDisposable allow one submission at a time, and the button's progress
 * value shows whether it is idle, pending, done or failed.
 */
package io.jalnetix.attendance.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.attendance.AttendanceBiz;
import io.jalnetix.sdk.core.log.Logger2;
import io.reactivex.disposables.Disposable;

public class AttendanceSummingPlanFragment extends BaseFragment {

    /**
     * The view fields are package-private so the generated injector can assign them.
     */
    ImageView checkInPlanIV;
    ApplyEditTextView editSummingOrPlanAETV;
    CardView editSummingOrPlanCV;
    CircularProgressButton commitPlanOrSummingBtn;
    RelativeLayout inputReplyRL;
    FrameLayout mongoliaFL;
    TextView commitLaterTV;
    /**
     * Cleared when a request starts and set again only after the 500 ms reset that follows success
     * or failure, or when the view is destroyed mid-request, so taps in between are ignored.
     */
    private boolean canCommit = true;
    private boolean isPlan;
    private Context context;
    /**
     * Shows checkInPlanIV when true; like isPlan and commitLaterHidden, it can be set before the
     * view exists and is applied in onViewCreated.
     */
    private boolean checkIn;
    private boolean commitLaterHidden = false;
    private AnimatorSet animatorSet;  //动画
    private int keyboardHeight;
    private int displayHeight;
    /**
     * Last handled keyboard state, 16 for shown and 18 for hidden; it starts at 0, so the first
     * handleKeyboardChange call always applies a margin.
     */
    private int keyboardState;
    private RelativeLayout.LayoutParams inputReplyLayoutParams;
    /**
     * Kept in a final field so the listener instance that was added is the same one passed when
     * removing it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = this::onGlobalLayoutChanged;
    private Disposable commitDisposable;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attendance_sum_plan_edit_fragment, container, false);
        context = getContext();
        inject(view);
        // Display height is the start offset of the entry animation, so the panel slides up from a
        // full screen below its place.
        displayHeight = DensityUtils.getDisplayHeight(context);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupCommitButton has to run before playEntryAnimation, which uses the animator set it
        // creates.
        setupCommitButton();
        updateVisibility();
        mongoliaFL.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        playEntryAnimation();
    }

    @Override
    public void onDestroyView() {
        // The view is already off the window here, so the listener is removed from the window's
        // observer.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        // A disposed request never reaches its success or failure handler, so canCommit is
        // restored here rather than by the 500 ms resets.
        if (commitDisposable != null && !commitDisposable.isDisposed()) {
            commitDisposable.dispose();
            canCommit = true;
        }
        super.onDestroyView();
    }

    private void onGlobalLayoutChanged() {
        // Cached for updateKeyboardMargin, which changes only their bottom margin.
        inputReplyLayoutParams = (RelativeLayout.LayoutParams) inputReplyRL.getLayoutParams();
        keyboardHeight = PreferenceUtils.getRecordKeyboardHeight();
        Rect r = new Rect();
        mongoliaFL.getWindowVisibleDisplayFrame(r);
        int screenHeight = mongoliaFL.getRootView().getHeight();
        // Height hidden below the visible frame. With a 1920-pixel root and a visible bottom of
        // 1120 the difference is 800, above 200, so the keyboard counts as shown (16). With the
        // bottom at 1920 the difference is 0, which counts as hidden (18).
        int heightDifference = screenHeight - r.bottom;
        if (heightDifference <= 200) {
            handleKeyboardChange(18);
        } else {
            handleKeyboardChange(16);
        }
    }

    private void setupCommitButton() {
        commitPlanOrSummingBtn.setIndeterminateProgressMode(true);
        // Progress encodes the button's look: 0 when idle, 50 while a request runs, 100 after
        // success and -1 after failure, as the handlers below set it.
        commitPlanOrSummingBtn.setProgress(0);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);  //显示动画
    }

    public interface PlanInputCallback {
        void onSummingLater();
        void onPanelDismissed();
        void onSummingDismissed();
    }

    public void updateState(boolean isPlan, boolean checkIn, boolean commitLaterHidden) {
        // Text is cleared only when the mode really flips and the view exists, so text typed for
        // one mode does not carry into the other.
        if (this.isPlan != isPlan && mongoliaFL != null) {
            editSummingOrPlanAETV.setText("");
        }
        this.isPlan = isPlan;
        this.commitLaterHidden = commitLaterHidden;
        this.checkIn = checkIn;
        // Without a view, only the flags are stored; onViewCreated later applies them through
        // updateVisibility and playEntryAnimation.
        if (mongoliaFL == null) return;
        updateVisibility();
        playEntryAnimation();
    }

    private void updateVisibility() {
        if (checkIn) {
            checkInPlanIV.setVisibility(View.VISIBLE);
        } else {
            checkInPlanIV.setVisibility(View.GONE);
        }
        if (!commitLaterHidden) {
            commitLaterTV.setVisibility(View.VISIBLE);
        } else {
            commitLaterTV.setVisibility(View.GONE);
        }
    }

    private void playEntryAnimation() {
        inputReplyRL.setVisibility(View.VISIBLE);
        updateHintTexts();
        // Each call adds a fresh pair of animators to the same set, fading alpha from 0 to 1 and
        // moving translationY from displayHeight to 0 over the 250 ms set earlier.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(inputReplyRL, "alpha", 0, 1),
                ObjectAnimator.ofFloat(inputReplyRL, "translationY", displayHeight, 0)
        );
        animatorSet.start();
    }

    private void handleKeyboardChange(int newState) {
        // Repeated reports of the same state are ignored, since the layout listener fires on every
        // layout pass.
        if (keyboardState == newState) {
            return;
        }
        switch (newState) {
            case 16:  //弹起软键盘
                Logger2.info("AttendanceSummingPlanFragment", "显示软键盘");
                updateKeyboardMargin(true);
                break;
            case 18: //隐藏软键盘
                Logger2.info("AttendanceSummingPlanFragment", "隐藏软键盘");
                updateKeyboardMargin(false);
                break;
        }
        // A value other than 16 or 18 is recorded without touching the margin.
        keyboardState = newState;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commitLaterTV:
                // Hiding the keyboard and forcing state 18 drops the panel's bottom margin at
                // once, without waiting for the next layout pass.
                KeyboardUtil.hideInputMethod(editSummingOrPlanAETV);
                handleKeyboardChange(18);
                // In plan mode, commit-later acts like a backdrop tap; in summary mode it reports
                // onSummingLater.
                if (isPlan) {
                    Logger2.info("AttendanceSummingPlanFragment", "稍后提交计划，回调蒙层点击方法。");
                    if (callback != null) {
                        callback.onPanelDismissed();
                    }
                    return;
                }
                Logger2.info("AttendanceSummingPlanFragment", "稍后提交总结，回调提交按钮方法");
                if (callback != null) {
                    callback.onSummingLater();
                }
                break;
            case R.id.commitPlanOrSummingBtn:
                // Ignores taps while a request is pending or its result is still on show.
                if (!canCommit) return;
                String planSumStr = editSummingOrPlanAETV.getApplyETStr();
                if (isPlan) {
                    // The too-long flag from the input view is checked first, then a length below
                    // 4 as measured by StringUtils.calculaStrLength; either case shows a toast and
                    // leaves canCommit unchanged.
                    if (editSummingOrPlanAETV.isIs2Long()) {
                        CustomToast.makeText(context, getString(R.string.attendance_plan_2_long_toast_text), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtils.calculaStrLength(planSumStr) < 4) {
                        CustomToast.makeText(context, getString(R.string.attendance_plan_2_short_toast_text), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Logger2.info("AttendanceSummingPlanFragment", "提交计划。");
                    canCommit = false;
                    commitPlanOrSummingBtn.setProgress(50);
                    // The subscription is kept so onDestroyView can dispose a pending request;
                    // CommonRxLifeCycle.schedulers sets the threads on which the view-touching
                    // handlers run.
                    commitDisposable = AttendanceBiz.getInstance().submitDailyPlan(planSumStr)
                            .compose(CommonRxLifeCycle.schedulers())
                            .subscribe(this::onPlanCommitSuccess, this::onPlanCommitFailure);
                } else {
                    if (editSummingOrPlanAETV.isIs2Long()) {
                        CustomToast.makeText(context, getString(R.string.attendance_summing_2_long_toast_text), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtils.calculaStrLength(editSummingOrPlanAETV.getApplyETStr()) < 4) {
                        CustomToast.makeText(context, getString(R.string.attendance_summing_2_short_toast_text), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Logger2.info("AttendanceSummingPlanFragment", "提交总结。");
                    canCommit = false;
                    commitPlanOrSummingBtn.setProgress(50);
                    commitDisposable = AttendanceBiz.getInstance().submitDailySummary(planSumStr)
                            .compose(CommonRxLifeCycle.schedulers())
                            .subscribe(this::onSummingCommitSuccess, this::onSummingCommitFailure);
                }
                break;
            case R.id.mongoliaFL:
                KeyboardUtil.hideInputMethod(editSummingOrPlanAETV);
                handleKeyboardChange(18);
                if (callback != null) {
                    callback.onPanelDismissed();
                    // Reports onPanelDismissed whenever a callback is set and, for a summary,
                    // onSummingDismissed after it.
                    if (!isPlan) {
                        callback.onSummingDismissed();
                    }
                }
                break;
        }
    }


    private void onPlanCommitSuccess(Boolean aBoolean) throws Exception {
        Logger2.info("AttendanceSummingPlanFragment", "计划提交成功。");
        commitPlanOrSummingBtn.setProgress(100);
        // Shows progress 100 for 500 ms, then resetPlanForm clears the input and re-enables
        // committing.
        commitPlanOrSummingBtn.postDelayed(this::resetPlanForm, 500);
    }

    /**
     * Reports onSummingLater to the host after a plan as well, then hides the keyboard and drops
     * the panel margin.
     */
    private void resetPlanForm() {
        commitPlanOrSummingBtn.setProgress(0);
        canCommit = true;
        editSummingOrPlanAETV.setText("");
        if (callback != null) {
            callback.onSummingLater();
        }
        KeyboardUtil.hideInputMethod(editSummingOrPlanAETV);
        handleKeyboardChange(18);
    }

    private void onPlanCommitFailure(Throwable throwable) throws Exception {
        Logger2.info("AttendanceSummingPlanFragment", "计划提交失败：" + throwable.toString());
        commitPlanOrSummingBtn.setProgress(-1);
        // Shows progress -1 for 500 ms; resetPlanButton then re-enables the button but keeps the
        // typed text for a retry.
        commitPlanOrSummingBtn.postDelayed(this::resetPlanButton, 500);
    }

    private void resetPlanButton() {
        canCommit = true;
        commitPlanOrSummingBtn.setProgress(0);
    }


    private void onSummingCommitSuccess(Boolean aBoolean) throws Exception {
        Logger2.info("AttendanceSummingPlanFragment", "总结提交成功。");
        commitPlanOrSummingBtn.setProgress(100);
        commitPlanOrSummingBtn.postDelayed(this::resetSummingForm, 500);
    }

    private void resetSummingForm() {
        commitPlanOrSummingBtn.setProgress(0);
        canCommit = true;
        editSummingOrPlanAETV.setText("");
        if (callback != null) {
            callback.onSummingLater();
        }
        KeyboardUtil.hideInputMethod(editSummingOrPlanAETV);
        handleKeyboardChange(18);
    }

    private void onSummingCommitFailure(Throwable throwable) throws Exception {
        Logger2.info("AttendanceSummingPlanFragment", "总结提交失败：" + throwable.toString());
        // Mirrors the plan failure path: the text stays, and only the button is reset after 500
        // ms.
        commitPlanOrSummingBtn.setProgress(-1);
        commitPlanOrSummingBtn.postDelayed(this::resetSummingButton, 500);
    }

    private void resetSummingButton() {
        canCommit = true;
        commitPlanOrSummingBtn.setProgress(0);
    }


    /**
     * Null until setCallback is called; every notification checks for null, so the panel still
     * works without a host listener.
     */
    private PlanInputCallback callback;

    public void setCallback(PlanInputCallback callback) {
        this.callback = callback;
    }

    private void updateKeyboardMargin(boolean extraMargin) {
        // Only the bottom margin varies: it is the keyboard height recorded in preferences when
        // shown and 0 when hidden. Left, top and right are always set to 0.
        inputReplyLayoutParams.setMargins(0, 0, 0, (extraMargin ? keyboardHeight : 0));
        inputReplyRL.setLayoutParams(inputReplyLayoutParams);
    }

    private void updateHintTexts() {
        // Hints follow isPlan, so updateState stores the mode before playEntryAnimation calls
        // this.
        if (isPlan) {
            editSummingOrPlanAETV.setHintText(context.getString(R.string.attendance_today_plan));
            editSummingOrPlanAETV.setInputHintText(context.getString(R.string.attendance_today_plan_hint_text));
        } else {
            editSummingOrPlanAETV.setHintText(context.getString(R.string.attendance_today_summing));
            editSummingOrPlanAETV.setInputHintText(context.getString(R.string.attendance_today_summing_hint_text));
        }
    }
}
