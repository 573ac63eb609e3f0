/*
 * Adds a member to the team through the invite flow and follows the result back to the team
 * profile. Before the tap, the profile must show three members and its member row four children,
 * the last being the invite button. The invite screen loads four candidates, then its search
 * fragment is opened, a name typed, and the single hit selected and confirmed. Results are not
 * passed between built activities, so the invite screen's result is handed to the profile by hand.
 */
package io.jalnetix.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.contacts.ContactsSteps;
import io.jalnetix.contacts.fragment.ContactsSearchMemberFragment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsInvateMembersActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * From the team's profile the owner opens the invite screen, finds liuyang with its
     * search and confirms there; the server adds him and the profile counts four members.
     */
    @Test
    public void invitesAMemberFoundWithTheSearch() throws Exception {
        ContactsSteps.signIn();
        ContactsCommunityProfilesBindActivity team = ContactsSteps.open(ContactsCommunityProfilesBindActivity.class,
                "intent_community_id", ContactsSteps.TEAM);
        ContactsSteps.waitForText(team, R.id.communityNumTV, team.getString(R.string.create_team_member_num, 3));
        LinearLayout memberRow = team.findViewById(R.id.communityMemberLL);
        // Three member entries plus the invite entry, which sits at index 3.
        AppSteps.waitFor("the invite button", () -> memberRow.getChildCount() == 4);
        memberRow.getChildAt(3).findViewById(R.id.memberAvatarTv).performClick();
        // Kept because the same intent is later given to receiveResult, which matches the result
        // to this start.
        Intent inviteIntent = AppSteps.nextStarted(team);
        ContactsInvateMembersActivity invite = Robolectric.buildActivity(ContactsInvateMembersActivity.class,
                inviteIntent).setup().get();
        ListView candidates = invite.findViewById(R.id.inviteMemberRV);
        AppSteps.waitFor("the candidates", () -> candidates.getAdapter() != null && candidates.getAdapter().getCount() == 4);

        AppSteps.click(invite, R.id.toolbarFunctionTV);
        Fragment search = invite.getSupportFragmentManager().findFragmentByTag(ContactsSearchMemberFragment.class.getName());
        AppSteps.waitFor("the search", () -> search.getView() != null
                && ((ListView) search.getView().findViewById(R.id.searchMemberLv)).getAdapter() != null);
        // Advances the main looper clock by 200 ms before typing, so tasks the opened search has
        // posted with a delay run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) search.getView().findViewById(R.id.searchCet)).setText("刘洋");
        ListView results = search.getView().findViewById(R.id.searchMemberLv);
        AppSteps.waitFor("liuyang found", () -> results.getAdapter().getCount() == 1);
        // The first hit's row is built through the adapter, because the ListView has no laid-out
        // children. Clicking its content area selects that person.
        results.getAdapter().getView(0, null, results).findViewById(R.id.searchItemContentRl).performClick();
        search.getView().findViewById(R.id.selectSureMemberBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming in the search must have set RESULT_OK on the invite activity.
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        // Forwards the invite screen's result intent to the profile as the result of the original
        // invite intent.
        shadowOf(team).receiveResult(inviteIntent, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        ContactsSteps.waitForText(team, R.id.communityNumTV, team.getString(R.string.create_team_member_num, 4));
        // The stored team must now list user 1004 as a member.
        assertTrue(ContactsSteps.community(ContactsSteps.TEAM).getMember().contains(1004));
    }
}
