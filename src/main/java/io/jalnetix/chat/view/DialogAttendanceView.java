/*
 * Shows a banner that fades and slides down from above with a live clock and a one-tap check-in or
 * check-out button, reflects the in-progress, success or failure stage passed to
 * setAttendanceStage, then slides back up. Callers start it with showAttendanceView (check-in,
 * which also taps itself after one second) or showCheckOutAttendanceView. Clicks, auto-clicks and
 * the check-in timeout go out through AttendanceCallBack. A java.util.Timer ticks each second on a
 * background thread and hops to the UI thread to refresh the clock or, past the check-in cutoff,
 * fire the timeout and hide. pauseTimer and clearTimeText are shared between the stage methods and
 * that tick, and currentType tells the show/hide animation's end listener what to do.
 */
package io.jalnetix.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;
import io.jalnetix.attendance.callback.AttendanceStagesListener;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.core.log.Logger2;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>快速打卡对话框</p>
 */
public class DialogAttendanceView extends RelativeLayout {
    private static final String TAG = "DialogAttendanceView";

    private Context context;
    private LayoutInflater layoutInflater;
    private DialogAttendanceView rootView;

    //打卡部分
    TextView dialogAttendanceDateTV;
    TextView dialogAttendanceTimeTV;
    TextView dialogAttendanceBtn;
    CircularProgressView dialogAttendanceCPV;
    private AnimatorSet animatorSet;
    /**
     * Slide distance in pixels: the banner moves between translationY -viewHeight (hidden above)
     * and 0.
     */
    private int viewHeight;
    /**
     * Type of the animation last started on animatorSet (ANI_TYPE_*); read by its end listener
     * when that animation finishes.
     */
    private int currentType;
    /**
     * SHOW_TYPE_CHECK_IN or SHOW_TYPE_CHECK_OUT; it stays 0 until a show method runs, so before
     * then there is no timeout and clicks report isCheckIn false.
     */
    private int currentCheckType;
    /**
     * Separate set for the result icon's pop-in, so it never replaces the banner's show/hide
     * animation.
     */
    private AnimatorSet attendanceAnimatorSet;

    private ColorStateList normalCSL;
    private ColorStateList errorCSL;
    private static final int NORMAL_COLOR = R.color.default_green_color;
    private static final int FAIL_COLOR = R.color.default_orange_color;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Cutoff in epoch milliseconds, computed once in init from hour MAX_SHOW_VIEW_HOUR_TIME; past
     * it the check-in banner times out.
     */
    private long maxCheckInShowViewTime;
    /**
     * When true the tick never writes the clock; set by the success and fail stages and by
     * setPauseTimer, cleared by showInitAttendanceState.
     */
    private boolean pauseTimer;
    /**
     * When true the tick blanks any text left in the time view, so the result drawable shows
     * without digits over it.
     */
    private boolean clearTimeText;

    public static final int MAX_SHOW_VIEW_HOUR_TIME = 9;

    public interface AttendanceCallBack {
        void onAttendanceClick(boolean isCheckIn);
        void onAttendanceAutoClick();
        void onAttendanceTimeout();
    }

    public void setCallBack(AttendanceCallBack callBack) {
        this.clickAttendanceBtn = callBack;
    }

    private AttendanceCallBack clickAttendanceBtn;

    private AttendanceStagesListener attendanceStagePersenter;

    public DialogAttendanceView(Context context) {
        this(context, null);
    }

