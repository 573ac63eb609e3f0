/*
 * Checks that the two reminder switches persist. After sign-in the screen is opened and both
 * switches are flipped. A second instance of the screen must then read them back as flipped.
 * LazyApplication defers creating the Application until startApp needs it.
 */
package io.jalnetix.attendance.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.kyleduo.switchbutton.SwitchButton;

import io.jalnetix.AppSteps;
import io.jalnetix.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AttendanceRemindActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Signed in, the reminders start as on duty on, off duty off; switched the other way,
     * the screen opened again shows them as switched.
     */
    @Test
    public void savesTheSwitchesAndReadsThemBack() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        AttendanceRemindActivity screen = open(app);
        SwitchButton onDuty = screen.findViewById(R.id.attendanceRemindOnDutySb);
        SwitchButton offDuty = screen.findViewById(R.id.attendanceRemindOffDutySb);
        // The later assertions expect the opposite of these starting values, so a switch that
        // ignored clicks would fail.
        assertTrue(onDuty.isChecked());
        assertFalse(offDuty.isChecked());

        onDuty.performClick();
        // The main looper is idled after each click, so that click's handling has run before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
        offDuty.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A new instance has no state of its own, so its switches can only reflect what was saved.
        AttendanceRemindActivity again = open(app);
        assertFalse(((SwitchButton) again.findViewById(R.id.attendanceRemindOnDutySb)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.attendanceRemindOffDutySb)).isChecked());
    }

    private static AttendanceRemindActivity open(Application app) {
        return Robolectric.buildActivity(AttendanceRemindActivity.class, new Intent(app, AttendanceRemindActivity.class))
                .setup().get();
    }
}
