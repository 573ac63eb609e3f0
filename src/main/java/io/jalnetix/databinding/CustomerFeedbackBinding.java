/*
 * Binds the customer feedback layout's views without any bound variables. The constructor maps
 * four view slots: the RelativeLayout root at index 0 and three views found by id. It hands those
 * three to the superclass, keeps the root privately, then calls invalidateAll to schedule a pass.
 * executeBindings only takes and clears the flags, since no expression reads data.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.jalnetix.R;

public class CustomerFeedbackBinding extends AbstractCustomerFeedbackBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Maps each layout id to its slot in the bindings array, and the constructor's casts
        // depend on these indexes. For example, the view with id customerFeedbackUnAccessedRV
        // lands at index 3 and is cast to RecyclerView.
        viewIdMap.put(R.id.customerFeedbackEmptyView, 1);
        viewIdMap.put(R.id.customerFeedbackUnAccessedRefreshView, 2);
        viewIdMap.put(R.id.customerFeedbackUnAccessedRV, 3);
    }

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public CustomerFeedbackBinding(@Nullable DataBindingComponent b, @NonNull View root) {
        // The slot count 4 has to exceed the highest index used in viewIdMap, which is 3, because
        // each mapped view is stored at its index in the array.
        this(b, root, mapBindings(b, root, 4, includes, viewIdMap));
    }
    private CustomerFeedbackBinding(DataBindingComponent b, android.view.View root, Object[] bindings) {
        super(b, root, 0
            , (View) bindings[1]
            , (RecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

}
