/*
 * Walks a department's profile screen and the team's, with the server from AppSteps. It checks
 * department 11's counts and its follower list, then hands the team's ownership to member 1003 and
 * leaves the team. ContactsSteps opens each screen, and the next screen is built from the intent
 * its predecessor started, as nextStarted returns it. The member helpers wait for the list to hold
 * exactly three members and lay it out before looking up a row by user id, so they fit only the
 * team's roster.
 */
package io.jalnetix.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.contacts.ContactsSteps;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsCommunityProfilesBindActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A department's profile shows its members and its follower; the team's owner hands
     * the team to wangfang from the profile's menu, and the member list then shows her as owner;
     * zhangwei then leaves the team.
     */
    @Test
    public void showsMembersAndFollowersAndTheOwnerHandsTheTeamOverAndLeavesIt() throws Exception {
        ContactsSteps.signIn();
        ContactsCommunityProfilesBindActivity department = ContactsSteps.open(
                ContactsCommunityProfilesBindActivity.class, "intent_community_id", "11");
        ContactsSteps.waitForText(department, R.id.communityNameTv, "研发部");
        // The department shows two members and one follower, each count formatted with
        // create_team_member_num.
        assertEquals(department.getString(R.string.create_team_member_num, 2),
                ContactsSteps.text(department, R.id.communityNumTV));
        assertEquals(department.getString(R.string.create_team_member_num, 1),
                ContactsSteps.text(department, R.id.communityFollowNumTV));
        // The arrow beside the followers opens ContactsFollowersActivity, whose only entry is user
        // 1003.
        AppSteps.click(department, R.id.communityFollowMemberNextIV);
        ContactsFollowersActivity followers = Robolectric.buildActivity(ContactsFollowersActivity.class,
                AppSteps.nextStarted(department)).setup().get();
        RecyclerView followerList = followers.findViewById(R.id.contactsFollowersRv);
        AppSteps.waitFor("the follower", () -> followerList.getAdapter() != null
                && followerList.getAdapter().getItemCount() == 1);
        assertEquals(1003, item(followerList, 0).getId());

        ContactsCommunityProfilesBindActivity team = ContactsSteps.open(
                ContactsCommunityProfilesBindActivity.class, "intent_community_id", ContactsSteps.TEAM);
        ContactsSteps.waitForText(team, R.id.communityNameTv, "项目组");
        // The toolbar's function text opens the profile menu. Its top entry leads to the member
        // list used for picking the new owner.
        AppSteps.click(team, R.id.toolbarFunctionTV);
        PopupWindow menu = shadowOf(team.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.popupTopTV).performClick();
        ContactsMembersActivity moveAdmin = Robolectric.buildActivity(ContactsMembersActivity.class,
                AppSteps.nextStarted(team)).setup().get();
        // Tapping 1003 asks for confirmation in a dialog tagged with the members activity's class
        // name. Agreeing sends the app to RootActivity.
        tapMember(moveAdmin, 1003);
        DialogFragment confirm = (DialogFragment) moveAdmin.getSupportFragmentManager()
                .findFragmentByTag(ContactsMembersActivity.class.getName());
        confirm.getDialog().findViewById(R.id.secondBtn).performClick();
        assertEquals(RootActivity.class.getName(), AppSteps.nextStarted(moveAdmin).getComponent().getClassName());

        // A fresh member list of the team must mark 1003 with the owner label and hide 1001's role
        // label.
        ContactsMembersActivity members = ContactsSteps.open(ContactsMembersActivity.class, "team_members_bean_id",
                ContactsSteps.TEAM);
        AppSteps.waitFor("wangfang as owner", () -> members.getString(R.string.owner).equals(roleOf(members, 1003)));
        assertEquals(View.GONE, row(members, 1001).findViewById(R.id.memberDesTV).getVisibility());

        // No longer its owner, zhangwei leaves the team from the profile's menu and is offered to join.
        ContactsCommunityProfilesBindActivity left = ContactsSteps.open(
                ContactsCommunityProfilesBindActivity.class, "intent_community_id", ContactsSteps.TEAM);
        ContactsSteps.waitForText(left, R.id.communityNameTv, "项目组");
        AppSteps.click(left, R.id.toolbarFunctionTV);
        // The menu's middle entry asks to leave. Idling lets the confirm dialog show before its
        // second button is pressed.
        shadowOf(left.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupMiddleTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) left.getSupportFragmentManager().findFragmentByTag(
                ContactsCommunityProfilesBindActivity.class.getName())).getDialog().findViewById(R.id.secondBtn).performClick();
        // Once out of the team, the profile's button offers to join it.
        ContactsSteps.waitForText(left, R.id.communityProfilesBtn, left.getString(R.string.join_team));
    }

    @SuppressWarnings("unchecked")
    private static UserExVM item(RecyclerView list, int position) {
        return ((BindingRecyclerViewAdapter<UserExVM>) list.getAdapter()).getItem(position);
    }

    /**
     * Waits for exactly three members, lays the list out so holders exist, and returns the row for
     * uid. A uid not in the list fails the test.
     */
    private static View row(Activity screen, int uid) {
        RecyclerView list = screen.findViewById(R.id.MembersRv);
        AppSteps.waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (item(list, i).getId() == uid) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row for " + uid);
    }

    /**
     * An empty string stands for a hidden role label, so a member without a role never equals the
     * owner text.
     */
    private static String roleOf(Activity screen, int uid) {
        TextView label = row(screen, uid).findViewById(R.id.memberDesTV);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
    }

    /**
     * Taps the member row and idles the main looper so any dialog it opens is in place.
     */
    private static void tapMember(FragmentActivity screen, int uid) {
        row(screen, uid).findViewById(R.id.memberContentRL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
