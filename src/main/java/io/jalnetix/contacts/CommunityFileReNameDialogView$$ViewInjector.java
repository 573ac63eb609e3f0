/*
 * ButterKnife binder for CommunityFileReNameDialogView. inject finds the dialog's five views in
 * the inflated layout by ID and writes them into the target's fields. It also routes both buttons'
 * clicks to target.onViewClicked, and reset later clears those fields.
 */
package io.jalnetix.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;

import io.jalnetix.R;

public class CommunityFileReNameDialogView$$ViewInjector<T extends CommunityFileReNameDialogView> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the ID is missing from the layout, and castView checks the
        // type; the quoted text only names the field in that error message.
        target.inputET = (EditText) finder.castView(finder.findRequiredView(source, R.id.inputET, "field 'inputET'"), R.id.inputET, "field 'inputET'");
        target.inputLayout = (TextInputLayout) finder.castView(finder.findRequiredView(source, R.id.inputLayout, "field 'inputLayout'"), R.id.inputLayout, "field 'inputLayout'");
        View view = (View) finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onViewClicked'");
        target.sureBtn = (TextView) finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The local view is reused for the second button; both buttons share onViewClicked, which
        // tells them apart by view ID.
        view = (View) finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = (TextView) finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.errorTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.errorTv, "field 'errorTv'"), R.id.errorTv, "field 'errorTv'");
    }

    /**
     * Called through ButterKnife.reset from onDestroyView, so the fragment keeps no references to
     * destroyed views.
     */
    @Override
    public void reset(T target) {
        target.inputET = null;
        target.inputLayout = null;
        target.sureBtn = null;
        target.cancelBtn = null;
        target.errorTv = null;
    }
}
