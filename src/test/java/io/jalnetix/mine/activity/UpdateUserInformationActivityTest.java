/*
 * Changes three profile fields through UpdateUserInformationActivity in one signed-in session and
 * checks each one on a newly opened MinePersonalProfilesActivity. open chooses the screen's mode
 * by an intent extra and waits until its input field exists. The phone and e-mail modes request a
 * verification code; the test server records it, and the test reads it back and types it in. A
 * mode counts as done when its screen finishes, and assertProfileShows then polls the profile's
 * text.
 */
package io.jalnetix.mine.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateUserInformationActivityTest {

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
     * A nickname with other signs than RegExpConstants.PATTERN_NICK_NAME allows is refused on
     * the screen; a valid one is saved, and a new phone number and e-mail address are confirmed by
     * the code the server sends to them. The profile shows each. (One test: the app's managers are
     * process-wide and keep the first sign-in's state.)
     */
    @Test
    public void theNicknamePhoneAndEmailAreChangedOnTheProfile() {
        Activity nick = open(1);
        // The "!" is outside the allowed nickname signs, so the screen shows the input error and
        // stays open; the two characters alone pass.
        AppSteps.type(nick, R.id.updateUserInformationClearEditText, "小李!");
        AppSteps.click(nick, R.id.updateUserInformationButton);
        assertEquals(app.getString(R.string.update_user_information_input_error),
                ((TextView) nick.findViewById(R.id.updateUserInformationErrorTV)).getText().toString());
        // Refused input does not close the screen, so the same instance is reused for the valid
        // name.
        assertFalse(nick.isFinishing());
        AppSteps.type(nick, R.id.updateUserInformationClearEditText, "小李");
        AppSteps.click(nick, R.id.updateUserInformationButton);
        AppSteps.waitFor("the screen to close", nick::isFinishing);
        assertProfileShows(R.id.minePensonalProfilesNickTv, "小李");

        Activity phone = open(2);
        AppSteps.type(phone, R.id.updateUserInformationClearEditText, "13800000009");
        // Pressing the verification view asks the server to send a code. lastSmsCode stays null
        // until the code is recorded, hence the wait before it is typed in.
        AppSteps.click(phone, R.id.updateUserInformationVerificationTV);
        AppSteps.waitFor("the code", () -> AppSteps.server.lastSmsCode("13800000009") != null);
        AppSteps.type(phone, R.id.updateUserInformationVerificationClearEditText,
                AppSteps.server.lastSmsCode("13800000009"));
        AppSteps.click(phone, R.id.updateUserInformationButton);
        AppSteps.waitFor("the screen to close", phone::isFinishing);
        assertProfileShows(R.id.minePensonalProfilesPhoneTv, "13800000009");

        Activity email = open(3);
        AppSteps.type(email, R.id.updateUserInformationClearEditText, "li.na@jalnetix.io");
        // E-mail follows the same steps, with lastMailCode in place of lastSmsCode.
        AppSteps.click(email, R.id.updateUserInformationVerificationTV);
        AppSteps.waitFor("the code", () -> AppSteps.server.lastMailCode("li.na@jalnetix.io") != null);
        AppSteps.type(email, R.id.updateUserInformationVerificationClearEditText,
                AppSteps.server.lastMailCode("li.na@jalnetix.io"));
        AppSteps.click(email, R.id.updateUserInformationButton);
        AppSteps.waitFor("the screen to close", email::isFinishing);
        assertProfileShows(R.id.minePensonalProfilesEmailTv, "li.na@jalnetix.io");
    }

    /**
     * The screen in the given mode (1 nickname, 2 phone, 3 e-mail), once its step is shown.
     */
    private Activity open(int mode) {
        Intent intent = new Intent(app, UpdateUserInformationActivity.class);
        intent.putExtra("intent_update_user_information_key", mode);
        Activity edit = Robolectric.buildActivity(UpdateUserInformationActivity.class, intent).setup().get();
        // Every mode types into this field, and it may not be in the view tree right after setup,
        // so the wait holds until it exists.
        AppSteps.waitFor("the step", () -> edit.findViewById(R.id.updateUserInformationClearEditText) != null);
        return edit;
    }

    /**
     * Opens a fresh profile each time, so the text comes from a new load, then polls until the
     * field equals the expected string exactly.
     */
    private void assertProfileShows(int id, String text) {
        Activity profile = Robolectric.buildActivity(MinePersonalProfilesActivity.class,
                new Intent(app, MinePersonalProfilesActivity.class)).setup().get();
        AppSteps.waitFor(text + " on the profile",
                () -> ((TextView) profile.findViewById(id)).getText().toString().equals(text));
    }
}
