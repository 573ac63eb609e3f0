/*
 * Exercises the dual login screen. It covers a full sign-in by password and phone code, a wrong
 * password, an empty account refused before any request, and the form's labels and placement
 * within the window. The app is started before each test, and open() builds a fresh activity each
 * time. The tests read the screen's fields directly, such as errorHintTV, loginButton and the mode
 * links.
 */
package io.jalnetix.login;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DualAuthLoginActivityTest {

    private Application app;

    @Before
    public void startApp() throws Exception {
        app = AppSteps.startApp();
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Account and password, then the code the server sent to the phone, land on RootActivity.
     */
    @Test
    public void passwordThenPhoneCodeLandOnRootActivity() {
        Intent root = AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheScreensOwnError() {
        DualAuthLoginActivity login = open();
        // Switches from the first mode, phone number, to account-name mode before the name is
        // typed.
        AppSteps.click(login, R.id.switchLoginTypeTv);
        AppSteps.type(login, R.id.loginNameEditText, "zhangwei");
        AppSteps.type(login, R.id.passwordEditText, "zhangwei321");
        AppSteps.click(login, R.id.loginButton);

        // The hint appears only after the attempt completes, so it is waited for rather than read
        // at once.
        AppSteps.waitFor("the error hint", () -> login.errorHintTV.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.rpc_error_username_or_password), login.errorHintTV.getText().toString());
        // A null next activity shows the failed attempt navigated nowhere.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * The keyboard's Done on the password field tries to sign in; an empty account is refused by the
     * screen's check before any request (the button never shows progress).
     */
    @Test
    public void anEmptyAccountIsRefusedBeforeAnythingIsSent() {
        DualAuthLoginActivity login = open();
        AppSteps.type(login, R.id.passwordEditText, "zhangwei123");
        // Sent straight to the field, as the keyboard's Done key would send it.
        login.passwordEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Read at once, without waiting, because the refusal happens before any request is made.
        assertEquals(app.getString(R.string.login_switch_type_phone_empty), login.errorHintTV.getText().toString());
        // A progress of 0 shows the button never entered its loading state.
        assertEquals(0, login.loginButton.getProgress());
    }

    /**
     * The screen the README start opens behind the check: the phone field, the labelled mode links
     * and the labelled login button lie within the window; the phone-code row shows only in the
     * code mode, in place of the password.
     */
    @Test
    public void theFormShowsItsLabelsWithinTheWindow() {
        AppSteps.behindTheCheck();
        DualAuthLoginActivity login = open();
        // Idling lets pending layout passes run, so the sizes and positions read below are final.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.login_input_phone_hint), login.loginNameInputLayout.getHint().toString());
        assertEquals(app.getString(R.string.login_tour_sign_in), login.loginButton.getText().toString());
        int windowHeight = login.getWindow().getDecorView().getHeight();
        for (TextView view : new TextView[]{login.loginNameEditText, login.loginButton, login.switchLoginModeTv,
                login.loginInForgetPasswordTv, login.switchLoginTypeTv}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // A view passes only if it is shown, has a height, and its bottom edge is at or above
            // the window's bottom.
            assertTrue(view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= windowHeight);
            // The phone field may be empty; every other checked view must carry a label.
            assertTrue(view == login.loginNameEditText || view.getText().length() > 0);
        }
        assertFalse(login.phoneCaptchaEditText.isShown());

        // Clicking the mode link swaps the password row for the phone-code row.
        AppSteps.click(login, R.id.switchLoginModeTv);
        assertTrue(login.phoneCaptchaEditText.isShown());
        assertFalse(login.passwordEditText.isShown());
    }

    private DualAuthLoginActivity open() {
        return Robolectric.buildActivity(DualAuthLoginActivity.class, new Intent(app, DualAuthLoginActivity.class))
                .setup().get();
    }
}
