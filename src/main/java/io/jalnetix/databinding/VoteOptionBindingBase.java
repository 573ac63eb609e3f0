/*
 * Exposes the option row's container, inner layout, text and underline as public final fields set
 * once by the subclass constructor.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class VoteOptionBindingBase extends BaseViewDataBinding {
    public final LinearLayout optionsContainer;
    public final LinearLayout optionsLayout;
    public final TextView optionsText;
    public final View underLine;

    /**
     * The underline is typed as View; parameters follow underline, layout, text, container, which
     * the subclass call must match.
     */
    protected VoteOptionBindingBase(Object bindingComponent, View root, int localFieldCount, View underLine, LinearLayout optionsLayout, TextView optionsText, LinearLayout optionsContainer) {
        super(bindingComponent, root, localFieldCount);
        this.underLine = underLine;
        this.optionsLayout = optionsLayout;
        this.optionsText = optionsText;
        this.optionsContainer = optionsContainer;
    }
}
