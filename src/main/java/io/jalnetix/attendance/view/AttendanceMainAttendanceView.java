/*
 * Draws the attendance clock-in button as a card with four states: hidden, countdown, ready and in
 * process. Each public setter routes through setBtnState, which records currentBtnState and then
 * restyles the card, texts and spinner. onClick throttles taps to one every 3 seconds and forwards
 * a tap to OnAttendanceClickListener only while the state is READY. A READY request made while a
 * request is in process is applied 500 ms later.
 */
package io.jalnetix.attendance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.sdk.core.log.Logger2;

/**
 * 考勤主页面的考勤打卡按钮，包括倒计时、就绪、处理中等状态
 */
public class AttendanceMainAttendanceView extends RelativeLayout {
    TextView attendanceMainAttandenceHintTv1;
    TextView attendanceMainAttandenceHintTv2;
    TextView attendanceMainAttandenceTimeTv;
    CardView attendanceMainBtnCV;
    CircularProgressView attendanceMainAttandenceCPV;
    /**
     * 按钮隐藏状态
     **/
    public final static int BTN_STATE_HINT = 17;
    /**
     * 按钮倒计时状态
     **/
    public final static int BTN_STATE_COUNT_DOWN = 18;
    /**
     * 按钮可点击状态——准备点击状态
     **/
    public final static int BTN_STATE_READY = 19;
    /**
     * 请求处理状态
     **/
    public final static int BTN_STATE_IN_PROCESS = 20;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnAttendanceClickListener attendanceMainAttendanceClick;
    /**
     * Starts at 0, which matches no state constant, so clicks are ignored until a setter has put
     * the button in READY.
     */
    private int currentBtnState;


    /**
     * The two limits describe the same 3-second window, in milliseconds and in seconds, and must
     * change together.
     */
    private static final long DIFF_CLICK_CHECK_TIME_LONG = 3000; // 单位：毫秒
    private static final int DIFF_CLICK_CHECK_TIME_INT = 3; // 单位：秒
    private static final String TAG = "AttendanceMainAttendanceView";

    /**
     * Starts at 0, so the first click's difference is far above 3000 and passes the throttle.
     */
    private long preClickTimes;

    public AttendanceMainAttendanceView(Context context) {
        this(context, null);
    }

