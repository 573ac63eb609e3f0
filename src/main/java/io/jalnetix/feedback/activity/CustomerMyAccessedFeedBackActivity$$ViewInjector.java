/*
 * Binds the tab strip and the pager of a CustomerMyAccessedFeedBackActivity to its fields by view
 * id, and clears both fields on reset.
 */
package io.jalnetix.feedback.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.R;

public class CustomerMyAccessedFeedBackActivity$$ViewInjector<T extends CustomerMyAccessedFeedBackActivity> implements ButterKnife.Injector<T> {

    public CustomerMyAccessedFeedBackActivity$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws with the quoted field name when the id is missing, so the layout
        // inflated by the activity must contain both ids.
        target.feedBackTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.feedBackTabLayout, "field 'feedBackTabLayout'"), R.id.feedBackTabLayout, "field 'feedBackTabLayout'");
        target.customerFeedbackVp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.customerFeedbackVp, "field 'customerFeedbackVp'"), R.id.customerFeedbackVp, "field 'customerFeedbackVp'");
    }

    @Override
    public void reset(T target) {
        // Reset only nulls the fields; it does not detach the pager's adapter or listeners.
        target.feedBackTabLayout = null;
        target.customerFeedbackVp = null;
    }
}
