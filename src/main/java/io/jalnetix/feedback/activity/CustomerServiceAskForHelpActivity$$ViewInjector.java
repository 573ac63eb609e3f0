/*
 * Binds the detail input, the submit button and a layout of a CustomerServiceAskForHelpActivity to
 * its fields by view id, and routes taps on the button to the activity's onClick. The button view
 * is looked up once and used both for the field and for the click listener.
 */
package io.jalnetix.feedback.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;

public class CustomerServiceAskForHelpActivity$$ViewInjector<T extends CustomerServiceAskForHelpActivity> implements ButterKnife.Injector<T> {
    public CustomerServiceAskForHelpActivity$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.askDetailsAETV = (ApplyEditTextView) finder.castView((View) finder.findRequiredView(source, R.id.askDetailsAETV, "field 'askDetailsAETV'"), R.id.askDetailsAETV, "field 'askDetailsAETV'");
        // The description names both the field and onClick, so a missing id reports both bindings.
        View view = (View) finder.findRequiredView(source, R.id.customerServiceAskHelpBtn, "field 'customerServiceAskHelpBtn' and method 'onClick'");
        target.customerServiceAskHelpBtn = (CircularProgressButton) finder.castView(view, R.id.customerServiceAskHelpBtn, "field 'customerServiceAskHelpBtn'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
        // been handled, which keeps a double tap from calling onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This layout is only bound to a field; it gets no listener here.
        target.customerServiceAskHelpBackLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.customerServiceAskHelpBackLayout, "field 'customerServiceAskHelpBackLayout'"), R.id.customerServiceAskHelpBackLayout, "field 'customerServiceAskHelpBackLayout'");
    }

    @Override
    public void reset(T target) {
        // Clears the three fields only; the listener set in inject stays on the button view.
        target.askDetailsAETV = null;
        target.customerServiceAskHelpBtn = null;
        target.customerServiceAskHelpBackLayout = null;
    }
}
