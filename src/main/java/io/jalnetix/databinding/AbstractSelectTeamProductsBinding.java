/*
 * Base for a team product picker screen binding that exposes its root layout, a swipe refresh
 * layout and the recycler view it wraps. SelectTeamProductsBinding maps these from its layout and
 * passes them in, and no variables are declared.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class AbstractSelectTeamProductsBinding extends BaseViewDataBinding {
    public final RelativeLayout rootLayout;
    public final SwipeRefreshLayout refreshView;
    public final RecyclerView recyclerView;

    protected AbstractSelectTeamProductsBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, SwipeRefreshLayout refreshView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.refreshView = refreshView;
        this.recyclerView = recyclerView;
    }
}
