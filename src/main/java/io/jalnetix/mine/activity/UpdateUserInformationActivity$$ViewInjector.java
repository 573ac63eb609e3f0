/*
 * Binds the activity's back-layout field to the view with the matching id in a source, and clears
 * that field on reset; the field is usable only between the two calls.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

/**
 * Buttter Knife generate class, view injector for this class
 *
 */

public class UpdateUserInformationActivity$$ViewInjector<T extends io.jalnetix.mine.activity.UpdateUserInformationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, so the cast never receives null.
    view = finder.findRequiredView(source, R.id.updateUserInforBackLayout, "field 'updateUserInforBackLayout'");
    target.updateUserInforBackLayout = (RelativeLayout) finder.castView(view, R.id.updateUserInforBackLayout, "field 'updateUserInforBackLayout'");
  }

  @Override public void reset(T target) {
    target.updateUserInforBackLayout = null;
  }
}
