/*
 * Binds JoinGroupStep1Fragment's btnNext and joinOrgStep1BackLayout fields to views found by id in
 * the fragment's inflated view, and clears them again.
 */
package io.jalnetix.login.joingroup;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class JoinGroupStep1Fragment$$ViewInjector<T extends io.jalnetix.login.joingroup.JoinGroupStep1Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this field description if the id is missing from the layout;
    // castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.joinOrgStep1BackLayout, "field 'joinOrgStep1BackLayout'");
    target.joinOrgStep1BackLayout = finder.castView(view, R.id.joinOrgStep1BackLayout, "field 'joinOrgStep1BackLayout'");
  }

  /**
   * Nulls both fields so the fragment keeps no view references.
   */
  @Override public void reset(T target) {
    target.btnNext = null;
    target.joinOrgStep1BackLayout = null;
  }
}
