/*
 * Opens the team's description screen and searches its whole view tree for a visible text view
 * showing the server's description. The search is handed to waitFor as its check.
 */
package io.jalnetix.contacts.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.jalnetix.AppSteps;
import io.jalnetix.contacts.ContactsSteps;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;


@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsCommunityDiscribeActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The description screen shows the team's description from the server (its layout,
     * set through data binding, replaces the toolbar's, so the title it sets is not shown).
     */
    @Test
    public void showsTheTeamsDescription() throws Exception {
        ContactsSteps.signIn();
        ContactsCommunityDiscribeActivity describe = ContactsSteps.open(ContactsCommunityDiscribeActivity.class,
                "edit_team_profiles_key", ContactsSteps.TEAM);
        // The search starts from the window's content root rather than a known id, so it finds the
        // text wherever the data-bound layout places it.
        View content = describe.findViewById(android.R.id.content);
        AppSteps.waitFor("the description", () -> shows(content, "项目组的日常沟通"));
    }

    /**
     * Depth-first walk. A text view whose text equals the target answers with its own isShown, so
     * a hidden match returns false and the loop goes on to its siblings. contentEquals accepts any
     * CharSequence, styled text included. Non-text leaves and empty groups give false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
