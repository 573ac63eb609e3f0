/*
 * activityCreate inflates the layout, restores the saved tab index and routes every tab selection
 * to showTab. showTab hides the current fragment and shows or adds the chosen one in one
 * transaction. currentIndex and currentFragment are the shared state: onSaveInstanceState writes
 * the index, and showTab updates both. Unread counts may arrive from any thread and are posted to
 * the UI thread before they change the tab badges.
 */
package io.jalnetix;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

import io.jalnetix.chat.fragment.MessageFragment;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.ExtraKeys;
import io.jalnetix.contacts.fragment.ContactsFragment;
import io.jalnetix.mine.fragment.MineMainFragment;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.webApp.fragment.WebApplicationFragment;

/**
 * Main screen after login: four tabs (chats, contacts, work apps, me) in one container above a
 * bottom tab bar. Each tab's fragment stays added under its class-name tag and is shown or
 * hidden, so switching keeps its state. There is no return arrow; back is handled by
 * BaseToolbarActivity.
 */
public class RootActivity extends BaseToolbarActivity {

    /**
     * Log tag for the unread-count messages.
     */
    private final String TAG = "RootActivity";

    /**
     * Unread count of the chats tab, as last set by MessageFragment. Static, because the
     * notification code reads it for the app-wide badge number.
     */
    public static int unreadCount;

    /**
     * Positions in the bottom bar, matching indexes 0 and 3 in getTabFragmentClass.
     */
    private static final int TAB_MESSAGE = 0;
    private static final int TAB_MINE = 3;

    private TabLayout rootTabLayout;
    private int currentIndex;
    private Fragment currentFragment = null;
    /**
     * Taken when the activity object is built and used for every tab transaction.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.root_activity);
        rootTabLayout = ButterKnife.findById(this, R.id.rootTabLayout);

        // After recreation the saved tab is shown again; the restored fragments are found by tag.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("current_index");
            // After recreation currentFragment is null, so showTab would not hide the restored
            // fragments; hiding them all here leaves only the saved tab visible once showTab runs.
            for (Fragment fragment : fragmentManager.getFragments()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(fragment);
                ft.commit();
            }
        }
        rootTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting the tab that is already selected fires no event, so that one is shown directly.
        if (currentIndex == rootTabLayout.getSelectedTabPosition()) {
            showTab(currentIndex);
        } else {
            rootTabLayout.getTabAt(currentIndex).select();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in activityCreate; without it, getInt returns 0 and a
        // recreated activity falls back to the first tab.
        outState.putInt("current_index", currentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * The fragment of a tab is created on its first selection only. The toolbar shows the tab's
     * label, without a return icon.
     */
    private void showTab(int index) {
        currentIndex = index;
        // The tag is the fragment's full class name, for example
        // io.jalnetix.contacts.fragment.ContactsFragment for index 1. getTabFragmentClass and
        // createTabFragment must agree for every index, or the lookup below never finds the
        // fragment that was added.
        String fragmentTag = getTabFragmentClass(index).getName();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Null on the first call, when there is nothing to hide.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            fragment = createTabFragment(index);
            ft.add(R.id.rootContentFL, fragment, fragmentTag);
        }
        currentFragment = fragment;
        // Hiding, showing or adding all happen in this one transaction, so the switch is applied
        // as a single step.
        ft.commit();
        setToolbarLeftTextView(String.valueOf(rootTabLayout.getTabAt(index).getText()), 0);
    }

    private static Class<? extends Fragment> getTabFragmentClass(int index) {
        switch (index) {
            case 1:
                return ContactsFragment.class;
            case 2:
                return WebApplicationFragment.class;
            case 3:
                return MineMainFragment.class;
            // Index 0 and any position outside 1 to 3 fall back to the chats tab.
            default:
                return MessageFragment.class;
        }
    }

    private static Fragment createTabFragment(int index) {
        switch (index) {
            case 1:
                return new ContactsFragment();
            case 2:
                return new WebApplicationFragment();
            case 3:
                return new MineMainFragment();
            default:
                return new MessageFragment();
        }
    }

    /**
     * True when WelcomeActivity opened this screen, that is the user was still logged in; false
     * after a fresh login.
     */
    public boolean isFromWelcome() {
        Intent intent = getIntent();
        // False when the extra is missing.
        return intent.getBooleanExtra(ExtraKeys.INTENT_IS_LOGIN_FREE, false);
    }

    /**
     * Shows the count on the chats tab; 0 hides the badge.
     */
    public void setUnReadCount(int count) {
        Logger2.info(TAG, "setUnReadCount = " + count);
        unreadCount = count;
        // The static count is updated at once; the badge change is posted to the UI thread, or run
        // immediately when already on it.
        runOnUiThread(() -> showTabBadge(TAB_MESSAGE, count, true));
    }

    /**
     * Any count above 0 shows a dot on the "me" tab, without a number.
     */
    public void setMineUnReadCount(int count) {
        runOnUiThread(() -> showTabBadge(TAB_MINE, count, false));
    }

    private void showTabBadge(int index, int count, boolean withNumber) {
        TabLayout.Tab tab = rootTabLayout.getTabAt(index);
        // Zero and negative counts both remove the badge.
        if (count <= 0) {
            tab.removeBadge();
            return;
        }
        // Reuses the tab's badge if one exists; clearNumber leaves a plain dot.
        BadgeDrawable badge = tab.getOrCreateBadge();
        if (withNumber) {
            badge.setNumber(count);
        } else {
            badge.clearNumber();
        }
    }

    /**
     * Height in pixels of the bottom tab bar, which the work-apps page takes off the keyboard
     * height.
     */
    public int getBottomNavHeight() {
        // Returns 0 before the tab bar has been laid out.
        return rootTabLayout.getHeight();
    }
}
