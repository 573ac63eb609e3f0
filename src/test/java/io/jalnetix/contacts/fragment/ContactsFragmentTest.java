/*
 * Drives the root screen's second tab under Robolectric after a ContactsSteps sign-in, and checks
 * the three pages of the contacts pager against the server's data and the intents their rows
 * start. The contacts fragment is found by its class-name tag. Each pager page is found in that
 * fragment's child manager under the name ContactsPagerAdapter.makeFragmentName builds. Every
 * lookup waits first, because pages and their data arrive asynchronously. Small helpers read row
 * names from a BindRecyclerView and tap a row after forcing a layout; the server is stopped once,
 * after the class's last test.
 */
package io.jalnetix.contacts.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.common.datebinding.BindRecyclerView;
import io.jalnetix.contacts.ContactsSteps;
import io.jalnetix.contacts.activity.ContactsCommunityProfilesBindActivity;
import io.jalnetix.contacts.activity.ContactsMemeberProfilesBindActivity;
import io.jalnetix.contacts.adapter.ContactMemberSortAdapter;
import io.jalnetix.contacts.adapter.ContactsPagerAdapter;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsFragmentTest {

    /**
     * Runs once after all tests of the class, so any server the steps start stays up across them
     * and is shut down only here.
     */
    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The contacts tab's three pages show the server's organisation and departments, its
     * teams after the create row, and its members; a tap opens the department's or the member's
     * profile.
     */
    @Test
    public void theTabListsTheOrganisationTeamsAndMembersAndOpensTheirProfiles() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class, ContactsSteps.signIn()).setup().get();
        TabLayout tabs = root.findViewById(R.id.rootTabLayout);
        // Clicks the tab's own view, as a user's tap would, rather than selecting the tab
        // programmatically.
        tabs.getTabAt(1).view.performClick();
        String tag = ContactsFragment.class.getName();
        // The fragment is added after the click, so it is looked up again once the wait sees it
        // visible rather than taken from inside the lambda.
        AppSteps.waitFor("the contacts tab", () -> {
            Fragment page = root.getSupportFragmentManager().findFragmentByTag(tag);
            return page != null && page.isVisible();
        });
        Fragment contacts = root.getSupportFragmentManager().findFragmentByTag(tag);
        ViewPager pager = contacts.getView().findViewById(R.id.contactsFragmentVp);

        BindRecyclerView<CommunityVM> branches = page(contacts, pager, 0).findViewById(R.id.contactsBranchFragmentRv);
        // Three rows are the organisation plus its two departments; they are compared as sets
        // because their order is not asserted.
        AppSteps.waitFor("the organisation and its departments", () -> branches.getItemCount() == 3);
        List<String> names = names(branches);
        assertEquals(new HashSet<>(Arrays.asList("嘉网科技", "研发部", "市场部")), new HashSet<>(names));
        // The department's row is located by name rather than by a fixed index, since the order is
        // left open; its intent must carry the department's id as a string extra.
        Intent profile = tap(root, branches, names.indexOf("研发部"));
        assertEquals(ContactsCommunityProfilesBindActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("11", profile.getStringExtra("intent_community_id"));

        pager.setCurrentItem(1);
        // Idling the main looper lets the pager create and attach the newly selected page before
        // the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        BindRecyclerView<CommunityVM> teams = page(contacts, pager, 1).findViewById(R.id.contactsTeamFragmentARv);
        AppSteps.waitFor("the teams", () -> teams.getItemCount() == 2);
        // Here the order is asserted: the create row always comes first, followed by the server's
        // single team.
        assertEquals(Arrays.asList(root.getString(R.string.create_team), "项目组"), names(teams));

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView members = page(contacts, pager, 2).findViewById(R.id.contactsMembersFragmentRv);
        AppSteps.waitFor("the members", () -> members.getAdapter() != null && members.getAdapter().getCount() == 4);
        ContactMemberSortAdapter adapter = (ContactMemberSortAdapter) members.getAdapter();
        // The member is located by id because the sort adapter chooses its own order; -1 remains
        // if no member has that id.
        int lina = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getMember(i).getId() == 1002) {
                lina = i;
            }
        }
        // ListView item clicks need no layout, since performItemClick calls the item click
        // listener directly with the position and id.
        members.performItemClick(null, lina, lina);
        Intent member = AppSteps.nextStarted(root);
        assertEquals(ContactsMemeberProfilesBindActivity.class.getName(), member.getComponent().getClassName());
        // The member intent carries the id as an int and the community id as a string, under
        // different keys from the department intent.
        assertEquals(1002, member.getIntExtra("members", 0));
        assertEquals("11", member.getStringExtra("community id"));
    }

    /**
     * Pager pages live in the contacts fragment's child manager under the tag makeFragmentName
     * derives from the pager id and position; the wait covers both the fragment being added and
     * its view being created.
     */
    private static android.view.View page(Fragment contacts, ViewPager pager, int position) {
        String name = ContactsPagerAdapter.makeFragmentName(pager.getId(), position);
        AppSteps.waitFor("page " + position, () -> {
            Fragment page = contacts.getChildFragmentManager().findFragmentByTag(name);
            return page != null && page.getView() != null;
        });
        return contacts.getChildFragmentManager().findFragmentByTag(name).getView();
    }

    /**
     * Reads the bound data rather than the row views, so rows that have not been laid out still
     * count.
     */
    private static List<String> names(BindRecyclerView<CommunityVM> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getItemCount(); i++) {
            names.add(list.getItemData(i).getName());
        }
        return names;
    }

    /**
     * A RecyclerView creates view holders only during layout, so the list is measured and laid out
     * at a fixed 1080x1920 first; a position outside that area would have no holder and the click
     * would throw.
     */
    private static Intent tap(RootActivity root, RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppSteps.nextStarted(root);
    }
}
