/*
 * Binds the three layout views WebApplicationFragment uses: inject looks up each required view by
 * resource id in the source and casts it onto the target's package-private field, and reset nulls
 * those fields so the fragment no longer holds the views.
 */
package io.jalnetix.webApp.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import io.jalnetix.R;

/**
 * Auto-generated class
 */
public class WebApplicationFragment$$ViewInjector<T extends WebApplicationFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is "required", so a layout lacking one of these ids makes inject fail; the
        // description string names the field in that failure.
        view = finder.findRequiredView(source, R.id.parentLL, "field 'parentLL'");
        target.parentLL = finder.castView(view, R.id.parentLL, "field 'parentLL'");
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.webViewLoadingPB, "field 'webViewLoadingPB'");
        target.webViewLoadingPB = finder.castView(view, R.id.webViewLoadingPB, "field 'webViewLoadingPB'");
    }

    @Override
    public void reset(T target) {
        // reset mirrors inject field for field, so adding a binding above needs a matching null
        // here.
        target.parentLL = null;
        target.webView = null;
        target.webViewLoadingPB = null;
    }
}
