/*
 * Fills in and files ApplyMainActivity's application form the way a user would, through its
 * pickers and dialogs, then reads what the server stored. open builds the screen with the type
 * that ApproveMainActivity's grid would pass. pick, pickDay and pickHours open a row's dialog, set
 * it, confirm it and wait for it to close, and row looks the row up again on each use. Errors are
 * read from the latest custom toast. Each test signs in first, and the server is stopped once
 * after the class.
 */
package io.jalnetix.approve.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.approve.util.ApplyTypeMapper;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.approve.view.date.DatePickerDialog;
import io.jalnetix.approve.view.time.TimePickerDialog;
import io.jalnetix.sdk.data.ApiAttendanceActionType;
import io.jalnetix.sdk.data.ApiAttendanceApply;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The form's layout does not scroll, so the screen is made tall enough to lay out all of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApplyMainActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Lina applies for a personal leave from 9 to 11 o'clock, picked with the date and time
     * pickers, made up by working on another day: without its description, and with one made-up hour
     * for two hours of leave, the screen refuses it; with two hours it is filed. Then an overtime,
     * whose screen asks for its description only. Both wait for zhangwei on the server.
     */
    @Test
    public void aLeaveWithItsMadeUpHoursAndAnOvertimeAreFiled() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        // The count is taken before filing, so the size check below holds whatever the server
        // already has.
        int before = AppSteps.server.applications(1002).size();
        Calendar day = Calendar.getInstance();
        // Moving a week ahead and then to Wednesday of that week always lands after today. For
        // example, on a Thursday, +7 gives next Thursday, and that week's Wednesday is six days
        // ahead.
        day.add(Calendar.DAY_OF_MONTH, 7);
        day.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);

        ApplyMainActivity leave = open(app, 0);
        RecyclerView times = leave.findViewById(R.id.applyLeaveTimeRV);
        // 9 to 11 on the same day is the two-hour span the server must store.
        pick(leave, times, R.id.applyLeaveStartTimeASIV, day, 9);
        pick(leave, times, R.id.applyLeaveEndTimeASIV, day, 11);
        AppSteps.click(leave, R.id.applyBtn);
        // Without the description, the screen refuses with a toast and starts nothing.
        assertEquals(app.getString(R.string.please_input_ask_leave_describe), lastToast());

        type(leave, R.id.applyAskDescribeETV, "家里有事");
        ((CompoundButton) leave.findViewById(R.id.applyReplenishSB)).setChecked(true);
        RecyclerView madeUp = leave.findViewById(R.id.applyReplenishTimeFrameRV);
        // Saturday is taken from a copy, so day itself stays on Wednesday for the leave.
        Calendar saturday = (Calendar) day.clone();
        saturday.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        pickDay(leave, madeUp, R.id.applyReplenishTimeASIV, saturday);
        // One made-up hour against a two-hour leave, which the screen must refuse with its toast.
        pickHours(leave, madeUp, "1小时");
        type(leave, R.id.applyReplenishDescribeETV, "周六补班");
        AppSteps.click(leave, R.id.applyBtn);
        assertEquals(app.getString(R.string.replenish_work_time_less_than_ask_time), lastToast());
        // Picking again on the same row replaces one hour with two, and the screen then files the
        // form and opens the list.
        pickHours(leave, madeUp, "2小时");
        AppSteps.click(leave, R.id.applyBtn);
        assertEquals(ApplyListActivity.class.getName(), AppSteps.nextStarted(leave).getComponent().getClassName());

        // Grid position 5 gives the form asserted below as extra work; only its description is
        // filled in.
        ApplyMainActivity overtime = open(app, 5);
        type(overtime, R.id.applyOtherDurationItemView, "上线加班");
        AppSteps.click(overtime, R.id.applyBtn);
        assertEquals(ApplyListActivity.class.getName(), AppSteps.nextStarted(overtime).getComponent().getClassName());

        // The server lists newest first, so the overtime, filed last, is at 0 and the leave at 1.
        List<ApiAttendanceApply> filed = AppSteps.server.applications(1002);
        assertEquals(before + 2, filed.size());
        assertEquals(ApiAttendanceActionType.EXTRA_WORK, filed.get(0).getActionType());
        ApiAttendanceApply filedLeave = filed.get(1);
        assertEquals(ApiAttendanceActionType.PERSONAL_LEAVE, filedLeave.getActionType());
        assertEquals("家里有事", filedLeave.getDescription());
        // 2 * 3600_000 = 7,200,000 ms, the span from 9 to 11.
        assertEquals(2 * 3600_000L, filedLeave.getApplyTimes().get(0).getEndTime() - filedLeave.getApplyTimes().get(0).getStartTime());
        // With a delta of 0, the make-up must be exactly 2.0 hours.
        assertEquals(2.0, filedLeave.getCompensationTime2().get(0).getCompensationHour(), 0);
        assertEquals("周六补班", filedLeave.getCompensationDetail());
        // The test sets neither the approver nor the copied users, so these are the ones the
        // filing carried.
        assertEquals(1001, (int) filedLeave.getCanApprovers().get(0));
        assertTrue(filedLeave.getCc().contains(1003));
    }

    /**
     * Another leave type: lina picks 病假 from the leave form's type list, and the leave
     * reaches the server as a sick leave.
     */
    @Test
    public void aLeaveOfTheTypePickedFromTheListIsFiledAsThatType() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        // As above: a week ahead and then Thursday of that week, which is always after today.
        day.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);

        ApplyMainActivity leave = open(app, 0);
        AppSteps.click(leave, R.id.applyTypeItem);
        // The popup's content holds the type options as children; position 2 is the one asserted
        // below as SICK_LEAVE, so reordering the list changes the type filed.
        ViewGroup types = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        types.getChildAt(2).performClick();
        RecyclerView times = leave.findViewById(R.id.applyLeaveTimeRV);
        pick(leave, times, R.id.applyLeaveStartTimeASIV, day, 9);
        pick(leave, times, R.id.applyLeaveEndTimeASIV, day, 18);
        type(leave, R.id.applyAskDescribeETV, "发烧");
        AppSteps.click(leave, R.id.applyBtn);
        assertEquals(ApplyListActivity.class.getName(), AppSteps.nextStarted(leave).getComponent().getClassName());

        // get(0) is the newest application, the leave just filed.
        ApiAttendanceApply filed = AppSteps.server.applications(1002).get(0);
        assertEquals("发烧", filed.getDescription());
        assertEquals(ApiAttendanceActionType.SICK_LEAVE, filed.getActionType());
    }

    /**
     * As ApproveMainActivity opens it from its grid.
     */
    private static ApplyMainActivity open(Application app, int gridPosition) {
        Intent intent = new Intent(app, ApplyMainActivity.class);
        // getApplyType turns the grid position into the extra the screen reads, so the tests go
        // through the same mapping as the grid.
        intent.putExtra("apply_type_key", ApplyTypeMapper.getApplyType(gridPosition));
        return Robolectric.buildActivity(ApplyMainActivity.class, intent).setup().get();
    }

    /**
     * The picker of the list's first row; looked up anew each time, as a changed row gets a new view.
     */
    private static View row(RecyclerView list, int id) {
        // The first row must exist and the list must not be animating, because a row changed by an
        // earlier pick is replaced with a new view while the change animates.
        AppSteps.waitFor("the first row", () -> !list.isAnimating() && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static void type(FragmentActivity screen, int id, String text) {
        ((ApplyEditTextView) screen.findViewById(id)).getApplyET().setText(text);
    }

    /**
     * The day on the picker's date (middle), then the hour on its time (right).
     */
    private static void pick(FragmentActivity screen, RecyclerView list, int id, Calendar day, int hour) {
        pickDay(screen, list, id, day);
        // The right-hand text opens the time dialog; the row is looked up again because the date
        // pick may have rebuilt it.
        row(list, id).findViewById(R.id.rightTv).performClick();
        TimePickerDialog timeDialog = ApproveSteps.shown(screen, TimePickerDialog.class, TimePickerDialog.class.getName());
        AlertDialog alert = (AlertDialog) timeDialog.getDialog();
        // The TimePicker is found inside the AlertDialog's window. setHour and setMinute change it
        // without touching the wheels, and the positive button confirms.
        TimePicker timePicker = ApproveSteps.find(alert.getWindow().getDecorView(), TimePicker.class);
        timePicker.setHour(hour);
        timePicker.setMinute(0);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // isAdded turns false once the fragment is removed, so the next pick finds a new dialog
        // under the same tag.
        AppSteps.waitFor("the time", () -> !timeDialog.isAdded());
    }

    private static void pickDay(FragmentActivity screen, RecyclerView list, int id, Calendar day) {
        row(list, id).findViewById(R.id.middleTv).performClick();
        DatePickerDialog dateDialog = ApproveSteps.shown(screen, DatePickerDialog.class, DatePickerDialog.class.getName());
        ((CalendarView) dateDialog.getView().findViewById(R.id.dayCV)).scrollToCalendar(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        dateDialog.getView().findViewById(R.id.sureBtn).performClick();
        AppSteps.waitFor("the day", () -> !dateDialog.isAdded());
    }

    private static void pickHours(FragmentActivity screen, RecyclerView list, String hours) {
        row(list, R.id.applyReplenishTimeASIV).findViewById(R.id.rightTv).performClick();
        ApproveDurationTimePickerDialog hoursDialog = ApproveSteps.shown(screen, ApproveDurationTimePickerDialog.class, ApproveDurationTimePickerDialog.class.getName());
        RecyclerView options = hoursDialog.getView().findViewById(R.id.durationTimeRV);
        // The option is found by its exact shown text, such as 1小时 or 2小时, and clicked.
        ApproveSteps.rowShowing(options, hours).performClick();
        AppSteps.waitFor("the hours", () -> !hoursDialog.isAdded());
    }

    private static String lastToast() {
        // The toast uses a custom view, so its text is read from tv_custom_toast. If no toast was
        // shown, getLatestToast returns null and this line throws.
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }
}
