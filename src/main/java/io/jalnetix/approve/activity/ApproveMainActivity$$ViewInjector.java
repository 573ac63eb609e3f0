/*
 * Binds ApproveMainActivity's grid and three entry rows to its fields by view ID and wires each
 * row's click to the matching navigation method. reset nulls the same four fields so the activity
 * stops holding the views once the binding is released.
 */
package io.jalnetix.approve.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

public class ApproveMainActivity$$ViewInjector<T extends ApproveMainActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the ID is absent from the
        // inflated layout, so a renamed or removed view shows up at bind time and not as a later
        // null field.
        view = finder.findRequiredView(source, R.id.applyTypeGridView, "field 'applyTypeGridView'");
        target.applyTypeGridView = finder.castView(view, R.id.applyTypeGridView, "field 'applyTypeGridView'");
        view = finder.findRequiredView(source, R.id.applyItem, "field 'applyItem' and method 'gotoApplyActivity'");
        target.applyItem = finder.castView(view, R.id.applyItem, "field 'applyItem'");
        // The debouncing listener ignores a repeat click that arrives before the first one has
        // been handled, so a quick double tap starts the next screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.gotoApplyActivity();
            }
        });
        view = finder.findRequiredView(source, R.id.approveItem, "field 'approveItem' and method 'gotoApproveActivity'");
        target.approveItem = finder.castView(view, R.id.approveItem, "field 'approveItem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.gotoApproveActivity();
            }
        });
        view = finder.findRequiredView(source, R.id.duplicateItem, "field 'duplicateItem' and method 'gotoDuplicateActivity'");
        target.duplicateItem = finder.castView(view, R.id.duplicateItem, "field 'duplicateItem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView
            ) {
                target.gotoDuplicateActivity();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Fields are assigned directly from this class, which is why the activity keeps them
        // package-visible and not private.
        target.applyTypeGridView = null;
        target.applyItem = null;
        target.approveItem = null;
        target.duplicateItem = null;
    }
}
