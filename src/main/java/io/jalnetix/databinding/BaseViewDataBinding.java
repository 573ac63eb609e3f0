/*
 * Shared superclass for the app's bindings; it passes its constructor arguments on to
 * ViewDataBinding and answers every field change with false.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Common base of the app's bindings. None of them observes a field (each passes a local field
 * count of 0 and registers no observable), so no field change ever reaches them and
 * onFieldChange has nothing to rebind.
 */
public abstract class BaseViewDataBinding extends ViewDataBinding {

    protected BaseViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no rebind is requested for the change.
        return false;
    }
}
