/*
 * Walks both group wizards from the first step to the last, clicking Next each time. It checks
 * each step's title and the final start of MainActivity. One helper serves both wizards, taking
 * the activity class and its step fragment classes in order.
 */
package io.jalnetix.login;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.jalnetix.AppSteps;
import io.jalnetix.MainActivity;
import io.jalnetix.R;
import io.jalnetix.login.creatgroup.CreatGroupActivity;
import io.jalnetix.login.creatgroup.CreatGroupStep1Fragment;
import io.jalnetix.login.creatgroup.CreatGroupStep2Fragment;
import io.jalnetix.login.creatgroup.CreatGroupStep3Fragment;
import io.jalnetix.login.joingroup.JoinGroupActivity;
import io.jalnetix.login.joingroup.JoinGroupStep1Fragment;
import io.jalnetix.login.joingroup.JoinGroupStep2Fragment;
import io.jalnetix.login.joingroup.JoinGroupStep3Fragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The create-group and join-group wizards, as the chooser opens them. Their code sends nothing to
 * the server: each step only forwards Next and Back to its activity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GroupWizardsTest {

    @Before
    public void startApp() throws Exception {
        AppSteps.startApp();
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Next on each of the three steps, each titled with its number of the three, then the
     * wizard returns to the chooser.
     */
    @Test
    public void creatingAGroupTakesThreeStepsBackToTheChooser() {
        assertEndsOnTheChooser(CreatGroupActivity.class,
                CreatGroupStep1Fragment.class, CreatGroupStep2Fragment.class, CreatGroupStep3Fragment.class);
    }

    @Test
    public void joiningAGroupTakesThreeStepsBackToTheChooser() {
        assertEndsOnTheChooser(JoinGroupActivity.class,
                JoinGroupStep1Fragment.class, JoinGroupStep2Fragment.class, JoinGroupStep3Fragment.class);
    }

    /**
     * Each step is found by its class name used as the fragment tag, and its title must end with
     * the step number over three in full-width parentheses; for example, the second step ends with
     * （2/3）.
     */
    private static void assertEndsOnTheChooser(Class<? extends FragmentActivity> wizard, Class<?>... steps) {
        FragmentActivity activity = Robolectric.buildActivity(wizard).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (int i = 0; i < steps.length; i++) {
            Class<?> step = steps[i];
            // The next fragment replaces the current one after the click, so each step is waited
            // for before its view is read.
            AppSteps.waitFor(step.getSimpleName(), () -> fragments.findFragmentByTag(step.getName()) != null);
            View page = fragments.findFragmentByTag(step.getName()).getView();
            String title = ((TextView) page.findViewById(R.id.toolbarLeftTextView)).getText().toString();
            // The title doubles as the failure message, so a failing assertion shows the text that
            // was found.
            assertTrue(title, title.endsWith("（" + (i + 1) + "/3）"));
            page.findViewById(R.id.btn_next).performClick();
        }
        // Next on step three leaves the wizard, and the intent it starts is read rather than
        // followed.
        assertEquals(MainActivity.class.getName(), AppSteps.nextStarted(activity).getComponent().getClassName());
    }
}
