/*
 * Declares an abstract binding with no view fields or variables; it only forwards its arguments to
 * the base constructor.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBaseBinding extends BaseViewDataBinding {

    protected PlainBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
