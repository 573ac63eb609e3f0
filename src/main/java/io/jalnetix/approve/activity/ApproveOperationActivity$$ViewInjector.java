/*
 * Binds the reason input, its two labels, the two length counters and the submit button of
 * ApproveOperationActivity by view ID. reset nulls the same six fields when the binding is
 * released.
 */
package io.jalnetix.approve.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;

public class ApproveOperationActivity$$ViewInjector<T extends ApproveOperationActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A view missing from the layout fails here with the field name in the message, instead of
        // leaving a null that activityCreate would dereference.
        view = finder.findRequiredView(source, R.id.reasonInputET, "field 'reasonInputET'");
        target.reasonInputET = finder.castView(view, R.id.reasonInputET, "field 'reasonInputET'");
        view = finder.findRequiredView(source, R.id.reasonTopTV, "field 'reasonTopTV'");
        target.reasonTopTV = finder.castView(view, R.id.reasonTopTV, "field 'reasonTopTV'");
        view = finder.findRequiredView(source, R.id.reasonShowTV, "field 'reasonShowTV'");
        target.reasonShowTV = finder.castView(view, R.id.reasonShowTV, "field 'reasonShowTV'");
        view = finder.findRequiredView(source, R.id.maxLengthTV, "field 'maxLengthTV'");
        target.maxLengthTV = finder.castView(view, R.id.maxLengthTV, "field 'maxLengthTV'");
        view = finder.findRequiredView(source, R.id.currentLengthTV, "field 'currentLengthTV'");
        target.currentLengthTV = finder.castView(view, R.id.currentLengthTV, "field 'currentLengthTV'");
        // No click listener is bound for the button; the activity attaches its own in
        // activityCreate.
        view = finder.findRequiredView(source, R.id.operationButton, "field 'operationButton'");
        target.operationButton = finder.castView(view, R.id.operationButton, "field 'operationButton'");
    }

    @Override
    public void reset(T target) {
        target.reasonInputET = null;
        target.reasonTopTV = null;
        target.reasonShowTV = null;
        target.maxLengthTV = null;
        target.currentLengthTV = null;
        target.operationButton = null;
    }
}
