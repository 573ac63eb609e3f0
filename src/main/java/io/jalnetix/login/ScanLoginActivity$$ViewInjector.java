/*
 * Binds ScanLoginActivity's scanView and toolBarTv through ButterKnife's Finder. Each id is
 * required and cast to the field type, failing with the field's description if absent or mistyped,
 * and reset nulls both fields.
 */
package io.jalnetix.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.shouzhong.scanner.ScannerView;

import io.jalnetix.R;

public class ScanLoginActivity$$ViewInjector<T extends ScanLoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.scanView = (ScannerView) finder.castView((View) finder.findRequiredView(source, R.id.scanView, "field 'scanView'"), R.id.scanView, "field 'scanView'");
    target.toolBarTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolBarTv, "field 'toolBarTv'"), R.id.toolBarTv, "field 'toolBarTv'");
  }

  @Override public void reset(T target) {
    target.scanView = null;
    target.toolBarTv = null;
  }
}
