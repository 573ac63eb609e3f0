/*
 * Base for a binding with one TextView fixed at construction and a String text variable for a
 * subclass to bind into it.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTextBinding extends BaseViewDataBinding {
    public final TextView textView;

    protected String text;

    protected AbstractTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
