/*
 * Settings screen with two switches for on-duty and off-duty attendance reminders, each backed by
 * a stored PreferenceUtils flag. Creation shows the stored values, and each click writes the
 * switch's state back.
 */
package io.jalnetix.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.PreferenceUtils;

public class AttendanceRemindActivity extends BaseToolbarActivity {
    SwitchButton attendanceRemindOnDutySb;
    RelativeLayout attendanceRemindBackLayout;
    SwitchButton attendanceRemindOffDutySb;


    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);

        // The layout must be added before ButterKnife.inject, which looks the views up in it.
        // inject must run before the switches below are used, since the fields are null until
        // then.
        addContentViewBelowToolbar(R.layout.attendance_remind_activity);
        ButterKnife.inject(this);

        //设置title
        setToolbarLeftTextView(this.getString(R.string.attendance_remind_toolbar_title), R.drawable.common_icon_return_1);

        attendanceRemindOnDutySb.setChecked(PreferenceUtils.getNeedOnDutyAttendanceRemind());
        attendanceRemindOffDutySb.setChecked(PreferenceUtils.getNeedOffDutyAttendanceRemind());


    }

    /**
     * Stores whatever isChecked reports when the debounced click is delivered; ids other than the
     * two switches are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.attendanceRemindOnDutySb:
                PreferenceUtils.recordNeedOnDutyAttendanceRemind(attendanceRemindOnDutySb.isChecked());
                break;
            case R.id.attendanceRemindOffDutySb:
                PreferenceUtils.recordNeedOffDutyAttendanceRemind(attendanceRemindOffDutySb.isChecked());
                break;
        }
    }
}
