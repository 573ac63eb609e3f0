/*
 * Robolectric tests for vendor push registration and for taps on push notifications, run against
 * the shared server that AppSteps starts and stops. The first test changes the shadowed
 * manufacturer before each run of the sign-in screen, then reads the stored brand and token back
 * from PreferenceUtils. It also feeds the Huawei and OPPO services directly and checks that the
 * Meizu and Huawei tap screens forward to the welcome screen. The second test signs in through
 * AppSteps and checks uid 1002's token list on the server, first after sign-in and again after
 * sign-out.
 */
package io.jalnetix.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.coloros.mcssdk.mode.AppMessage;

import io.jalnetix.AppSteps;
import io.jalnetix.FlymePushActivity;
import io.jalnetix.HuaWeiPushActivity;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.common.bean.AppStatusManager;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.login.DualAuthLoginActivity;
import io.jalnetix.login.WelcomeActivity;
import io.jalnetix.mine.activity.MineSettingActivity;
import io.jalnetix.push.huawei.HuaWeiPushService;
import io.jalnetix.push.oppo.PushMessageService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {

    /**
     * The server is shared by both tests, so it is stopped once, after the last test, instead of
     * after each one.
     */
    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The sign-in screen registers with the phone's vendor push; the Meizu and Xiaomi answers
     * reach their receivers, which keep the token; Huawei's token comes through its service (no app
     * id is shipped, so its own fetch keeps nothing); an OPPO message changes nothing; a tapped
     * Meizu or Huawei notification opens the app at its chat.
     */
    @Test
    public void eachVendorsTokenIsKeptAndATappedNotificationOpensTheApp() throws Exception {
        Application app = AppSteps.startApp();
        AppStatusManager.Companion.getInstance().setCurrentStatus(1);
        // ShadowBuild changes the manufacturer that the code under test reads. The brand stored
        // afterwards is the upper-case form, so "Meizu" is kept as "MEIZU".
        ShadowBuild.setManufacturer("Meizu");
        openSignIn(app);
        assertEquals("MEIZU", PreferenceUtils.getPushClientBrand());
        String meizu = PreferenceUtils.getPushToken();
        assertFalse(meizu.isEmpty());

        PreferenceUtils.setPushToken("");
        ShadowBuild.setManufacturer("Xiaomi");
        openSignIn(app);
        assertEquals("XIAOMI", PreferenceUtils.getPushClientBrand());
        assertFalse(PreferenceUtils.getPushToken().isEmpty());
        assertNotEquals(meizu, PreferenceUtils.getPushToken());

        PreferenceUtils.setPushToken("");
        ShadowBuild.setManufacturer("HUAWEI");
        openSignIn(app);
        assertEquals("HUAWEI", PreferenceUtils.getPushClientBrand());
        HuaWeiPushService huawei = new HuaWeiPushService();
        huawei.onNewToken("hw-token");
        // An empty token arriving after "hw-token" must not replace it; the next assertion expects
        // the first value to be kept.
        huawei.onNewToken("");
        assertEquals("hw-token", PreferenceUtils.getPushToken());
        // An OPPO message with an empty JSON object as its content is handed straight to the
        // service, and the Huawei token must come through unchanged.
        AppMessage oppo = new AppMessage();
        oppo.setContent("{}");
        new PushMessageService().processMessage(app, oppo);
        assertEquals("hw-token", PreferenceUtils.getPushToken());

        for (Class<? extends Activity> tapped : new Class[]{FlymePushActivity.class, HuaWeiPushActivity.class}) {
            // Both tap screens get the same three extras, and each must copy all three onto the
            // intent it starts.
            Intent notification = new Intent(app, tapped).putExtra("peer_id", "1003").putExtra("peer_type", "1")
                    .putExtra("msgId", "42");
            // setup() drives the activity through create, start and resume, so it has already
            // started the next screen when the test reads it.
            Activity screen = Robolectric.buildActivity(tapped, notification).setup().get();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1003", next.getStringExtra("peer_id"));
            assertEquals("1", next.getStringExtra("peer_type"));
            assertEquals("42", next.getStringExtra("msgId"));
            // Each tap screen finishes itself after forwarding, so it does not stay on the back
            // stack.
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * On a Xiaomi phone lina signs in; the token the phone's push gave is sent after
     * the sign-in and the server keeps it for her, until she signs out.
     */
    @Test
    public void aVendorPhonesSignInLeavesItsTokenWithTheServer() throws Exception {
        Application app = AppSteps.startApp();
        ShadowBuild.setManufacturer("Xiaomi");
        Intent root = AppSteps.signIn(app, "lina", "lina123", "13800000002");
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
        String token = PreferenceUtils.getPushToken();
        assertFalse(token.isEmpty());
        // The token reaches the server only after sign-in completes, so the server's list for uid
        // 1002 (lina) is polled instead of checked at once.
        AppSteps.waitFor("the token on the server", () -> AppSteps.server.pushTokens(1002).contains(token));

        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class,
                new Intent(app, MineSettingActivity.class)).setup().get();
        // Signing out must return to the dual-auth login screen. The server check that follows
        // runs at once, without polling.
        AppSteps.click(settings, R.id.mineSettingSignOutBtn);
        assertEquals(DualAuthLoginActivity.class.getName(), AppSteps.nextStarted(settings).getComponent().getClassName());
        assertFalse(AppSteps.server.pushTokens(1002).contains(token));
    }

    /**
     * Builds the sign-in screen and then idles the main looper, so any work the screen posted for
     * push registration runs before the caller reads PreferenceUtils.
     */
    private static void openSignIn(Application app) {
        Robolectric.buildActivity(DualAuthLoginActivity.class, new Intent(app, DualAuthLoginActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
