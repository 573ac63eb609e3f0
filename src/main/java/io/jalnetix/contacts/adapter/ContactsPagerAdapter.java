/*
 * Feeds a ViewPager from a list of fragments given at construction or through setFragments.
 * getItem and getCount read that list directly. makeFragmentName rebuilds the tag under which
 * FragmentPagerAdapter adds a page, so a caller can find that page with findFragmentByTag.
 */
package io.jalnetix.contacts.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of pages. The item id is the position, so a page is found again
 * in the FragmentManager under makeFragmentName(pager id, position).
 */
public class ContactsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so a pager built with the one-argument constructor shows no pages until
     * setFragments runs.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public ContactsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ContactsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        // The list is stored as given, not copied, so changes the caller makes to it later show
        // here.
        this.fragments = fragments;
        // Updates the page count; pages already added are found again by tag, so getItem is not
        // asked for them again.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The tag FragmentPagerAdapter gives the page it adds for this item id in the pager of this view id.
     */
    public static String makeFragmentName(int viewId, long id) {
        // Must match FragmentPagerAdapter's own tag format, or lookups by this name find nothing.
        return "android:switcher:" + viewId + ":" + id;
    }
}
