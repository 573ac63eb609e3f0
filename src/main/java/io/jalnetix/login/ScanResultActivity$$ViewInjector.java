/*
 * Binds ScanResultActivity's three view fields from its layout and sends clicks on the allow
 * button and the ignore text to onViewClicked; reset clears the fields again.
 */
package io.jalnetix.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;

public class ScanResultActivity$$ViewInjector<T extends io.jalnetix.login.ScanResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every one of
    // these views must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.scanResultTV, "field 'scanResultTV'");
    target.scanResultTV = (TextView) finder.castView(view, R.id.scanResultTV, "field 'scanResultTV'");
    view = (View) finder.findRequiredView(source, R.id.allowLoginBtn, "field 'allowLoginBtn' and method 'onViewClicked'");
    target.allowLoginBtn = (CircularProgressButton) finder.castView(view, R.id.allowLoginBtn, "field 'allowLoginBtn'");
    // The debouncing listener ignores clicks that arrive before a re-enable posted after the
    // previous click has run, which limits duplicate requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ignoreTV, "field 'ignoreTV' and method 'onViewClicked'");
    target.ignoreTV = (TextView) finder.castView(view, R.id.ignoreTV, "field 'ignoreTV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
  }

  /**
   * Nulls every bound field so the activity keeps no view references after unbinding.
   */
  @Override public void reset(T target) {
    target.scanResultTV = null;
    target.allowLoginBtn = null;
    target.ignoreTV = null;
  }
}
