/*
 * Binds the tab strip and the pager of a CustomerFeedBackActivity to its fields by view id, and
 * clears both fields again when reset.
 */
package io.jalnetix.feedback.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.R;

public class CustomerFeedBackActivity$$ViewInjector<T extends CustomerFeedBackActivity> implements ButterKnife.Injector<T> {

    public CustomerFeedBackActivity$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is absent from the source, and the quoted field name
        // goes into that error; castView then checks the view's type.
        target.feedBackTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.feedBackTabLayout, "field 'feedBackTabLayout'"), R.id.feedBackTabLayout, "field 'feedBackTabLayout'");
        target.customerFeedbackVp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.customerFeedbackVp, "field 'customerFeedbackVp'"), R.id.customerFeedbackVp, "field 'customerFeedbackVp'");
    }

    @Override
    public void reset(T target) {
        // Nulling both fields drops the activity's references to these views.
        target.feedBackTabLayout = null;
        target.customerFeedbackVp = null;
    }
}
