/*
 * Binds the step-three create-group fragment's views. inject finds the next button and the back
 * layout in the source view by resource id, casts each to its field type and stores it on the
 * target, and fails if either view is absent. reset sets both fields back to null.
 */
package io.jalnetix.login.creatgroup;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class CreatGroupStep3Fragment$$ViewInjector<T extends CreatGroupStep3Fragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.createOrgStep3BackLayout, "field 'createOrgStep3BackLayout'");
    target.createOrgStep3BackLayout = finder.castView(view, R.id.createOrgStep3BackLayout, "field 'createOrgStep3BackLayout'");
  }

  @Override
  public void reset(T target) {
    target.btnNext = null;
    target.createOrgStep3BackLayout = null;
  }
}
