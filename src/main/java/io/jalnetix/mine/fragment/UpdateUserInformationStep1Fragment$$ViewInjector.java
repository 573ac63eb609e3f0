/*
 * Binds the views of the user-information update screen to the fragment's fields and attaches two
 * click handlers, using ButterKnife's Finder. inject looks up each required view by id in source
 * and stores it on target. Where the field has a narrower type than View, it casts the view first.
 * Two of the views also get a debounced click listener that forwards to a fragment method. reset
 * clears the same fifteen fields, so inject must run before the fragment touches any of them, and
 * after reset they are all null.
 */
package io.jalnetix.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class UpdateUserInformationStep1Fragment$$ViewInjector<T extends io.jalnetix.mine.fragment.UpdateUserInformationStep1Fragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and after each lookup it holds the view just
        // found, so the two setOnClickListener calls below attach to the right view.
        View view;
        // findRequiredView throws with the given description if the id is missing from source. A
        // layout without one of these ids stops inject at that lookup and leaves the later fields
        // unset.
        view = finder.findRequiredView(source, R.id.updateUserInformationClearEditText, "field 'updateUserInformationClearEditText'");
        // castView checks the view against the field's declared type; the description string
        // appears only in the error raised when that check fails.
        target.updateUserInformationClearEditText = finder.castView(view, R.id.updateUserInformationClearEditText, "field 'updateUserInformationClearEditText'");
        view = finder.findRequiredView(source, R.id.updateUserInformationInputTV, "field 'updateUserInformationInputTV'");
        target.updateUserInformationInputTV = finder.castView(view, R.id.updateUserInformationInputTV, "field 'updateUserInformationInputTV'");
        view = finder.findRequiredView(source, R.id.updateUserInformationNoInputTV, "field 'updateUserInformationNoInputTV'");
        target.updateUserInformationNoInputTV = finder.castView(view, R.id.updateUserInformationNoInputTV, "field 'updateUserInformationNoInputTV'");
        view = finder.findRequiredView(source, R.id.updateUserInformationVerificationRL, "field 'updateUserInformationVerificationRL'");
        target.updateUserInformationVerificationRL = finder.castView(view, R.id.updateUserInformationVerificationRL, "field 'updateUserInformationVerificationRL'");
        view = finder.findRequiredView(source, R.id.updateUserInformationVerificationClearEditText, "field 'updateUserInformationVerificationClearEditText'");
        target.updateUserInformationVerificationClearEditText = finder.castView(view, R.id.updateUserInformationVerificationClearEditText, "field 'updateUserInformationVerificationClearEditText'");
        view = finder.findRequiredView(source, R.id.updateUserInformationInputVerificationTV, "field 'updateUserInformationInputVerificationTV'");
        target.updateUserInformationInputVerificationTV = finder.castView(view, R.id.updateUserInformationInputVerificationTV, "field 'updateUserInformationInputVerificationTV'");
        view = finder.findRequiredView(source, R.id.updateUserInformationNoInputVerificationTV, "field 'updateUserInformationNoInputVerificationTV'");
        target.updateUserInformationNoInputVerificationTV = finder.castView(view, R.id.updateUserInformationNoInputVerificationTV, "field 'updateUserInformationNoInputVerificationTV'");
        view = finder.findRequiredView(source, R.id.updateUserInformationNoFocusDivider, "field 'updateUserInformationNoFocusDivider'");
        // The divider fields are declared as plain View, so they are assigned without a cast.
        target.updateUserInformationNoFocusDivider = view;
        view = finder.findRequiredView(source, R.id.updateUserInformationFocusedDivider, "field 'updateUserInformationFocusedDivider'");
        target.updateUserInformationFocusedDivider = view;
        view = finder.findRequiredView(source, R.id.updateUserInformationVerificationNoFocusedDivider, "field 'updateUserInformationVerificationNoFocusedDivider'");
        target.updateUserInformationVerificationNoFocusedDivider = view;
        view = finder.findRequiredView(source, R.id.updateUserInformationVerificationFocusedDivider, "field 'updateUserInformationVerificationFocusedDivider'");
        target.updateUserInformationVerificationFocusedDivider = view;
        // The description names both the field and the click method because this one lookup serves
        // both bindings.
        view = finder.findRequiredView(source, R.id.updateUserInformationVerificationTV, "field 'updateUserInformationVerificationTV' and method 'onVerificationClick'");
        target.updateUserInformationVerificationTV = finder.castView(view, R.id.updateUserInformationVerificationTV, "field 'updateUserInformationVerificationTV'");
        // DebouncingOnClickListener drops taps that come in quick succession, so a fast double tap
        // reaches onVerificationClick only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // The tapped view is passed along, but onVerificationClick ignores it and
                        // branches on the fragment's mode.
                        target.onVerificationClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.updateUserInformationErrorRL, "field 'updateUserInformationErrorRL'");
        target.updateUserInformationErrorRL = finder.castView(view, R.id.updateUserInformationErrorRL, "field 'updateUserInformationErrorRL'");
        view = finder.findRequiredView(source, R.id.updateUserInformationErrorTV, "field 'updateUserInformationErrorTV'");
        target.updateUserInformationErrorTV = finder.castView(view, R.id.updateUserInformationErrorTV, "field 'updateUserInformationErrorTV'");
        view = finder.findRequiredView(source, R.id.updateUserInformationButton, "field 'updateUserInformationButton' and method 'onClick'");
        target.updateUserInformationButton = finder.castView(view, R.id.updateUserInformationButton, "field 'updateUserInformationButton'");
        // The submit button gets the same debouncing, because each accepted tap can start a
        // network request.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // onClick chooses the nickname, phone or e-mail submit path from the
                        // fragment's mode.
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Every field that inject set is nulled, but the click listeners stay on the views; the
        // fragment's focus handlers return early when their field is null.
        target.updateUserInformationClearEditText = null;
        target.updateUserInformationInputTV = null;
        target.updateUserInformationNoInputTV = null;
        target.updateUserInformationVerificationRL = null;
        target.updateUserInformationVerificationClearEditText = null;
        target.updateUserInformationInputVerificationTV = null;
        target.updateUserInformationNoInputVerificationTV = null;
        target.updateUserInformationNoFocusDivider = null;
        target.updateUserInformationFocusedDivider = null;
        target.updateUserInformationVerificationNoFocusedDivider = null;
        target.updateUserInformationVerificationFocusedDivider = null;
        target.updateUserInformationVerificationTV = null;
        target.updateUserInformationErrorRL = null;
        target.updateUserInformationErrorTV = null;
        target.updateUserInformationButton = null;
    }
}
