/*
 * Binds AnnouncementListActivity's two views by looking each id up in source and casting it to the
 * field's type; reset nulls both fields so the activity no longer holds the views.
 */
package io.jalnetix.announcement.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class AnnouncementListActivity$$ViewInjector<T extends AnnouncementListActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the layout lacks this id.
    target.chatAnnouncementRV = finder.castView((View) finder.findRequiredView(source, R.id.chatAnnouncementRV, "field 'chatAnnouncementRV'"), R.id.chatAnnouncementRV, "field 'chatAnnouncementRV'");
    target.parentView = finder.castView((View) finder.findRequiredView(source, R.id.parentView, "field 'parentView'"), R.id.parentView, "field 'parentView'");
  }

  @Override
  public void reset(T target) {
    target.chatAnnouncementRV = null;
    target.parentView = null;
  }
}
