/*
 * Holds the root LinearLayout as a public final field, set once from the subclass constructor
 * after the other arguments reach BaseViewDataBinding.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LinearBindingBase extends BaseViewDataBinding {
    public final LinearLayout rootLayout;

    protected LinearBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
