/*
 * Binds the two views the tab page activity needs, looking each up by resource id in the given
 * source and casting it to the field's type, then clears both fields on reset. The quoted field
 * name is the description findRequiredView and castView use when the view is absent or of the
 * wrong type.
 */
package io.jalnetix.common.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.view.multilcheckView.HorizonScrollRadioLayout;

public class TabPageActivity$$ViewInjector<T extends io.jalnetix.common.activity.TabPageActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabBar, "field 'tabBar'");
        target.tabBar = (HorizonScrollRadioLayout) finder.castView(view, R.id.tabBar, "field 'tabBar'");
        view = finder.findRequiredView(source, R.id.contentVp, "field 'contentVp'");
        target.contentVp = (ViewPager) finder.castView(view, R.id.contentVp, "field 'contentVp'");
    }

    @Override
    public void reset(T target) {
        target.tabBar = null;
        target.contentVp = null;
    }
}
