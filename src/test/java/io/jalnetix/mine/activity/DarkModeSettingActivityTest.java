/*
 * Checks two display settings screens: DarkModeSettingActivity's switch and mode rows, and
 * LanguageSettingActivity's language rows. Each test changes a setting by clicks and reads it back
 * through PreferenceUtils, and for dark mode also through AppCompatDelegate. It then opens a fresh
 * instance of the screen to see that the saved value is shown. All screens are built through the
 * shared open helper, on the app that is started before each test.
 */
package io.jalnetix.mine.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.bean.AppStatusManager;
import io.jalnetix.common.util.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DarkModeSettingActivityTest {

    private Application app;

    /**
     * The app as started past WelcomeActivity's first mark, without signing in.
     */
    @Before
    public void startApp() throws Exception {
        app = AppSteps.startApp();
        AppStatusManager.Companion.getInstance().setCurrentStatus(1);
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Dark mode is saved as PreferenceUtils.getModeType reads it (2 dark, 1 light, -1 follow
     * the system) and applied at once; the next screen opens with it chosen.
     */
    @Test
    public void theChosenModeIsSavedAndApplied() {
        DarkModeSettingActivity screen = open(DarkModeSettingActivity.class);
        // With nothing saved yet the switch starts checked. That matches the follow-the-system
        // value -1 that is asserted once it is checked again below.
        assertTrue(screen.darkModeSC.isChecked());

        // Turning the switch off and then picking the dark row saves 2 and sets the night mode to
        // MODE_NIGHT_YES at once, without reopening the screen.
        AppSteps.click(screen, R.id.darkModeSC);
        AppSteps.click(screen, R.id.modeDarkTV);
        assertEquals(2, PreferenceUtils.getModeType());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        DarkModeSettingActivity again = open(DarkModeSettingActivity.class);
        // The reopened screen reads mode 2, so its switch is unchecked. Checking it again saves -1
        // and sets MODE_NIGHT_FOLLOW_SYSTEM.
        assertFalse(again.darkModeSC.isChecked());
        AppSteps.click(again, R.id.darkModeSC);
        assertEquals(-1, PreferenceUtils.getModeType());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    /**
     * The chosen language is saved and marks its row when the screen opens again.
     */
    @Test
    public void theChosenLanguageIsSavedAndMarkedNextTime() {
        LanguageSettingActivity screen = open(LanguageSettingActivity.class);
        AppSteps.click(screen, R.id.languageSettingSpanishItemView);
        assertEquals("es", PreferenceUtils.getLocalLanguage());

        LanguageSettingActivity again = open(LanguageSettingActivity.class);
        // A row's right-hand icons are its mark: only the saved "es" row shows them VISIBLE, and
        // the English row's are GONE.
        assertEquals(View.VISIBLE, again.languageSettingSpanishItemView.getRightIcons().getVisibility());
        assertEquals(View.GONE, again.languageSettingEnglishItemView.getRightIcons().getVisibility());
    }

    /**
     * Builds any Activity subclass from an explicit intent on the test app and runs setup(). Each
     * call gives a new instance, which reads the saved preferences again.
     */
    private <T extends android.app.Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }
}
