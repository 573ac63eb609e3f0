/*
 * Signs in, opens MineSettingActivity and presses sign-out. It then checks three things: the next
 * started activity is DualAuthLoginActivity, the settings screen finishes, and AuthBizApi no
 * longer holds the signed-in value.
 */
package io.jalnetix.mine.activity;

import android.app.Application;
import android.content.Intent;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.login.DualAuthLoginActivity;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineSettingActivityTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Signing out from the settings returns to the sign-in screen, and the signed-in user is
     * no longer kept.
     */
    @Test
    public void signingOutReturnsToSignIn() {
        // Right after this sign-in the stored flag is 1002, which gives the baseline for the check
        // after signing out.
        assertEquals(1002, AuthBizApi.getInstance().getStoredFlag());
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class,
                new Intent(app, MineSettingActivity.class)).setup().get();
        AppSteps.click(settings, R.id.mineSettingSignOutBtn);

        // nextStarted returns the intent the settings screen launched, and its component names the
        // screen shown next.
        Intent next = AppSteps.nextStarted(settings);
        assertEquals(DualAuthLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Only a change away from 1002 is required; no particular value after sign-out is fixed.
        assertNotEquals(1002, AuthBizApi.getInstance().getStoredFlag());
    }
}
