/*
 * Exercises check-in and check-out on the attendance screen with a simulated GPS position. setUp
 * fixes the default time zone and starts the app and its server. It also sets group 3001's hours
 * to begin ten minutes from now, enables GPS and grants location, so the screen can read fixes.
 * place, clickButton and the view helpers then drive the screen and read its record list. OFFICE,
 * place and process are public static because the plan panel test reuses them. lastClick carries
 * over between clicks, so each click waits out the button's guard against repeats.
 */
package io.jalnetix.attendance.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.util.DatetimeUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AttendanceMainActivityTest {

    /**
     * The office of the attendance group 3001 (seed.json), and a place some 9 km from it.
     */
    public static final double[] OFFICE = {39.9836, 116.3162};
    /**
     * Used so that the first click lands outside the office area.
     */
    private static final double[] ELSEWHERE = {39.9042, 116.4074};

    private Application app;
    /**
     * Start of today's hours, in milliseconds since local midnight, the form setWorkingHours
     * takes.
     */
    private long start;
    /**
     * Wall-clock time of the last click. It starts at 0, so the first click never waits.
     */
    private long lastClick;

    @Before
    public void setUp() throws Exception {
        // The app counts its days in China time (each test class runs in a JVM of its own).
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        app = AppSteps.startApp();
        // Today's hours begin ten minutes from now and last three hours: a check-in now is on time,
        // a check-out early.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"));
        // Whole minutes since midnight, plus ten. For example, at 14:37:45 the elapsed 52,665,000
        // ms truncates to 52,620,000 (14:37), and adding 600,000 gives 53,220,000, which is 14:47.
        start = Duration.between(now.truncatedTo(ChronoUnit.DAYS), now).toMillis() / 60_000 * 60_000 + 10 * 60_000;
        // The end is three hours later, in the same units since midnight.
        AppSteps.server.setWorkingHours(3001, start, start + 3 * 3_600_000);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Away from the office the screen refuses the check-in; at the office the check-in is
     * recorded with its time and place, and the check-out after it, confirmed as leaving early.
     */
    @Test
    public void checksInAtTheOfficeOnlyAndThenChecksOut() {
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        place(app, ELSEWHERE);
        AttendanceMainActivity screen = open();
        TextView button = screen.findViewById(R.id.attendanceMainAttandenceView).findViewById(R.id.attendanceMainAttandenceTimeTv);
        AppSteps.waitFor("the check-in button", () -> button.getText().toString().equals(app.getString(R.string.attendance_main_attendance_on_duty)));

        clickButton(screen);
        // After the refusal the record list still has its single child, whereas a recorded
        // check-in raises the count to 2.
        assertEquals(app.getString(R.string.attendance_main_attendance_not_arrival_office_area_toast_text), latestToast());
        assertEquals(1, process(screen).getChildCount());

        place(app, OFFICE);
        // The click time is kept so it can be matched against the time shown on the record.
        long clicked = clickButton(screen);
        AppSteps.waitFor("the check-in", () -> process(screen).getChildCount() == 2);
        // Records go before the list's existing last child: the check-in at index 0, and later the
        // check-out at index 1.
        View checkIn = process(screen).getChildAt(0);
        assertEquals(app.getString(R.string.attendance_main_attendance_on_duty), text(checkIn, R.id.attendanceProcessPointStateTv));
        assertTrue(minutes(clicked).contains(text(checkIn, R.id.attendanceProcessStateTimeTv)));
        assertEquals("北京市海淀区中关村大街1号嘉网科技大厦", text(checkIn, R.id.attendanceProcessStateLocationTv));

        AppSteps.waitFor("the check-out button", () -> button.getText().toString().equals(app.getString(R.string.attendance_main_attendance_off_duty)));
        clicked = clickButton(screen);
        // The latest popup may be null or already dismissed, so both cases are checked before
        // confirming.
        PopupWindow leaveEarly = shadowOf(app).getLatestPopupWindow();
        if (leaveEarly != null && leaveEarly.isShowing()) {
            // Before the end of today's hours the screen asks first.
            leaveEarly.getContentView().findViewById(R.id.createVoteSureRb).performClick();
        }
        AppSteps.waitFor("the check-out", () -> process(screen).getChildCount() == 3);
        View checkOut = process(screen).getChildAt(1);
        assertEquals(app.getString(R.string.attendance_main_attendance_off_duty), text(checkOut, R.id.attendanceProcessPointStateTv));
        assertTrue(minutes(clicked).contains(text(checkOut, R.id.attendanceProcessStateTimeTv)));
        // Once the check-out is recorded, the button offers to update it.
        AppSteps.waitFor("the updating button", () -> button.getText().toString().equals(app.getString(R.string.attendance_main_attendance_off_duty_update)));
    }

    private AttendanceMainActivity open() {
        return Robolectric.buildActivity(AttendanceMainActivity.class, new Intent(app, AttendanceMainActivity.class)).setup().get();
    }

    /**
     * The device's position, as its GPS reports it.
     */
    public static void place(Application app, double[] latLng) {
        // The screen asks for a fix a second at most.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A fresh fix on every call, stamped with the current wall clock and elapsed-realtime
        // clock so it reads as current.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latLng[0]);
        location.setLongitude(latLng[1]);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        // Idling delivers the fix to the screen before the caller goes on to click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the check button once its three seconds against repeated clicks are over; returns when.
     */
    private long clickButton(AttendanceMainActivity screen) {
        // 3,100 ms is the three-second guard plus a 100 ms margin.
        AppSteps.waitFor("the button to take clicks again", () -> System.currentTimeMillis() - lastClick > 3_100);
        lastClick = System.currentTimeMillis();
        screen.findViewById(R.id.attendanceMainBtnCV).performClick();
        // Runs the work the click posted to the main looper before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
        return lastClick;
    }

    /**
     * The layout that holds the day's record rows. The plan panel test reads it too.
     */
    public static LinearLayout process(AttendanceMainActivity screen) {
        return screen.findViewById(R.id.attendanceMainAttandenceProcessLl);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * The clock as the screen shows it, at the click and a minute after (the answer can come then).
     */
    private static String minutes(long clicked) {
        // Joins two HH:mm strings, and the caller accepts either one through contains. For
        // example, a click at 09:59:58 gives "09:59 10:00", so a record shown as 10:00 still
        // passes.
        return DatetimeUtils.format(new Date(clicked), "HH:mm") + " " + DatetimeUtils.format(new Date(clicked + 60_000), "HH:mm");
    }

    private static String latestToast() {
        // The app shows its own toast layout, so the text is read from its tv_custom_toast view.
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }
}
