/*
 * Exposes the four option-row views as public final fields, set once from the subclass
 * constructor; it adds no variables or binding logic of its own.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OrgOptionBindingBase extends BaseViewDataBinding {
    public final TextView nameAndMaxOptions;
    public final LinearLayout optionsLayout;
    public final CheckBox optionCheckBox;
    public final RelativeLayout optionTitleLayout;

    /**
     * Argument order differs from slot order: the subclass passes slots 3, 4, 2 and 1 in that
     * sequence.
     */
    protected OrgOptionBindingBase(Object bindingComponent, View root, int localFieldCount, TextView nameAndMaxOptions, LinearLayout optionsLayout, CheckBox optionCheckBox, RelativeLayout optionTitleLayout) {
        super(bindingComponent, root, localFieldCount);
        this.nameAndMaxOptions = nameAndMaxOptions;
        this.optionsLayout = optionsLayout;
        this.optionCheckBox = optionCheckBox;
        this.optionTitleLayout = optionTitleLayout;
    }
}
