/*
 * Connects a fragment's fields to the views in its layout and routes two clicks to its handlers.
 * inject looks up every required view by id, casts it to the field's type and assigns it to the
 * target. The verification text and the submit button also get click listeners that call
 * onVerificationClick and onClick. reset clears the same sixteen fields. The fragment tests some
 * of these fields for null in its focus handlers and in its countdown timer, so after reset those
 * paths do nothing.
 */
package io.jalnetix.mine.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;

/**
 * T is bound to the fragment type so that the anonymous listeners below can call its handler
 * methods directly on the captured target.
 */
public class UpdateUserInformationStep2Fragment$$ViewInjector<T extends UpdateUserInformationStep2Fragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each field is found with findRequiredView, so a layout that lacks the id fails here. The
        // quoted description is the text used in that failure, and castView reports a view of the
        // wrong class with the same description.
        target.updateUserInformationClearEditText = finder.<ClearEditText>castView((View) finder.findRequiredView(source, R.id.updateUserInformationClearEditText, "field 'updateUserInformationClearEditText'"), R.id.updateUserInformationClearEditText, "field 'updateUserInformationClearEditText'");
        target.updateUserInformationInputTV = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.updateUserInformationInputTV, "field 'updateUserInformationInputTV'"), R.id.updateUserInformationInputTV, "field 'updateUserInformationInputTV'");
        target.updateUserInformationNoInputTV = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.updateUserInformationNoInputTV, "field 'updateUserInformationNoInputTV'"), R.id.updateUserInformationNoInputTV, "field 'updateUserInformationNoInputTV'");
        target.updateUserInformationVerificationRL = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.updateUserInformationVerificationRL, "field 'updateUserInformationVerificationRL'"), R.id.updateUserInformationVerificationRL, "field 'updateUserInformationVerificationRL'");
        target.updateUserInformationVerificationClearEditText = finder.<ClearEditText>castView((View) finder.findRequiredView(source, R.id.updateUserInformationVerificationClearEditText, "field 'updateUserInformationVerificationClearEditText'"), R.id.updateUserInformationVerificationClearEditText, "field 'updateUserInformationVerificationClearEditText'");
        target.updateUserInformationInputVerificationTV = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.updateUserInformationInputVerificationTV, "field 'updateUserInformationInputVerificationTV'"), R.id.updateUserInformationInputVerificationTV, "field 'updateUserInformationInputVerificationTV'");
        target.updateUserInformationNoInputVerificationTV = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.updateUserInformationNoInputVerificationTV, "field 'updateUserInformationNoInputVerificationTV'"), R.id.updateUserInformationNoInputVerificationTV, "field 'updateUserInformationNoInputVerificationTV'");
        // The four divider fields are plain View, so no castView step is needed. The found view is
        // assigned as it is.
        target.updateUserInformationNoFocusDivider = ((View) finder.findRequiredView(source, R.id.updateUserInformationNoFocusDivider, "field 'updateUserInformationNoFocusDivider'"));
        target.updateUserInformationFocusedDivider = ((View) finder.findRequiredView(source, R.id.updateUserInformationFocusedDivider, "field 'updateUserInformationFocusedDivider'"));
        target.updateUserInformationVerificationNoFocusedDivider = ((View) finder.findRequiredView(source, R.id.updateUserInformationVerificationNoFocusedDivider, "field 'updateUserInformationVerificationNoFocusedDivider'"));
        target.updateUserInformationVerificationFocusedDivider = ((View) finder.findRequiredView(source, R.id.updateUserInformationVerificationFocusedDivider, "field 'updateUserInformationVerificationFocusedDivider'"));
        // This local is reused for the two views that need both a field and a click listener,
        // because the listener must be set on the same instance that was just found.
        View view;
        // The description names both the field and the handler, so a failed lookup makes clear
        // that the click binding is lost as well.
        view = (View) finder.findRequiredView(source, R.id.updateUserInformationVerificationTV, "field 'updateUserInformationVerificationTV' and method 'onVerificationClick'");
        target.updateUserInformationVerificationTV = finder.<TextView>castView(view, R.id.updateUserInformationVerificationTV, "field 'updateUserInformationVerificationTV'");
        // The debouncing listener drops rapid repeat taps, so one burst of taps asks for a single
        // verification code rather than several.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onVerificationClick();

            }
        });

        target.updateUserInformationTV = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.updateUserInformationTV, "field 'updateUserInformationTV'"), R.id.updateUserInformationTV, "field 'updateUserInformationTV'");
        target.updateUserInformationErrorRL = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.updateUserInformationErrorRL, "field 'updateUserInformationErrorRL'"), R.id.updateUserInformationErrorRL, "field 'updateUserInformationErrorRL'");
        target.updateUserInformationErrorTV = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.updateUserInformationErrorTV, "field 'updateUserInformationErrorTV'"), R.id.updateUserInformationErrorTV, "field 'updateUserInformationErrorTV'");
        // The submit button is bound in the same way as the verification text, so its taps reach
        // the fragment's onClick through the debouncing listener.
        view = (View) finder.findRequiredView(source, R.id.updateUserInformationButton, "field 'updateUserInformationButton' and method 'onClick'");
        target.updateUserInformationButton = finder.<CircularProgressButton>castView(view, R.id.updateUserInformationButton, "field 'updateUserInformationButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();

            }
        });
    }

    /**
     * Nulls exactly the fields that inject assigned. It leaves the click listeners on the views,
     * but the views themselves are no longer reachable through the target.
     */
    @Override
    public void reset(T target) {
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
        target.updateUserInformationTV = null;
        target.updateUserInformationErrorRL = null;
        target.updateUserInformationErrorTV = null;
        target.updateUserInformationButton = null;
    }
}
