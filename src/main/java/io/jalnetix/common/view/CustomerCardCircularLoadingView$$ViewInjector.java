/*
 * Binds the progress spinner inside CustomerCardCircularLoadingView. inject finds the required
 * view by id, casts it to CircularProgressView and stores it in the target's field, and reset sets
 * that field back to null.
 */
package io.jalnetix.common.view;

import android.view.View;

import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;

// Generated code from Butter Knife. Do not modify!
public class CustomerCardCircularLoadingView$$ViewInjector<T extends CustomerCardCircularLoadingView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customerCardLoadingView, "field 'customerCardLoadingView'");
    target.customerCardLoadingView = (CircularProgressView) finder.castView(view, R.id.customerCardLoadingView, "field 'customerCardLoadingView'");
  }

  @Override public void reset(T target) {
    target.customerCardLoadingView = null;
  }
}
