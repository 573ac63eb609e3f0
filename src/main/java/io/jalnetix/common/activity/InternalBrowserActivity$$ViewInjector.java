/*
 * Binds InternalBrowserActivity's three view fields to their layout ids through ButterKnife's
 * Finder. inject looks up each required view in source and casts it to the field's type, failing
 * with the quoted field description when a view is missing. reset nulls the same fields so the
 * activity no longer holds the views.
 */
package io.jalnetix.common.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class InternalBrowserActivity$$ViewInjector<T extends InternalBrowserActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonInternalBrowserWV, "field 'internalBrowserWebView'");
    target.internalBrowserWebView = finder.castView(view, R.id.commonInternalBrowserWV, "field 'internalBrowserWebView'");
    view = finder.findRequiredView(source, R.id.commonInternalBrowserPB, "field 'internalBrowserProgressBar'");
    target.internalBrowserProgressBar = finder.castView(view, R.id.commonInternalBrowserPB, "field 'internalBrowserProgressBar'");
    view = finder.findRequiredView(source, R.id.finishLayout, "field 'finishLayout'");
    target.finishLayout = finder.castView(view, R.id.finishLayout, "field 'finishLayout'");
  }

  /**
   * Must clear exactly the fields that inject sets.
   */
  @Override public void reset(T target) {
    target.internalBrowserWebView = null;
    target.internalBrowserProgressBar = null;
    target.finishLayout = null;
  }
}
