/*
 * Holds a single TextView as a public final field, assigned once from the subclass constructor
 * after BaseViewDataBinding is set up.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBindingBase extends BaseViewDataBinding {
    public final TextView textView;

    protected SingleTextBindingBase(Object bindingComponent, View root, int localFieldCount, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
