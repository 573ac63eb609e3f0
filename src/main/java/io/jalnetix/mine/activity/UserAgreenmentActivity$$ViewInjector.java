/*
 * Binds the web view and progress bar fields of the user-agreement activity to views found by id
 * in a source, and nulls both on reset.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import io.jalnetix.R;

/**
 * Buttter Knife generate class, view injector for this class
 *
 */

public class UserAgreenmentActivity$$ViewInjector<T extends io.jalnetix.mine.activity.UserAgreenmentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userAgreentmentWV, "field 'userAgreentmentWV'");
    target.userAgreentmentWV = (WebView) finder.castView(view, R.id.userAgreentmentWV, "field 'userAgreentmentWV'");
    // Each lookup is required, so a layout lacking either id fails here instead of leaving a null
    // field for activityCreate to dereference.
    view = finder.findRequiredView(source, R.id.userAgreentmentPB, "field 'userAgreentmentPB'");
    target.userAgreentmentPB = (ProgressBar) finder.castView(view, R.id.userAgreentmentPB, "field 'userAgreentmentPB'");
  }

  @Override public void reset(T target) {
    target.userAgreentmentWV = null;
    target.userAgreentmentPB = null;
  }
}
