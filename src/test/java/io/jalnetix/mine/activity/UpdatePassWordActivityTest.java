/*
 * Tests the change-password screen against the test server in one session. A wrong current
 * password gets an inline warning. A correct one raises a sign-in-again popup, after which the
 * login screen accepts the new password and refuses the old one. The helpers open the screen, fill
 * its three password fields and press its button, and they fill in DualAuthLoginActivity. The
 * application's Robolectric shadow is used to reach the popup window.
 */
package io.jalnetix.mine.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.login.DualAuthLoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdatePassWordActivityTest {

    private Application app;

    @Before
    public void startApp() throws Exception {
        // No one is signed in here; the test signs in itself, as the account whose password it
        // changes.
        app = AppSteps.startApp();
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A wrong current password is refused by the server; after the change the screen asks to
     * sign in again, the new password signs in and the old one no longer does. (One test: the app's
     * managers are process-wide and keep the first sign-in's state.)
     */
    @Test
    public void theNewPasswordSignsInAndTheOldOneNoLonger() {
        AppSteps.signIn(app, "wangfang", "wangfang123", "13800000003");
        UpdatePassWordActivity screen = open();
        submit(screen, "wangfang321", "Wang-2024");
        // The refusal appears in errorRl with the server's user-name-or-password text, and no
        // popup is raised.
        AppSteps.waitFor("the warning", () -> screen.findViewById(R.id.errorRl).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.rpc_error_username_or_password),
                ((TextView) screen.findViewById(R.id.wramTv)).getText().toString());
        assertNull(shadowOf(app).getLatestPopupWindow());

        View button = screen.findViewById(R.id.updatePassWordCircularProgressButton);
        // The second submit waits until the button is clickable again after the refused request.
        AppSteps.waitFor("the button back", button::isClickable);
        submit(screen, "wangfang123", "Wang-2024");
        // The prompt is a PopupWindow, so it is found through the application's shadow and not
        // among the activity's views.
        AppSteps.waitFor("the sign-in-again prompt", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        // createVoteSureRb is the prompt's confirm button, and clicking it starts
        // DualAuthLoginActivity.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.createVoteSureRb).performClick();
        assertEquals(DualAuthLoginActivity.class.getName(), AppSteps.nextStarted(screen).getComponent().getClassName());

        // The sign-in screen keeps the account and reopens in user-name mode.
        DualAuthLoginActivity again = login("Wang-2024");
        // The new password leads on to RootActivity.
        assertEquals(RootActivity.class.getName(), AppSteps.nextStarted(again).getComponent().getClassName());

        // The old password now gets the same user-name-or-password text, shown in errorHintTV once
        // the server replies.
        DualAuthLoginActivity old = login("wangfang123");
        TextView hint = old.findViewById(R.id.errorHintTV);
        AppSteps.waitFor("the error hint", () -> hint.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.rpc_error_username_or_password), hint.getText().toString());
    }

    /**
     * Opens a new login screen, fills the user name and password and presses sign-in. The result
     * arrives asynchronously, so callers wait, or read the next started intent.
     */
    private DualAuthLoginActivity login(String password) {
        DualAuthLoginActivity login = Robolectric.buildActivity(DualAuthLoginActivity.class,
                new Intent(app, DualAuthLoginActivity.class)).setup().get();
        AppSteps.type(login, R.id.loginNameEditText, "wangfang");
        AppSteps.type(login, R.id.passwordEditText, password);
        AppSteps.click(login, R.id.loginButton);
        return login;
    }

    private UpdatePassWordActivity open() {
        return Robolectric.buildActivity(UpdatePassWordActivity.class, new Intent(app, UpdatePassWordActivity.class))
                .setup().get();
    }

    /**
     * The new password goes into both the new and confirm fields, so only the current password
     * decides whether the change is accepted.
     */
    private static void submit(UpdatePassWordActivity screen, String current, String password) {
        AppSteps.type(screen, R.id.currentPasswordEditText, current);
        AppSteps.type(screen, R.id.newPasswordEditText, password);
        AppSteps.type(screen, R.id.surePasswordEditText, password);
        AppSteps.click(screen, R.id.updatePassWordCircularProgressButton);
    }
}
