/*
 * Binds PayAccountFragment's six view fields from its layout by resource id, failing at injection
 * if any id is missing, and reset nulls all six again. No click handlers are attached here; the
 * fragment wires its own clicks.
 */
package io.jalnetix.mine.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;

public class PayAccountFragment$$ViewInjector<T extends PayAccountFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The field is a plain View, so no castView type check is needed.
        target.payAccountBindedParentView = (View) finder.findRequiredView(source, R.id.payAccountBindedParentView, "field 'payAccountBindedParentView'");
        target.payAccountInfoTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.payAccountInfoTV, "field 'payAccountInfoTV'"), R.id.payAccountInfoTV, "field 'payAccountInfoTV'");
        // castView ensures the id really holds a CircularProgressButton; a different widget fails
        // here.
        target.payUnbindTV = (CircularProgressButton) finder.castView((View) finder.findRequiredView(source, R.id.payUnbindTV, "field 'payUnbindTV'"), R.id.payUnbindTV, "field 'payUnbindTV'");
        target.payAccountUnBindLinearLayout = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.payAccountUnBindLinearLayout, "field 'payAccountUnBindLinearLayout'"), R.id.payAccountUnBindLinearLayout, "field 'payAccountUnBindLinearLayout'");
        target.payAccountHintTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.payAccountHintTextView, "field 'payAccountHintTextView'"), R.id.payAccountHintTextView, "field 'payAccountHintTextView'");
        target.payAccountButton = (CircularProgressButton) finder.castView((View) finder.findRequiredView(source, R.id.payAccountButton, "field 'payAccountButton'"), R.id.payAccountButton, "field 'payAccountButton'");
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is nulled, so code that uses them after reset must check for
        // null, as showUnbindView does.
        target.payAccountBindedParentView = null;
        target.payAccountInfoTV = null;
        target.payUnbindTV = null;
        target.payAccountUnBindLinearLayout = null;
        target.payAccountHintTextView = null;
        target.payAccountButton = null;
    }
}
