/*
 * Keeps the single text view and the protected string that a subclass's setter stores and its
 * rebinding writes into that view.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextBaseBinding extends BaseViewDataBinding {

    protected String text;
    public final TextView textView;

    protected TextBaseBinding(
            Object bindingComponent, View root, int localFieldCount,
            TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

}
