/*
 * Inflates its own layout into itself, binds the children through ButterKnife, and shows one line
 * of location text. The text, color and leading icon of that line reflect a location state chosen
 * by the caller. Each public state setter passes a state constant into changeLocationStateHint,
 * which switches on it to restyle the line. Tapping the refresh icon swaps it for a spinning
 * progress view and notifies the registered OnRefreshClickListener. The caller must later call
 * setAttendanceMainRefreshIvGone to stop the spinner and bring the icon back.
 */
package io.jalnetix.attendance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;

/**
 * 考勤页面顶部，显示定位和WiFi地址名称，可点击刷新
 */
public class AttendanceLocationAndWiFiView extends LinearLayout {
    /**
     * Package-private so the generated injector can assign them. They are null before injection
     * and after reset.
     */
    TextView attendanceMainLocationTv;
    ImageView attendanceMainRefreshIv;
    CircularProgressView attendanceMainRefreshCPV;
    /**
     * 在办公室里
     **/
    public static final int ATTENDANCE_LOCATION_STATE_AT_THE_OFFICE = 48;
    /**
     * 不在办公室，但能获取位置信息
     **/
    public static final int ATTENDANCE_LOCATION_STATE_NOT_AT_THE_OFFICE = 49;
    /**
     * 获取当前位置信息失败
     **/
    public static final int ATTENDANCE_LOCATION_STATE_NOT_ACCESS_CURRENT_LOCATION = 50;
    /**
     * 还没有设置办公室所在位置信息
     */
    public static final int ATTENDANCE_LOCATION_STATE_NOT_SET_OFFICE_LOCATION_INFO = 51;
    /**
     * Kept for string and color lookups in every state change.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * May stay null, in which case a refresh tap only animates and notifies no one.
     */
    private OnRefreshClickListener attendanceLocationAndWiFiRefreshClick;

    public AttendanceLocationAndWiFiView(Context context) {
        this(context, null);
    }

    public AttendanceLocationAndWiFiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttendanceLocationAndWiFiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        // Passing this as root attaches the layout's children to this view. This must happen
        // before ButterKnife.inject, which looks the ids up in this view's hierarchy.
        layoutInflater.inflate(R.layout.attendance_location_wifi_view, this);
        ButterKnife.inject(this);
        // The refresh starts idle: spinner hidden but already set to indeterminate, icon visible.
        attendanceMainRefreshCPV.setIndeterminate(true);
        attendanceMainRefreshCPV.setVisibility(View.INVISIBLE);
        attendanceMainRefreshIv.setVisibility(View.VISIBLE);
        // The initial look is the same green "not in attendance area" hint that the
        // unreachable-location and unknown states fall back to.
        setInitState();
    }

    /**
     * 初始化界面样式：未进入考勤区域
     */
    private void setInitState() {
        attendanceMainLocationTv.setVisibility(View.VISIBLE);
        attendanceMainLocationTv.setText(context.getString(R.string.attendance_main_attendance_not_access_area));
        attendanceMainLocationTv.setTextColor(ContextCompat.getColor(context, R.color.app_hint_text_green_color));
        attendanceMainLocationTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.me_icon_location_n), null, null, null);
    }

    /**
     * 当点击刷新按钮时，刷新按钮不可见，刷新动画开始
     */
    public void onClick() {
        // The icon is hidden before the spinner starts so that only one of them shows. The
        // listener is called after the UI has switched, so it may end the refresh at once.
        attendanceMainRefreshIv.setVisibility(INVISIBLE);
        attendanceMainRefreshCPV.resetAnimation();
        attendanceMainRefreshCPV.setVisibility(View.VISIBLE);
        attendanceMainRefreshCPV.startAnimation();
        if (null!=attendanceLocationAndWiFiRefreshClick){
            attendanceLocationAndWiFiRefreshClick.onClickRefresh();
        }
    }

    /**
     * 在考勤区域内状态
     */
    public void setAtOfficeSate(String attendanceLocaitonAddressName) {
        changeLocationStateHint(ATTENDANCE_LOCATION_STATE_AT_THE_OFFICE, attendanceLocaitonAddressName);
    }

    /**
     * 不在考勤区域内状态
     */
    public void setNotAtOfficeState(String addressName) {
        changeLocationStateHint(ATTENDANCE_LOCATION_STATE_NOT_AT_THE_OFFICE, addressName);
    }

    /**
     * 还没有设置考勤区域状态
     */
    public void setNotSetOfficeLocationState() {
        // The empty address is never shown, because this state's text comes from a string
        // resource.
        changeLocationStateHint(ATTENDANCE_LOCATION_STATE_NOT_SET_OFFICE_LOCATION_INFO, "");
    }

    /**
     * 无法获取当前位置信息状态
     */
    public void setNotAccessCurrentLocationState() {
        // The empty address is ignored here too, since this state resets to the initial look.
        changeLocationStateHint(ATTENDANCE_LOCATION_STATE_NOT_ACCESS_CURRENT_LOCATION, "");
    }

    private void changeLocationStateHint(int locationState, String attendanceLocaitonAddressName) {
        // Returns quietly if the views are not bound, so state changes after reset do nothing.
        if (null == attendanceMainLocationTv) return;
        switch (locationState) {
            case ATTENDANCE_LOCATION_STATE_AT_THE_OFFICE:
                // 当前位置在考勤区域内时候
                attendanceMainLocationTv.setVisibility(View.VISIBLE);
                attendanceMainLocationTv.setText(attendanceLocaitonAddressName);
                attendanceMainLocationTv.setTextColor(ContextCompat.getColor(context, R.color.app_text_white_color));
                attendanceMainLocationTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.me_icon_location_d), null, null, null);
                break;
            case ATTENDANCE_LOCATION_STATE_NOT_AT_THE_OFFICE:
                // 当前位置不在考勤区域内时候
                attendanceMainLocationTv.setVisibility(View.VISIBLE);
                attendanceMainLocationTv.setText(attendanceLocaitonAddressName);
                attendanceMainLocationTv.setTextColor(ContextCompat.getColor(context, R.color.app_hint_text_green_color));
                attendanceMainLocationTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.me_icon_location_n), null, null, null);
                break;
            case ATTENDANCE_LOCATION_STATE_NOT_ACCESS_CURRENT_LOCATION:
                // 当前位置获取不到时候
                //  也进入初始状态，未进入考勤区，显示绿色
                setInitState();
                break;
            // Only the icon and text change here. Visibility and text color stay as the previous
            // state left them. After an at-office state, for example, the warning text stays
            // white.
            case ATTENDANCE_LOCATION_STATE_NOT_SET_OFFICE_LOCATION_INFO:
                // 还没设置考勤地址的时候
                attendanceMainLocationTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_icon_warn), null, null, null);
                attendanceMainLocationTv.setText(context.getString(R.string.attendance_main_attendance_not_set_office_location));
                break;
            // Any value outside the four constants, for example 47, gets the initial look.
            default:
                setInitState();
                break;
        }
    }

    /**
     * Despite its name, this stores the refresh listener used by onClick. Passing null turns
     * notification off.
     */
    public void setAttendanceMainAttendanceClick(OnRefreshClickListener attendanceMainAttendanceClick) {
        this.attendanceLocationAndWiFiRefreshClick = attendanceMainAttendanceClick;
    }

    /**
     * 结束刷新图标动画
     */
    public void setAttendanceMainRefreshIvGone() {
        // Skipped if the views are unbound. The call has no effect if no refresh is running.
        if (null != attendanceMainRefreshCPV && null != attendanceMainRefreshIv) {
            attendanceMainRefreshCPV.stopAnimation();
            attendanceMainRefreshCPV.setVisibility(View.INVISIBLE);
            attendanceMainRefreshIv.setVisibility(VISIBLE);
        }
    }

    /**
     * Implemented by the screen that must reload location data when refresh is tapped.
     */
    public interface OnRefreshClickListener {
        void onClickRefresh();
    }
}
