/*
 * Base for a feedback screen binding that exposes an empty-state view, a recycler view and the
 * swipe refresh layout around it. CustomerFeedbackBinding maps these views from its layout and
 * passes them up, and the class holds no variables.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class AbstractCustomerFeedbackBinding extends BaseViewDataBinding {
    public final View emptyView;
    public final RecyclerView unAccessedRecyclerView;
    public final SwipeRefreshLayout unAccessedRefreshView;

    protected AbstractCustomerFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, View emptyView, RecyclerView unAccessedRecyclerView, SwipeRefreshLayout unAccessedRefreshView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.unAccessedRecyclerView = unAccessedRecyclerView;
        this.unAccessedRefreshView = unAccessedRefreshView;
    }
}
