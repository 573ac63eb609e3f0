/*
 * Binds the release-announcement screen's views to the activity's fields through ButterKnife's
 * Finder. It also wires the send button to the activity's click handler. inject must run after the
 * layout that holds these ids is in place, and reset clears the view fields afterwards.
 */
package io.jalnetix.announcement.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

/**
 * Typed to ReleaseAnnouncementActivity or a subclass, so it can assign that activity's
 * package-private view fields directly.
 */
public class ReleaseAnnouncementActivity$$ViewInjector<T extends ReleaseAnnouncementActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup uses findRequiredView, so a missing id fails here with the quoted field
    // description instead of leaving a null field.
    target.releaseAnnouncementContentMaxLengthTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.releaseAnnouncementContentMaxLengthTV, "field 'releaseAnnouncementContentMaxLengthTV'"), R.id.releaseAnnouncementContentMaxLengthTV, "field 'releaseAnnouncementContentMaxLengthTV'");
    target.releaseAnnouncementContentLengthTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.releaseAnnouncementContentLengthTV, "field 'releaseAnnouncementContentLengthTV'"), R.id.releaseAnnouncementContentLengthTV, "field 'releaseAnnouncementContentLengthTV'");
    target.releaseAnnouncementContentET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.releaseAnnouncementContentET, "field 'releaseAnnouncementContentET'"), R.id.releaseAnnouncementContentET, "field 'releaseAnnouncementContentET'");
    target.contentViewGroup = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.contentViewGroup, "field 'contentViewGroup'"), R.id.contentViewGroup, "field 'contentViewGroup'");
    target.deptReleaseAnnouncementBackLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deptReleaseAnnouncementBackLayout, "field 'deptReleaseAnnouncementBackLayout'"), R.id.deptReleaseAnnouncementBackLayout, "field 'deptReleaseAnnouncementBackLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.sendAnnBtn, "method 'onViewClicked'");
    // The debouncing listener drops rapid repeat taps, so one tap on sendAnnBtn leads to a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void reset(T target) {
    target.releaseAnnouncementContentMaxLengthTV = null;
    target.releaseAnnouncementContentLengthTV = null;
    target.releaseAnnouncementContentET = null;
    target.contentViewGroup = null;
    target.deptReleaseAnnouncementBackLayout = null;
  }
}
