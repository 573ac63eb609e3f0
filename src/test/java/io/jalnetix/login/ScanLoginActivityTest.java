/*
 * Hands a login QR code from the server straight to the scanner's result callback, then follows
 * the started ScanResultActivity. After pressing allow, it checks that the server ties that code
 * to the signed-in account's id.
 */
package io.jalnetix.login;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.shouzhong.scanner.Result;

import io.jalnetix.AppSteps;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScanLoginActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The scanner is handed a desktop's login QR code; ScanResultActivity shows the new
     * device and its allow button confirms the login on the server.
     */
    @Test
    public void aScannedDesktopLoginIsConfirmed() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        String qr = AppSteps.server.startDesktopLogin();

        // Camera permission is granted before the scanner screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanLoginActivity scan = Robolectric.buildActivity(ScanLoginActivity.class).setup().get();
        // The result is built by hand and passed to onResult, so no camera frame is involved.
        Result result = new Result();
        result.type = 0;
        result.data = qr;
        scan.scanView.onResult(result);

        Intent scanned = AppSteps.nextStarted(scan);
        ScanResultActivity confirm = Robolectric.buildActivity(ScanResultActivity.class, scanned).setup().get();
        AppSteps.waitFor("the device to confirm", () -> confirm.allowLoginBtn.getVisibility() == View.VISIBLE);
        confirm.allowLoginBtn.performClick();
        // Progress reaching 100 is taken as the confirmation having completed.
        AppSteps.waitFor("the confirmation", () -> confirm.allowLoginBtn.getProgress() == 100);
        // The server must now tie the code to the id of the account signed in above.
        assertEquals(Integer.valueOf(1002), AppSteps.server.desktopLoginUser(qr));
    }
}
