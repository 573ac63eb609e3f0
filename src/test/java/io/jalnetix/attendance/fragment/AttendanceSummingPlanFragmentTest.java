/*
 * Covers the plan panel opened from the attendance screen. The first test sets hours starting ten
 * minutes from now, enables GPS, grants location and places the device at the office. It then
 * checks the hours label and the check-in, opens the panel from the record's plan line, commits a
 * plan and waits for the line to show it as sent. The second test adds and removes the panel by
 * hand, then runs a global layout pass on the screen. OFFICE, place and process come from
 * AttendanceMainActivityTest.
 */
package io.jalnetix.attendance.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.attendance.activity.AttendanceMainActivity;
import io.jalnetix.common.util.DatetimeUtils;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.TimeZone;

import static io.jalnetix.attendance.activity.AttendanceMainActivityTest.OFFICE;
import static io.jalnetix.attendance.activity.AttendanceMainActivityTest.place;
import static io.jalnetix.attendance.activity.AttendanceMainActivityTest.process;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AttendanceSummingPlanFragmentTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The screen shows today's working hours and, once checked in, the record with its plan
     * line; the plan entered on the panel is sent and the line then shows it as sent.
     */
    @Test
    public void showsTheHoursAndTheRecordAndTakesThePlan() throws Exception {
        // The app counts its days in China time (each test class runs in a JVM of its own);
        // today's hours begin ten minutes from now.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Application app = AppSteps.startApp();
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"));
        // Epoch millis of today's midnight in the fixed zone. Adding start turns the hours, stored
        // as millis since midnight, back into a date that can be formatted.
        long midnight = now.truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
        // Same arithmetic as in the main screen test: whole minutes since midnight, plus ten
        // minutes.
        long start = Duration.between(now.truncatedTo(ChronoUnit.DAYS), now).toMillis() / 60_000 * 60_000 + 10 * 60_000;
        AppSteps.server.setWorkingHours(3001, start, start + 3 * 3_600_000);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");
        place(app, OFFICE);
        AttendanceMainActivity screen = Robolectric.buildActivity(AttendanceMainActivity.class,
                new Intent(app, AttendanceMainActivity.class)).setup().get();
        TextView hours = screen.findViewById(R.id.attendanceMainAttandenceTimeTv);
        // The expected label, built from the format resource with both times as HH:mm. For
        // example, a start of 14:47 gives 14:47 and 17:47.
        String shown = app.getString(R.string.attendance_main_attendance_time_tv, DatetimeUtils.format(new Date(midnight + start), "HH:mm"),
                DatetimeUtils.format(new Date(midnight + start + 3 * 3_600_000), "HH:mm"));
        AppSteps.waitFor("today's hours", () -> hours.getText().toString().equals(shown));

        // Looked up inside attendanceMainAttandenceView, this is a different view from the root
        // lookup above: it holds the button's label, not the hours.
        TextView button = screen.findViewById(R.id.attendanceMainAttandenceView).findViewById(R.id.attendanceMainAttandenceTimeTv);
        AppSteps.waitFor("the check-in button", () -> button.getText().toString().equals(app.getString(R.string.attendance_main_attendance_on_duty)));
        screen.findViewById(R.id.attendanceMainBtnCV).performClick();
        AppSteps.waitFor("the check-in", () -> process(screen).getChildCount() == 2);
        // The plan line belongs to the check-in record at index 0.
        TextView plan = process(screen).getChildAt(0).findViewById(R.id.attendanceProcessSummingOrPlanTV);
        assertEquals(app.getString(R.string.attendance_today_plan), plan.getText().toString());

        plan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is found by its class name, used as the fragment tag.
        Fragment panel = screen.getSupportFragmentManager().findFragmentByTag(AttendanceSummingPlanFragment.class.getName());
        assertTrue(panel.isVisible());
        ((ApplyEditTextView) panel.getView().findViewById(R.id.editSummingOrPlanAETV)).setText("整理考勤统计的需求");
        // The line's text changes only after the plan is sent, so the wait ends when the sent
        // label appears.
        panel.getView().findViewById(R.id.commitPlanOrSummingBtn).performClick();
        AppSteps.waitFor("the plan sent", () -> ((TextView) process(screen).getChildAt(0).findViewById(R.id.attendanceProcessSummingOrPlanTV))
                .getText().toString().equals(app.getString(R.string.attendance_today_plan_has_commit)));
        // The panel is polled until hidden, because it may close after the line has already
        // updated.
        AppSteps.waitFor("the panel to close", () -> !panel.isVisible());
    }

    /**
     * The panel taken away: once the plan panel is removed from the attendance screen, a
     * later layout pass of the screen runs without the panel's listener.
     */
    @Test
    public void aRemovedPanelLeavesLayoutAlone() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");
        AttendanceMainActivity screen = Robolectric.buildActivity(AttendanceMainActivity.class,
                new Intent(app, AttendanceMainActivity.class)).setup().get();
        AttendanceSummingPlanFragment panel = new AttendanceSummingPlanFragment();
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, panel, AttendanceSummingPlanFragment.class.getName()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The synchronous removal tears down the panel's view before the layout pass.
        screen.getSupportFragmentManager().beginTransaction().remove(panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Dispatching a global layout directly runs every listener still registered on the decor
        // view's observer. The test passes if this does not throw and the panel has no view.
        screen.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(panel.getView() == null);
    }
}
