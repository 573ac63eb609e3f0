/*
 * Base for a binding with a single status TextView fixed at construction and an int approveStatus
 * that a subclass renders into the view on each rebind.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractApproveTextBinding extends BaseViewDataBinding {
    public final TextView statusText;

    protected int approveStatus;

    protected AbstractApproveTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusText = statusText;
    }
}
