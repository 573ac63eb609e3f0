/*
 * Binds the followers activity's list, empty-state frame and back layout fields from a view
 * hierarchy by resource id. Each lookup uses findRequiredView, so a missing id throws. reset nulls
 * the same three fields.
 */
package io.jalnetix.contacts.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ContactsFollowersActivity$$ViewInjector<T extends ContactsFollowersActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contactsFollowersRv, "field 'contactsFollowersRv'");
    target.contactsFollowersRv = finder.castView(view, R.id.contactsFollowersRv, "field 'contactsFollowersRv'");
    view = finder.findRequiredView(source, R.id.emptyViewWrapFl, "field 'emptyViewWrapFl'");
    target.emptyViewWrapFl = finder.castView(view, R.id.emptyViewWrapFl, "field 'emptyViewWrapFl'");
    view = finder.findRequiredView(source, R.id.contactsFollowersBackLayout, "field 'contactsFollowersBackLayout'");
    target.contactsFollowersBackLayout = finder.castView(view, R.id.contactsFollowersBackLayout, "field 'contactsFollowersBackLayout'");
  }

  /**
   * Clears the three injected references. After this, showEmptyView's null check on
   * emptyViewWrapFl makes it return early.
   */
  @Override public void reset(T target) {
    target.contactsFollowersRv = null;
    target.emptyViewWrapFl = null;
    target.contactsFollowersBackLayout = null;
  }
}