    public DialogAttendanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogAttendanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        init();
        initAniSet();
    }

    private void init() {
        // inflate with a root attaches the layout to this view and returns the root, so the cast
        // holds and rootView is this.
        rootView = (DialogAttendanceView) layoutInflater.inflate(R.layout.dialog_attendance_item,
                this);
        ButterKnife.inject(this);

        // Button background tints: the error tint is applied on failure, and the normal tint is
        // restored by showInitAttendanceState.
        errorCSL = dialogAttendanceBtn.getContext().getResources().getColorStateList(FAIL_COLOR);
        normalCSL = dialogAttendanceBtn.getContext().getResources().getColorStateList(NORMAL_COLOR);

        // 设置时间
        String content = DatetimeUtils.format(new Date(System.currentTimeMillis()),"yyyy-MM-dd EEEE");
        dialogAttendanceDateTV.setText(content);

        maxCheckInShowViewTime = AttendanceHelper.getTimeOfDayMillis(MAX_SHOW_VIEW_HOUR_TIME);

        // The one-second tick starts here, before any show method is called.
        initTimerTask();

        //设置任务回调（1：打卡中，2：打卡成功，3：打卡失败）
        attendanceStagePersenter = stage -> {
            switch(stage) {
                case 1:
                    showAttendanceIngState();
                    break;
                case 2:
                    showAttendanceSuccessState();
                    break;
                case 3:
                    showAttendanceFailState();
                    break;
            }
        };

    }

    public static final int ANI_DURATION_TIME = 250;
    public static final int ANI_TYPE_SHOW = 1;
    public static final int ANI_TYPE_HINT = 2;
    public static final int ANI_TYPE_ATTENDANCE = 3;
    private void initAniSet() {
        viewHeight = (int) context.getResources().getDimension(R.dimen.eighty_four_dp);
        animatorSet = new AnimatorSet();
        attendanceAnimatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger2.info(TAG, "onAnimationStart...");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger2.info(TAG, "onAnimationEnd: 当前动画类型为 currentType = "
                    + currentType);
                // Show and attendance animations end with no action; only a finished hide stops
                // the timer and takes the view out of layout.
                switch (currentType) {
                    case ANI_TYPE_SHOW:
                        break;
                    case ANI_TYPE_HINT:
                        // Stopping here lets the next show method's initTimerTask build a new
                        // Timer, since a cancelled Timer cannot schedule again.
                        stopTimer();
                        rootView.setVisibility(GONE);
                        break;
                    case ANI_TYPE_ATTENDANCE:
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger2.info(TAG, "onAnimationCancel...");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Logger2.info(TAG, "onAnimationRepeat...");
            }
        });

        animatorSet.setDuration(ANI_DURATION_TIME);
        attendanceAnimatorSet.setDuration(ANI_DURATION_TIME);
    }

    /**
     * 进行打卡
     */
    private void showAttendanceIngState() {
        dialogAttendanceBtn.setText("");
        dialogAttendanceCPV.setVisibility(VISIBLE);
    }

    /**
     * 打卡成功，显示动画，展示时间结果，并延时隐藏视图。
     */
    private void showAttendanceSuccessState() {
        dialogAttendanceDateTV.setTextColor(ContextCompat.getColor(context, NORMAL_COLOR));
        showAttendedAni();
        // Pauses the clock, and has the next tick blank the time view, which now carries the
        // success drawable.
        pauseTimer = true;
        clearTimeText = true;
        // Unlike the plain date line, the success text includes the hour and minute of the
        // check-in.
        String content = DatetimeUtils.format(new Date(System.currentTimeMillis()),"yyyy-MM-dd HH:mm EEEE");
        dialogAttendanceDateTV.setText(content);
        dialogAttendanceBtn.setVisibility(GONE);
        dialogAttendanceCPV.setVisibility(GONE);
        dialogAttendanceTimeTV.setText("");
        dialogAttendanceTimeTV.setBackgroundResource(R.drawable.attendance_success);

        // The banner hides 5000 ms later; the hide animation's end listener then stops the timer.
        dialogAttendanceTimeTV.postDelayed(() -> {
            hintAttendanceView();
            Logger2.info(TAG, "打卡成功后，隐藏打卡视图。");
        }, 5000);
    }

    /**
     * 打卡失败，展示快速打卡的按钮，提示打卡失败。
     */
    private void showAttendanceFailState() {
        // The button stays visible with failure text and the error tint, so tapping it runs
        // onViewClicked again as a retry.
        pauseTimer = true;
        clearTimeText = true;
        dialogAttendanceBtn.setText(context.getString(R.string.dialog_attendance_check_in_fail_text));
        dialogAttendanceDateTV.setTextColor(ContextCompat.getColor(context, FAIL_COLOR));

        String content = DatetimeUtils.format(new Date(System.currentTimeMillis()),"yyyy-MM-dd EEEE");
        dialogAttendanceDateTV.setText(content);

        dialogAttendanceBtn.setBackgroundTintList(errorCSL);
        showAttendedAni();
        dialogAttendanceCPV.setVisibility(GONE);
        dialogAttendanceTimeTV.setText("");
        dialogAttendanceTimeTV.setBackgroundResource(R.drawable.attendance_fail);
    }

    /**
     * Undoes the flags and visuals left by a previous success or failure, so both show methods
     * start from the same state.
     */
    private void showInitAttendanceState() {
        pauseTimer = false;
        clearTimeText = false;
        // Resource 0 removes the success or fail drawable from the time view.
        dialogAttendanceTimeTV.setBackgroundResource(0);
        dialogAttendanceDateTV.setTextColor(ContextCompat.getColor(context, NORMAL_COLOR));

        // 设置时间
        String content = DatetimeUtils.format(new Date(System.currentTimeMillis()),"yyyy-MM-dd EEEE");
        dialogAttendanceDateTV.setText(content);
        dialogAttendanceBtn.setBackgroundTintList(normalCSL);
        dialogAttendanceBtn.setVisibility(VISIBLE);
        dialogAttendanceCPV.setVisibility(GONE);
    }

    private void initTimerTask() {
        // The guard keeps repeated show calls from starting a second timer while one runs;
        // stopTimer nulls timerTask so a later call can create a new one.
        if (timerTask != null) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's background thread, so views are touched only through
                // runOnUiThread.
                if (dialogAttendanceTimeTV == null) {
                    Logger2.error(TAG, "计时器中，竟然 dialogAttendanceTimeTV == null ");
                    return;
                }
                if (pauseTimer) {
                    // Posts only when text remains, so once the field is blank a paused tick does
                    // nothing.
                    if (clearTimeText && StringUtils.hasText(dialogAttendanceTimeTV.getText().toString())
                        && context instanceof Activity) {
                        ((Activity) context).runOnUiThread(this::resetTimeText);
                    }
                    return;
                }
                // If the context is not an Activity, ticks never reach the UI, so neither the
                // clock nor the timeout runs.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(this::updateCheckTime);
                }
            }

            private void resetTimeText() {
                dialogAttendanceTimeTV.setText("");
            }

            // Example: a check-in banner still up after the cutoff fires onAttendanceTimeout and
            // then hides. A check-out banner never times out.
            private void updateCheckTime() {
                // 仅仅上班打卡界面，有超时时间
                if (currentCheckType == SHOW_TYPE_CHECK_IN && System.currentTimeMillis() > maxCheckInShowViewTime) {
                    if (clickAttendanceBtn != null) {
                        clickAttendanceBtn.onAttendanceTimeout();
                    }
                    hintAttendanceView();
                    return;
                }
                // clearTimeText can be true while pauseTimer is false (setPauseTimer(false) after
                // a result), and then the result view is kept free of clock text.
                if (clearTimeText) {
                    return;
                }
                dialogAttendanceTimeTV.setText(DatetimeUtils.format(new Date(System.currentTimeMillis()),"HH:mm:ss"));
            }
        };

        // Delay 0 and period 1000 ms: the first tick runs at once, then once a second.
        timer.schedule(timerTask, 0, 1000);
    }

    public void setAttendanceStage(int stage) {
        attendanceStagePersenter.attendanceStages(stage);
    }

    /**
     * Does nothing without a callback. Otherwise it reports whether this is the check-in banner
     * and switches to the in-progress spinner.
     */
    public void onViewClicked() {
        if (clickAttendanceBtn != null) {
            clickAttendanceBtn.onAttendanceClick(currentCheckType == SHOW_TYPE_CHECK_IN);
            setAttendanceStage(1);
            dialogAttendanceBtn.setText("");
            dialogAttendanceCPV.setVisibility(VISIBLE);
        }
    }

    /**
     * Values compared only against currentCheckType.
     */
    public static final int SHOW_TYPE_CHECK_IN = 17;
    public static final int SHOW_TYPE_CHECK_OUT = 18;

    /**
     * Check-in entry point: it resets state, restarts the timer if a hide stopped it, slides in
     * over 250 ms, and one second later simulates a tap.
     */
    public void showAttendanceView() {
        showInitAttendanceState();
        rootView.setBackgroundResource(R.drawable.dialog_check_in_bg);
        dialogAttendanceBtn.setText(context.getString(R.string.dialog_attendance_check_in_text));
        initTimerTask();
        currentType = ANI_TYPE_SHOW;
        currentCheckType = SHOW_TYPE_CHECK_IN;
        // Runs after currentType is set. resetAniSet removes the old set's listeners before
        // cancelling it, so the cancel cannot fire the end handler with the new type.
        resetAniSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", new float[] { 0.0F, 1.0F }),
            ObjectAnimator.ofFloat(this, "translationY", new float[] { -viewHeight, 0.0F }));
        animatorSet.start();

        rootView.setVisibility(VISIBLE);
        Logger2.info(TAG,"showAttendanceView 显示快捷上班打卡。");

        // Unlike onViewClicked, this simulated tap enters stage 1 whether or not a callback is
        // set.
        rootView.postDelayed(() -> {
            Logger2.info(TAG,"模拟点击上班打卡按钮。");
            if (clickAttendanceBtn != null) {
                clickAttendanceBtn.onAttendanceAutoClick();
            }
            setAttendanceStage(1);
            dialogAttendanceBtn.setText("");
            dialogAttendanceCPV.setVisibility(VISIBLE);
        }, 1000);
    }


    /**
     * Check-out entry point: it works like showAttendanceView, but with the check-out background
     * and text, no simulated tap and no timeout.
     */
    public void showCheckOutAttendanceView() {
        showInitAttendanceState();
        rootView.setBackgroundResource(R.drawable.dialog_check_out_bg);
        dialogAttendanceBtn.setText(context.getString(R.string.dialog_attendance_check_out_text));
        initTimerTask();
        currentType = ANI_TYPE_SHOW;
        currentCheckType = SHOW_TYPE_CHECK_OUT;
        resetAniSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", new float[] { 0.0F, 1.0F }),
            ObjectAnimator.ofFloat(this, "translationY", new float[] { -viewHeight, 0.0F }));
        animatorSet.start();

        rootView.setVisibility(VISIBLE);
        Logger2.info(TAG,"showAttendanceView 显示快捷下班打卡。");
    }


    /**
     * Fades and slides up by viewHeight. When it ends, the listener stops the timer and sets the
     * view GONE. It is reached from the success delay, the timeout tick and outside callers.
     */
    public void hintAttendanceView() {
        currentType = ANI_TYPE_HINT;
        resetAniSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", new float[] { 1.0F, 0.0F }),
            ObjectAnimator.ofFloat(this, "translationY", new float[] { 0.0F, -viewHeight }));
        animatorSet.start();
    }

    /**
     * ANI_TYPE_ATTENDANCE makes animatorSet's end listener do nothing. The pop-in fades the time
     * view in and scales it 0.3 → 1.05 → 0.9 → 1.0 for an overshoot bounce over 250 ms.
     */
    private void showAttendedAni() {
        currentType = ANI_TYPE_ATTENDANCE;
        attendanceAnimatorSet.playTogether(
            ObjectAnimator.ofFloat(dialogAttendanceTimeTV, "alpha", new float[] { 0.0F, 1.0F, 1.0F, 1.0F }),
            ObjectAnimator.ofFloat(dialogAttendanceTimeTV, "scaleX", new float[] { 0.3F, 1.05F, 0.9f, 1.0F }),
            ObjectAnimator.ofFloat(dialogAttendanceTimeTV, "scaleY", new float[] { 0.3F, 1.05F, 0.9f, 1.0F }));
        attendanceAnimatorSet.start();
    }



    /**
     * Lets callers freeze or resume the clock, leaving clearTimeText as it is.
     */
    public void setPauseTimer(boolean pauseTimer) {
        this.pauseTimer = pauseTimer;
    }

    /**
     * Cancels and nulls both the task and the Timer, so initTimerTask's guard lets a later show
     * create new ones.
     */
    private void stopTimer() {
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
     * Example: hintAttendanceView sets ANI_TYPE_HINT and calls this while a show slide still runs.
     * If the old set kept its listener, cancel would fire onAnimationEnd with HINT and hide the
     * banner at once. The listeners are copied to the new set first, so hide handling still works.
     */
    private void resetAniSet() {
        AnimatorSet previous = animatorSet;
        animatorSet = new AnimatorSet();
        for (Animator.AnimatorListener listener : previous.getListeners()) {
            animatorSet.addListener(listener);
        }
        animatorSet.setDuration(ANI_DURATION_TIME);
        previous.removeAllListeners();
        previous.cancel();
    }
}
