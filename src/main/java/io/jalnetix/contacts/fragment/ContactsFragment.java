/*
 * Builds the contacts screen: three child fragments in a ViewPager, driven by a TabLayout.
 * onCreateView inflates the layout, calls inject(view) and then setupTabs, which reads
 * contactsTabLayout and contactsFragmentVp. setupViewPager must attach the adapter before
 * setupWithViewPager creates the tabs. Titles are then written over those tabs by index. The
 * fields are cleared again through ButterKnife.reset when the view is destroyed.
 */
package io.jalnetix.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.R;
import io.jalnetix.common.fragment.BaseToolbarFragment;
import io.jalnetix.contacts.adapter.ContactsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseToolbarFragment implements ViewPager.OnPageChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_fragment, container, false);
        inject(view);
        setupTabs();
        return view;
    }

    private void setupTabs() {
        setupViewPager();
        // One title per page, in the order setupViewPager adds the fragments. Each tab's index
        // must stay within this array.
        int[] string = new int[]{
                R.string.organization_and_det,// OrgAndDetFragment
                R.string.search_team,// TeamFragment
                R.string.search_member,// MemberFragment
        };
        contactsTabLayout.setupWithViewPager(contactsFragmentVp);
        for (int i = 0; i < contactsTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = contactsTabLayout.getTabAt(i);
            tab.setText(getResources().getString(string[i]));
        }
        // Selects the organization tab, the first page, when the view is created.
        contactsTabLayout.getTabAt(0).select();
    }

    private void setupViewPager() {
        final ContactsPagerAdapter adapter = new ContactsPagerAdapter(getChildFragmentManager());
        List<Fragment> fragmentList = new ArrayList<>();
        // The lookup uses the same child manager that was given to the adapter, so tags built from
        // the pager id and item id can find pages that manager restored.
        FragmentManager fragmentManager = getChildFragmentManager();
        // 复用已由FragmentManager恢复的页面
        Fragment contactsOrgAndDetFragment =
                fragmentManager.findFragmentByTag(ContactsPagerAdapter.makeFragmentName(contactsFragmentVp.getId(), adapter.getItemId(0)));
        // A new instance is made only when no restored fragment carries the tag for item 0. The
        // same pattern follows for items 1 and 2, so the list order must match those item ids.
        if (contactsOrgAndDetFragment == null) {
            contactsOrgAndDetFragment = new ContactsOrgAndDetFragment();
        }
        fragmentList.add(contactsOrgAndDetFragment);
        Fragment contactsTeamFragment =
                fragmentManager.findFragmentByTag(ContactsPagerAdapter.makeFragmentName(contactsFragmentVp.getId(), adapter.getItemId(1)));
        if (contactsTeamFragment == null) {
            contactsTeamFragment = new ContactsTeamFragment();
        }
        fragmentList.add(contactsTeamFragment);
        Fragment contactsMemberFragment =
                fragmentManager.findFragmentByTag(ContactsPagerAdapter.makeFragmentName(contactsFragmentVp.getId(), adapter.getItemId(2)));
        if (contactsMemberFragment == null) {
            contactsMemberFragment = new ContactsMemberFragment();
        }
        fragmentList.add(contactsMemberFragment);
        adapter.setFragments(fragmentList);
        contactsFragmentVp.setAdapter(adapter);
        contactsFragmentVp.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 2 are passed back to setCurrentItem; any other position does nothing.
        switch (position) {
            case 0:
                contactsFragmentVp.setCurrentItem(0);
                break;
            case 1:
                contactsFragmentVp.setCurrentItem(1);
                break;
            case 2:
                contactsFragmentVp.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super and nulls the three bound fields through the generated injector's
        // reset.
        ButterKnife.reset(this);
    }


    /**
     * Set by the generated injector in inject and null again after onDestroyView.
     */
    TabLayout contactsTabLayout;
    ViewPager contactsFragmentVp;
    LinearLayout container;
}
