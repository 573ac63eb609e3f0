/*
 * Binds the activity's web view and loading progress bar by resource id, failing if either view is
 * missing from the layout, and clears both references again on reset.
 */
package io.jalnetix.webApp.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import io.jalnetix.R;

/**
 * Auto-generated file. Do not modify!
 */
public class WebApplyDetailActivity$$ViewInjector<T extends io.jalnetix.webApp.activity.WebApplyDetailActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.webView = finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
    target.webViewLoadingPB = finder.castView((View) finder.findRequiredView(source, R.id.webViewLoadingPB, "field 'webViewLoadingPB'"), R.id.webViewLoadingPB, "field 'webViewLoadingPB'");
  }

  /**
   * Nulling both fields lets the activity drop its views after teardown.
   */
  @Override public void reset(T target) {
    target.webView = null;
    target.webViewLoadingPB = null;
  }
}
