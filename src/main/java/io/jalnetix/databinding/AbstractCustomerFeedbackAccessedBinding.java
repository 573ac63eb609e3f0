/*
 * Holds the list, pull-to-refresh container and empty placeholder for one feedback list layout.
 * The subclass finds these views and passes them in, and because the fields are final they stay
 * fixed for the binding's life.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class AbstractCustomerFeedbackAccessedBinding extends BaseViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Typed as a plain View, so any kind of view can act as the placeholder.
     */
    @NonNull
    public final android.view.View emptyView;

    protected AbstractCustomerFeedbackAccessedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        , android.view.View emptyView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
    }

}
