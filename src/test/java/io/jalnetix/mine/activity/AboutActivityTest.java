/*
 * Builds AboutActivity in Robolectric against the test server that AppSteps starts, then checks
 * the version label and the two update controls. Before each test the app is started and its
 * status set, with no user signed in. The server is stopped once, after all tests of the class.
 */
package io.jalnetix.mine.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.bean.AppStatusManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AboutActivityTest {

    private Application app;

    /**
     * The app as started past WelcomeActivity's first mark, without signing in.
     */
    @Before
    public void startApp() throws Exception {
        app = AppSteps.startApp();
        // Status 1 is the value the Javadoc above ties to passing WelcomeActivity's first mark, so
        // About opens without a sign-in.
        AppStatusManager.Companion.getInstance().setCurrentStatus(1);
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The server's release is the installed one (100), so About shows the current version
     * and offers no update.
     */
    @Test
    public void withNoNewerReleaseAboutShowsTheCurrentVersion() {
        // setup() drives the activity through create, start, resume and visible before its views
        // are read.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class))
                .setup().get();
        assertEquals(app.getString(R.string.mine_about_activity_version_name, "100"),
                ((TextView) about.findViewById(R.id.currentVersionNameTV)).getText().toString());
        // updateBtnTV and updateContentSV are read as fields of the activity, and both stay GONE
        // when no newer release is offered.
        assertEquals(View.GONE, about.updateBtnTV.getVisibility());
        assertEquals(View.GONE, about.updateContentSV.getVisibility());
    }
}
