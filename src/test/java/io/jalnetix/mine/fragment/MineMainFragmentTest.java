/*
 * Opens RootActivity with the intent that signIn returns, switches to the fourth tab, and checks
 * the MineMainFragment shown there. It checks the user's name, avatar, department and
 * organisation, and where each entry of the fragment leads. The fragment is found by its class
 * name as tag and polled until it is visible, because both the tab switch and the profile data
 * load asynchronously. Entries are matched to their target class names by position in two parallel
 * arrays.
 */
package io.jalnetix.mine.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.mine.activity.MinePersonalProfilesActivity;
import io.jalnetix.mine.activity.MineSettingActivity;
import io.jalnetix.mine.activity.MyORGActivity;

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
public class MineMainFragmentTest {

    /**
     * Built in signIn and used by the test; the fragment's views live inside this activity.
     */
    private RootActivity root;

    @Before
    public void signIn() throws Exception {
        Application app = AppSteps.startApp();
        // AppSteps.signIn returns an intent, and the root screen is built from it.
        root = Robolectric.buildActivity(RootActivity.class, AppSteps.signIn(app, "lina", "lina123", "13800000002"))
                .setup().get();
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The "me" tab shows the signed-in user (her nickname is her account name on the server)
     * with her avatar, department and organisation, and its entries open their screens; the
     * organisation's screen names it too.
     */
    @Test
    public void theMeTabShowsTheUserAndOpensEachEntry() {
        TabLayout tabs = root.findViewById(R.id.rootTabLayout);
        // Tab index 3 is the fourth tab, and clicking its view selects it as a tap would.
        tabs.getTabAt(3).view.performClick();
        String tag = MineMainFragment.class.getName();
        AppSteps.waitFor("the me tab", () -> {
            Fragment page = root.getSupportFragmentManager().findFragmentByTag(tag);
            return page != null && page.isVisible();
        });
        View page = root.getSupportFragmentManager().findFragmentByTag(tag).getView();
        TextView dept = page.findViewById(R.id.mineDeptTv);
        // The department comes later than the tab does, so it is waited for. Once it shows, the
        // other fields are asserted directly.
        AppSteps.waitFor("the department", () -> dept.getText().toString().equals("研发部"));
        assertEquals("lina", ((TextView) page.findViewById(R.id.mineNameTv)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mineAvatar).getVisibility());
        assertEquals("嘉网科技", ((TextView) page.findViewById(R.id.mineOrgNameTV)).getText().toString());

        // entries[i] must open screens[i], so both arrays keep the same order and length.
        int[] entries = {R.id.mineSettingIV, R.id.mineFragmentOrgItem, R.id.mineFragmentSettingItem,
                R.id.mineFragmentAttendanceItem, R.id.mineFragmentApproveItem, R.id.mineFragmentCustomerFeedbackItem};
        // The last entry, customer feedback, opens ChatActivity.
        String[] screens = {MinePersonalProfilesActivity.class.getName(), MyORGActivity.class.getName(),
                MineSettingActivity.class.getName(), "io.jalnetix.attendance.activity.AttendanceMainActivity",
                "io.jalnetix.approve.activity.ApproveMainActivity", "io.jalnetix.chat.activity.ChatActivity"};
        for (int i = 0; i < entries.length; i++) {
            AppSteps.click(root, entries[i]);
            // Only the started intent's component is compared; the target screen is not built,
            // except for the organisation screen.
            Intent opened = AppSteps.nextStarted(root);
            assertEquals(screens[i], opened.getComponent().getClassName());
            // The organisation screen is built from the started intent, to check that it shows the
            // same organisation name as the tab.
            if (entries[i] == R.id.mineFragmentOrgItem) {
                MyORGActivity org = Robolectric.buildActivity(MyORGActivity.class, opened).setup().get();
                assertEquals("嘉网科技", ((TextView) org.findViewById(R.id.orgTV)).getText().toString());
            }
        }
    }
}