    public AttendanceMainAttendanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttendanceMainAttendanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        layoutInflater.inflate(R.layout.attendance_main_attendance_view, this);
        ButterKnife.inject(this);
    }

    public void onClick() {
        //防止重复点击
        long diff = System.currentTimeMillis() - preClickTimes;
        if (diff < DIFF_CLICK_CHECK_TIME_LONG) {
            // Seconds left, rounded up by truncating the elapsed whole seconds. With diff 1200,
            // 1200/1000 is 1, so sec is 2. With diff 2500, sec is 1.
            int sec = (DIFF_CLICK_CHECK_TIME_INT - (int) (diff / 1000));
            Logger2.warn(TAG, String.format("点击事件操作太频繁，距离可操作还有：%s 秒。", sec));
            if (sec == 0) sec = 1;
            CustomToast.makeText(context,
                    context.getString(R.string.attendance_remind_recopy_check_hint, sec), Toast.LENGTH_SHORT).show();
            return;
        }

        // The time is stamped before the listener and state checks, so an ignored click (no
        // listener or not READY) also starts a new 3-second window.
        preClickTimes = System.currentTimeMillis();
        if (null == attendanceMainAttendanceClick) return;
        if (BTN_STATE_READY != currentBtnState){
            Logger2.warn(TAG, "当前按钮不是就绪状态，点击事件不响应。 当前状态为：" + currentBtnState);
            return;
        }
        attendanceMainAttendanceClick.onClickAttendanceBtn();
    }

    public void setAttendanceMainAttendanceClick(OnAttendanceClickListener attendanceMainAttendanceClick) {
        this.attendanceMainAttendanceClick = attendanceMainAttendanceClick;
    }

    /**
     * 没有考勤数据时，隐藏打卡按钮
     */
    public void setBtnGoneState() {
        // BTN_STATE_HINT hides the card entirely (GONE). The countdown value and text are unused
        // in this state.
        setBtnState(BTN_STATE_HINT, 0, "");
    }

    /**
     * 设置打卡倒计时状态
     *
     * @param countDown 打卡倒计时时间
     */
    public void setBtnCountDownState(long countDown) {
        setBtnState(BTN_STATE_COUNT_DOWN, countDown, "");
    }

    /**
     * 设置打卡就绪状态
     *
     * @param remindText 可打卡时，需要进行的打卡操作提示
     */
    public void setBtnReadyState(String remindText) {
        // A READY request arriving while IN_PROCESS is posted on the card with a 500 ms delay. The
        // delayed call does not recheck the state, so it applies READY even if another state was
        // set in between.
        if (BTN_STATE_IN_PROCESS != currentBtnState) {
            setBtnState(BTN_STATE_READY, 0, remindText);
        }else {
            // 如果当前按钮处于BTN_STATE_IN_PROCESS状态则延时响应设置就绪状态事件
            attendanceMainBtnCV.postDelayed(() -> setBtnState(BTN_STATE_READY, 0, remindText), 500);
        }
    }

    /**
     * 设置处理状态
     */
    public void setBtnInProcessState() {
        // Repeating the in-process state would restart the spinner, so a duplicate request returns
        // early.
        if (BTN_STATE_IN_PROCESS == currentBtnState) return;
        setBtnState(BTN_STATE_IN_PROCESS, 0, "");
    }

    /**
     * 私有方法。设置各个状态
     *
     * @param countDownValue 倒计时数值VALUE
     * @param remindText     可打卡时，需要进行的打卡操作提示
     */
    private void setBtnState(int btnState, long countDownValue, String remindText) {
        // If the views are unbound, nothing is recorded, so currentBtnState keeps its previous
        // value.
        if (null == attendanceMainBtnCV || null == attendanceMainAttandenceHintTv1) return;
        currentBtnState = btnState;
        // There is no default case: an unknown state is stored in currentBtnState but changes
        // nothing on screen.
        switch (btnState) {
            case BTN_STATE_COUNT_DOWN:
                setBtnStateCountDownTimes(countDownValue);
                break;
            case BTN_STATE_HINT:
                attendanceMainBtnCV.setVisibility(GONE);
                break;
            case BTN_STATE_READY:
                setBtnStateReadyWithText(remindText);
                break;
            case BTN_STATE_IN_PROCESS:
                setBtnStateInProcess();
                break;
        }
    }

    /**
     * 准备状态，绿色背景，白色提示文字
     *
     * @param remindText 可打卡时，需要进行的打卡操作提示
     */
    private void setBtnStateReadyWithText(String remindText) {
        // READY shows the reminder text in white at 20sp on a green card, makes the card clickable
        // again, and hides the spinner and both hints.
        attendanceMainBtnCV.setVisibility(View.VISIBLE);
        attendanceMainAttandenceCPV.setVisibility(View.GONE);
        attendanceMainAttandenceTimeTv.setVisibility(View.VISIBLE);
        attendanceMainAttandenceTimeTv.setText(remindText);
        attendanceMainBtnCV.setClickable(true);

        attendanceMainBtnCV.setCardBackgroundColor(ContextCompat.getColor(context, R.color.default_green_color));
        attendanceMainAttandenceTimeTv.setTextColor(ContextCompat.getColor(context, R.color.cpb_white));
        attendanceMainAttandenceTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        attendanceMainAttandenceHintTv1.setVisibility(GONE);
        attendanceMainAttandenceHintTv2.setVisibility(View.GONE);
    }

    /**
     * 处理状态
     */
    private void setBtnStateInProcess() {
        attendanceMainBtnCV.setVisibility(View.VISIBLE);
        // The card stops taking taps and the label is cleared while the indeterminate spinner runs
        // in its place.
        attendanceMainBtnCV.setClickable(false);
        attendanceMainAttandenceTimeTv.setText("");
        attendanceMainAttandenceHintTv1.setVisibility(View.GONE);
        attendanceMainAttandenceHintTv2.setVisibility(View.GONE);
        attendanceMainAttandenceCPV.setVisibility(View.VISIBLE);
        attendanceMainAttandenceCPV.setIndeterminate(true);
        attendanceMainAttandenceCPV.startAnimation();
    }

    /**
     * 打卡倒计时状态
     *
     * @param countTime 剩余时间（毫秒）
     */
    private void setBtnStateCountDownTimes(long countTime) {
        // 无法打卡状态，显示剩余打卡时间
        attendanceMainBtnCV.setVisibility(View.VISIBLE);
        // The view runs no timer of its own. The caller must call setBtnCountDownState again for
        // each new remaining time in milliseconds, and each call reformats the label.
        attendanceMainBtnCV.setCardBackgroundColor(ContextCompat.getColor(context, R.color.attendance_btn_can_not_press_bg_color));
        attendanceMainAttandenceHintTv1.setVisibility(View.VISIBLE);
        attendanceMainAttandenceHintTv2.setVisibility(View.VISIBLE);
        attendanceMainAttandenceCPV.setVisibility(View.GONE);
        attendanceMainBtnCV.setClickable(false);
        attendanceMainAttandenceTimeTv.setText(DatetimeUtils.convertMillisecondToFriendlyFormEnable(countTime));
        attendanceMainAttandenceTimeTv.setTextColor(ContextCompat.getColor(context, R.color.app_hint_text_color));
        // Countdown text is 17sp in the hint color, with both hint lines shown, until READY
        // restyles it to white 20sp.
        attendanceMainAttandenceTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    }

    /**
     * Implemented by the screen that sends the clock-in request. It is called only for READY,
     * unthrottled taps.
     */
    public interface OnAttendanceClickListener {
        void onClickAttendanceBtn();
    }
}
