/*
 * Starts the app with a foreign signing certificate and resolves the launcher intent to
 * WelcomeActivity. It then checks that the screen stops at the signature error dialog without
 * requesting a permission or starting another activity.
 */
package io.jalnetix.login;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import io.jalnetix.AppSteps;
import io.jalnetix.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WelcomeActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The app as the launcher starts it, signed with a foreign certificate, stays on the
     * signature check's dialog: no permission request, no next screen.
     */
    @Test
    public void aForeignSignatureStopsTheStartAtTheCheck() throws Exception {
        Application app = AppSteps.startApp();
        // Applied before the activity is built, so the check sees the foreign certificate from the
        // start.
        AppSteps.giveForeignCertificate(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Five seconds of main-looper time let delayed steps run, so the assertions below see the
        // state after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.verify_sign_error_msg), shadowOf(dialog).getMessage().toString());
        // A null value means no permission was requested.
        assertNull(shadowOf(welcome).getLastRequestedPermission());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
