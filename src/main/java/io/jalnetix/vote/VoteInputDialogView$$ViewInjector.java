/*
 * Binds VoteInputDialogView's input field, its TextInputLayout, the error label and both buttons
 * by id, and routes both button clicks to the single onViewClicked(View), which tells them apart
 * by id. A missing id or a mismatched view type fails during inject. reset clears all five fields
 * and runs from the dialog's onDestroyView.
 */
package io.jalnetix.vote;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;

import io.jalnetix.R;

public class VoteInputDialogView$$ViewInjector<T extends VoteInputDialogView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.inputET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.inputET, "field 'inputET'"), R.id.inputET, "field 'inputET'");
        target.inputLayout = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.inputLayout, "field 'inputLayout'"), R.id.inputLayout, "field 'inputLayout'");
        View view = (View) finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onViewClicked'");
        target.sureBtn = (TextView) finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
        // Debounced, so a second tap on confirm that lands before the main thread has handled the
        // first is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = (TextView) finder.castView(view2, R.id.cancelBtn, "field 'cancelBtn'");
        // Cancel uses the same handler and the same debouncing as confirm.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.errorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.errorTv, "field 'errorTv'"), R.id.errorTv, "field 'errorTv'");
    }

    @Override
    public void reset(T target) {
        target.inputET = null;
        target.inputLayout = null;
        target.sureBtn = null;
        target.cancelBtn = null;
        target.errorTv = null;
    }
}
