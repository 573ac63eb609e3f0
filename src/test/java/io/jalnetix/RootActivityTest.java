/*
 * Checks the signed-in root screen: its tab pages, the unread badge that a pushed message raises,
 * and the relogin prompt after the server signs the user out. Before each test, the server and
 * application are started and an account is signed in through AppSteps. The Intent that sign-in
 * built opens RootActivity, which is kept in root for the test. The server is stopped once after
 * the class, so the next class can bind the same port.
 */
package io.jalnetix;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.chat.fragment.MessageFragment;
import io.jalnetix.contacts.fragment.ContactsFragment;
import io.jalnetix.login.DualAuthLoginActivity;
import io.jalnetix.mine.fragment.MineMainFragment;
import io.jalnetix.webApp.fragment.WebApplicationFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RootActivityTest {

    private Application app;
    private RootActivity root;

    /**
     * lina (no phone code) signs in and RootActivity opens with the Intent the sign-in screen builds.
     */
    @Before
    public void signIn() throws Exception {
        app = AppSteps.startApp();
        root = Robolectric.buildActivity(RootActivity.class, AppSteps.signIn(app, "lina", "lina123", "13800000002"))
                .setup().get();
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The four tabs show their pages; a message pushed by the server raises the chats tab's
     * unread count.
     */
    @Test
    public void theTabsSwitchPagesAndAPushedMessageRaisesTheChatsCount() {
        TabLayout tabs = root.findViewById(R.id.rootTabLayout);
        Class<?>[] pages = {MessageFragment.class, ContactsFragment.class, WebApplicationFragment.class, MineMainFragment.class};
        assertEquals(pages.length, tabs.getTabCount());
        // The tabs are clicked from last to first, so every click, including the one on the first
        // tab, switches away from another page instead of from the page shown on opening.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).view.performClick();
            // Each page is looked up by its class name as the fragment tag, and the wait holds
            // until the page is both added and visible.
            String tag = pages[i].getName();
            AppSteps.waitFor(tag, () -> {
                Fragment page = root.getSupportFragmentManager().findFragmentByTag(tag);
                return page != null && page.isVisible();
            });
        }

        // unreadCount is static on RootActivity, so its value is taken before the push and the
        // test waits for it to rise, not for a fixed number.
        int before = RootActivity.unreadCount;
        AppSteps.server.sendText(1003, 1002, "你好");
        AppSteps.waitFor("the unread count", () -> RootActivity.unreadCount > before);
        // The first tab's badge must equal the count at that moment, which also covers unread
        // messages that were already there.
        assertEquals(RootActivity.unreadCount, tabs.getTabAt(0).getBadge().getNumber());
    }

    /**
     * The server signs the user out; the screen shows its relogin prompt, whose button
     * returns to sign-in.
     */
    @Test
    public void signedOutByTheServerTheAppAsksToSignInAgain() {
        AppSteps.server.signOut(1002);
        // The application's latest popup is polled until one is showing, so an earlier popup that
        // is no longer showing keeps the wait going.
        AppSteps.waitFor("the relogin prompt", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        assertEquals(app.getString(R.string.re_login_title),
                ((TextView) prompt.getContentView().findViewById(R.id.createVotePopUpHintTv)).getText().toString());

        // Clicking the prompt's confirm button must start the sign-in screen and finish root.
        prompt.getContentView().findViewById(R.id.createVoteSureRb).performClick();
        Intent next = AppSteps.nextStarted(root);
        assertEquals(DualAuthLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(root.isFinishing());
    }
}
