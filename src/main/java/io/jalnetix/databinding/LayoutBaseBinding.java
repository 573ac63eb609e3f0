/*
 * Adds no views or variables; it only forwards construction to BaseViewDataBinding for layouts
 * with a plain root.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutBaseBinding extends BaseViewDataBinding {

    protected LayoutBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
