/*
 * Binds the holder's four TextView fields to views looked up by id in the source, and clears them
 * again in reset. Each field takes two steps: findRequiredView locates the view and throws with
 * the quoted field description if the id is absent. castView then converts it to the field's type.
 */
package io.jalnetix.announcement.vieholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class AnnouncementViewHolder$$ViewInjector<T extends AnnouncementViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.announcementContentTV, "field 'announcementContentTV'");
    target.announcementContentTV = finder.castView(view, R.id.announcementContentTV, "field 'announcementContentTV'");
    view = finder.findRequiredView(source, R.id.announcementNameTV, "field 'announcementNameTV'");
    target.announcementNameTV = finder.castView(view, R.id.announcementNameTV, "field 'announcementNameTV'");
    view = finder.findRequiredView(source, R.id.announcementTimeTV, "field 'announcementTimeTV'");
    target.announcementTimeTV = finder.castView(view, R.id.announcementTimeTV, "field 'announcementTimeTV'");
    view = finder.findRequiredView(source, R.id.swipeDeleteTv, "field 'swipeDeleteTv'");
    target.swipeDeleteTv = finder.castView(view, R.id.swipeDeleteTv, "field 'swipeDeleteTv'");
  }

  /**
   * Nulls every injected field so the holder stops referencing views from a layout that is being
   * discarded; inject must run again before the fields are used.
   */
  @Override public void reset(T target) {
    target.announcementContentTV = null;
    target.announcementNameTV = null;
    target.announcementTimeTV = null;
    target.swipeDeleteTv = null;
  }
}
