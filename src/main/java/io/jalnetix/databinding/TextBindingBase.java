/*
 * Base for bindings that carry one String variable, text, which a subclass setter writes and
 * executeBindings reads; it holds no views.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextBindingBase extends BaseViewDataBinding {
    protected String text;

    protected TextBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
