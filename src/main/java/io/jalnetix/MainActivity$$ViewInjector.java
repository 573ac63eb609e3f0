/*
 * Binds MainActivity's three view fields to views found by ID in source, and clears them again in
 * reset.
 */
package io.jalnetix;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

// Injector for io.jalnetix.MainActivity

public class MainActivity$$ViewInjector<T extends io.jalnetix.MainActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder,
                       final T target,
                       Object source) {

        View view;
        // The field description goes into the error ButterKnife raises when no view has this ID.
        // castView then casts the found view to the field's type.
        view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton'");
        target.loginButton = finder.<TextView>castView(view, R.id.loginButton, "field 'loginButton'");

        view = finder.findRequiredView(source, R.id.createGroupButton, "field 'createGroupButton'");
        target.createGroupButton = finder.<Button>castView(view, R.id.createGroupButton, "field 'createGroupButton'");

        view = finder.findRequiredView(source, R.id.joinGroupButton, "field 'joinGroupButton'");
        target.joinGroupButton = finder.<TextView>castView(view, R.id.joinGroupButton, "field 'joinGroupButton'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields after unbinding keeps the activity from holding references to views
        // it no longer shows.
        target.loginButton = null;
        target.createGroupButton = null;
        target.joinGroupButton = null;
    }
}
