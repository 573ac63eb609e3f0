/*
 * Tests the team creation screen. The first test opens the root activity and reaches the teams
 * page through teamsPage, expecting two teams. It then invites a member on the invite screen,
 * hands the result back, names the team and creates it. The same page must then show a third team
 * owned by user 1001 with the invitee as its only member. The second test creates the screen
 * without starting it and taps the team type row until the picker dialog appears.
 */
package io.jalnetix.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.common.datebinding.BindRecyclerView;
import io.jalnetix.contacts.ContactsSteps;
import io.jalnetix.contacts.adapter.ContactsPagerAdapter;
import io.jalnetix.contacts.adapter.InviteMemberAdapter;
import io.jalnetix.contacts.fragment.ContactsFragment;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CreateTeamActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A team named on the create screen, with liuyang picked on the invite screen, is
     * created on the server and shows in the teams page with both members.
     */
    @Test
    public void createsATeamWithTheInvitedMemberThatTheTeamsPageShows() throws Exception {
        // signIn returns the intent the root activity is built from.
        RootActivity root = Robolectric.buildActivity(RootActivity.class, ContactsSteps.signIn()).setup().get();
        BindRecyclerView<CommunityVM> teams = teamsPage(root);
        AppSteps.waitFor("the teams", () -> teams.getItemCount() == 2);

        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateTeamActivity.class)).setup().get();
        LinearLayout memberRow = create.findViewById(R.id.createTeamMemberLL);
        // The row must hold two children before the tap; index 1 is the one that starts the invite
        // screen.
        AppSteps.waitFor("the invite button", () -> memberRow.getChildCount() == 2);
        memberRow.getChildAt(1).performClick();
        Intent inviteIntent = AppSteps.nextStarted(create);
        ContactsInvateMembersActivity invite = Robolectric.buildActivity(ContactsInvateMembersActivity.class,
                inviteIntent).setup().get();
        ListView candidates = invite.findViewById(R.id.inviteMemberRV);
        AppSteps.waitFor("the candidates", () -> candidates.getAdapter() != null && candidates.getAdapter().getCount() == 4);
        InviteMemberAdapter adapter = (InviteMemberAdapter) candidates.getAdapter();
        // Only candidate 1004 is clicked; the loop goes past it without further effect. Row views
        // come from the adapter because the ListView is not laid out.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((io.jalnetix.sdk.dao.user.viewmodel.UserExVM) adapter.getItem(i)).getId() == 1004) {
                adapter.getView(i, null, candidates).findViewById(R.id.memberEntityRl).performClick();
            }
        }
        AppSteps.click(invite, R.id.selectSureMemberBtn);
        // Confirming must finish the invite screen at once, so its result can be forwarded to the
        // create screen right away.
        assertTrue(invite.isFinishing());
        shadowOf(create).receiveResult(inviteIntent, Activity.RESULT_OK, shadowOf(invite).getResultIntent());

        // The name field sits inside the createTeamInputView layout, so it is looked up under it.
        EditText name = create.findViewById(R.id.createTeamInputView).findViewById(R.id.inputET);
        name.setText("测试组");
        AppSteps.click(create, R.id.createTeamCreateTeamBtn);

        // The teams list read before the create is watched again and must grow from two to three.
        AppSteps.waitFor("the new team", () -> teams.getItemCount() == 3);
        CommunityVM created = null;
        for (int i = 0; i < teams.getItemCount(); i++) {
            if ("测试组".equals(teams.getItemData(i).getName())) {
                created = teams.getItemData(i);
            }
        }
        assertEquals(1001, created.getOwnerId());
        // The member list holds only the invitee; the owner is kept apart in ownerId.
        assertEquals(Arrays.asList(1004), created.getMember());
    }

    /**
     * Reaches the teams list. It taps the second root tab, waits for the contacts fragment to be
     * visible, and pages its ViewPager to item 1. It then idles so that page's fragment is added,
     * and waits for the fragment under the pager's tag to have a view.
     */
    private static BindRecyclerView<CommunityVM> teamsPage(RootActivity root) {
        TabLayout tabs = root.findViewById(R.id.rootTabLayout);
        tabs.getTabAt(1).view.performClick();
        String tag = ContactsFragment.class.getName();
        AppSteps.waitFor("the contacts tab", () -> {
            Fragment page = root.getSupportFragmentManager().findFragmentByTag(tag);
            return page != null && page.isVisible();
        });
        Fragment contacts = root.getSupportFragmentManager().findFragmentByTag(tag);
        ViewPager pager = contacts.getView().findViewById(R.id.contactsFragmentVp);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Pages the adapter adds are tagged from the pager's id and the position, so the same
        // formula finds page 1.
        String name = ContactsPagerAdapter.makeFragmentName(pager.getId(), 1);
        AppSteps.waitFor("the teams page", () -> {
            Fragment page = contacts.getChildFragmentManager().findFragmentByTag(name);
            return page != null && page.getView() != null;
        });
        return contacts.getChildFragmentManager().findFragmentByTag(name).getView()
                .findViewById(R.id.contactsTeamFragmentARv);
    }

    /**
     * A tap on the team type row before the organisation has loaded does nothing; once it has
     * loaded, the tap opens the team type picker.
     */
    @Test
    public void theTeamTypeRowOpensThePickerOnceTheOrganisationHasLoaded() throws Exception {
        ContactsSteps.signIn();
        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateTeamActivity.class)).create().get();
        // This first tap comes before the organisation has loaded and should open nothing.
        create.onViewClicked(create.findViewById(R.id.createTeamTypeCV));

        AppSteps.waitFor("the team type picker", () -> {
            // The tap is repeated inside the check, because a tap made too early is ignored.
            // Idling runs the dialog's show, and the picker is found by the activity's class name
            // as tag.
            create.onViewClicked(create.findViewById(R.id.createTeamTypeCV));
            shadowOf(Looper.getMainLooper()).idle();
            return create.getSupportFragmentManager().findFragmentByTag(CreateTeamActivity.class.getName()) != null;
        });
    }
}
