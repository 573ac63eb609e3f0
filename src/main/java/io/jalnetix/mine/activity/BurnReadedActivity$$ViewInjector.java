/*
 * Binds the burn-after-reading screen's views into a BurnReadedActivity. inject looks up three
 * selectable item views and a back layout in the given source by resource id and stores each on
 * the target's fields. Clicks on the three items go through debouncing listeners to the target's
 * onClick. reset nulls the same four fields.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

public class BurnReadedActivity$$ViewInjector<T extends BurnReadedActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The third argument only names the field and method for the lookup's failure message; it
        // does not affect which view is found.
        view = finder.findRequiredView(source, R.id.burnReadOneMinuteItemView, "field 'burnReadOneMinuteItemView' and method 'onClick'");
        target.burnReadOneMinuteItemView = finder.castView(view, R.id.burnReadOneMinuteItemView, "field 'burnReadOneMinuteItemView'");
        // DebouncingOnClickListener collapses rapid repeated taps into a single onClick call, so
        // one burst of taps saves the selection only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.burnReadTwoMinuteItemView, "field 'burnReadTwoMinuteItemView' and method 'onClick'");
        target.burnReadTwoMinuteItemView = finder.castView(view, R.id.burnReadTwoMinuteItemView, "field 'burnReadTwoMinuteItemView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.burnReadThreeMinuteItemView, "field 'burnReadThreeMinuteItemView' and method 'onClick'");
        target.burnReadThreeMinuteItemView = finder.castView(view, R.id.burnReadThreeMinuteItemView, "field 'burnReadThreeMinuteItemView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back layout is bound as a field only; it gets no click listener here.
        view = finder.findRequiredView(source, R.id.burnReadBackLayout, "field 'burnReadBackLayout'");
        target.burnReadBackLayout = finder.castView(view, R.id.burnReadBackLayout, "field 'burnReadBackLayout'");
    }

    @Override
    public void reset(T target) {
        // Only the four bound fields are cleared; the listeners attached in inject stay on the
        // views themselves.
        target.burnReadOneMinuteItemView = null;
        target.burnReadTwoMinuteItemView = null;
        target.burnReadThreeMinuteItemView = null;
        target.burnReadBackLayout = null;
    }
}
