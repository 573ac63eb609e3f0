/*
 * Binds the layout of a second feedback list with no variables. Slots 1 to 3 hold the empty view,
 * refresh layout and RecyclerView, found by resource id, and slot 0 holds the root; the superclass
 * receives them as 3, 2, 1. invalidateAll sets the single dirty bit 0x1, and executeBindings only
 * clears it.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;

public class CustomerFeedbackAllBinding extends AbstractCustomerFeedbackAllBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // The slot numbers here must agree with the casts in the private constructor, or a cast
        // fails or a field receives the wrong view.
        viewsWithIds.put(R.id.customerFeedbackEmptyView, 1);
        viewsWithIds.put(R.id.customerFeedbackAllRefreshView, 2);
        viewsWithIds.put(R.id.customerFeedbackAllRV, 3);

    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public CustomerFeedbackAllBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private CustomerFeedbackAllBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // After the root tag is cleared, setRootTag attaches this binding to root and
        // invalidateAll requests the first pass.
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
            // Nonzero only between invalidateAll and the executeBindings that resets it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
