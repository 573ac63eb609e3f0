/*
 * Binds ContactsFragment's tab layout, pager and container fields from an inflated view by
 * resource id, and nulls them again on reset. The quoted field names are what ButterKnife reports
 * when a required view is missing.
 */
package io.jalnetix.contacts.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.R;

public class ContactsFragment$$ViewInjector<T extends ContactsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contactsTabLayout, "field 'contactsTabLayout'");
    target.contactsTabLayout = finder.castView(view, R.id.contactsTabLayout, "field 'contactsTabLayout'");
    view = finder.findRequiredView(source, R.id.contactsFragmentVp, "field 'contactsFragmentVp'");
    target.contactsFragmentVp = finder.castView(view, R.id.contactsFragmentVp, "field 'contactsFragmentVp'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView, so the fragment stops
   * referencing views that are being destroyed.
   */
  @Override public void reset(T target) {
    target.contactsTabLayout = null;
    target.contactsFragmentVp = null;
    target.container = null;
  }
}
