/*
 * Fills JalneTixEmptyView's two view fields from its inflated layout and sends button clicks to
 * its onViewClicked; reset clears both fields. ButterKnife.inject finds this class by the target's
 * class name plus the suffix.
 */
package io.jalnetix.common.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

/**
 * Binds JalneTixEmptyView's views after inflation. findRequiredView throws if either id is absent
 * from the layout.
 */
public class JalneTixEmptyView$$ViewInjector<T extends io.jalnetix.common.view.JalneTixEmptyView> implements
        ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.centerTv = finder.castView((View) finder.findRequiredView(source, R.id.centerTv, "field 'centerTv'"), R.id.centerTv, "field 'centerTv'");

        View view = finder.findRequiredView(source, R.id.jalneTixEmptyBT, "field 'jalneTixEmptyBT' and method 'onViewClicked'");
        target.jalneTixEmptyBT = finder.castView(view, R.id.jalneTixEmptyBT, "field 'jalneTixEmptyBT'");
        // The debouncing listener ignores a click that arrives before it re-enables itself on the
        // main thread, so a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the click listener set in inject stays on the view.
        target.centerTv = null;
        target.jalneTixEmptyBT = null;
    }
}
