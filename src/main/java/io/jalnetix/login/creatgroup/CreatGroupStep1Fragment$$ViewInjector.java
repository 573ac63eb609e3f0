/*
 * Binds the step-one fragment's next button and back layout from an inflated view by their ids,
 * failing if either view is missing. Reset clears both fields so the fragment drops its view
 * references.
 */
package io.jalnetix.login.creatgroup;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class CreatGroupStep1Fragment$$ViewInjector<T extends CreatGroupStep1Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.createOrgStep1BackLayout, "field 'createOrgStep1BackLayout'");
    target.createOrgStep1BackLayout = finder.castView(view, R.id.createOrgStep1BackLayout, "field 'createOrgStep1BackLayout'");
  }

  @Override public void reset(T target) {
    target.btnNext = null;
    target.createOrgStep1BackLayout = null;
  }
}
