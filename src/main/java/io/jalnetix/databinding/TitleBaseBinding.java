/*
 * Declares the abstract binding for a title bar, holding its root LinearLayout and title TextView,
 * with no variables. The subclass passes the two views in that order.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends BaseViewDataBinding {
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;

    protected TitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , android.widget.TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
