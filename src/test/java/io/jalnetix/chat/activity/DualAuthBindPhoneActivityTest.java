/*
 * Binds a new phone number to signed-in user 1002 through the bind screen. Typing the number and
 * asking for a code makes the server record an SMS code. The test reads that code back from the
 * server and types it in. Confirming must then close the screen and leave the server storing the
 * number for the user.
 */
package io.jalnetix.chat.activity;

import android.app.Application;
import android.content.Intent;

import io.jalnetix.AppSteps;
import io.jalnetix.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DualAuthBindPhoneActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A new phone number gets a code by SMS; with that code the server binds it and the screen closes.
     */
    @Test
    public void aNewPhoneNumberIsBoundWithTheCodeSentToIt() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        // As MessageFragment opens it.
        DualAuthBindPhoneActivity bind = Robolectric.buildActivity(DualAuthBindPhoneActivity.class,
                new Intent(app, DualAuthBindPhoneActivity.class)).setup().get();

        AppSteps.type(bind, R.id.phoneInputEditText, "13900000002");
        AppSteps.click(bind, R.id.acceptAuthCode);
        // The code exists only once the request reaches the server, so it is polled for and read
        // back rather than known in advance.
        AppSteps.waitFor("the code", () -> AppSteps.server.lastSmsCode("13900000002") != null);
        AppSteps.type(bind, R.id.captchaEditText, AppSteps.server.lastSmsCode("13900000002"));
        AppSteps.click(bind, R.id.bindPhoneSureBtn);

        // The screen finishing is the success signal; the server's stored phone for 1002 is then
        // checked to confirm the binding.
        AppSteps.waitFor("the screen to close", bind::isFinishing);
        assertEquals("13900000002", AppSteps.server.phoneOf(1002));
    }
}
