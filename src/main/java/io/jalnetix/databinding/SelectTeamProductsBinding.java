/*
 * Binds the team product picker layout, which has no variables. Construction maps four slots,
 * passes the root, the refresh layout and the recycler view to the superclass, keeps the
 * LinearLayout at slot 1 privately, and calls invalidateAll. Each later pass just takes and clears
 * the single refresh bit 0x1.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.jalnetix.R;

public class SelectTeamProductsBinding extends AbstractSelectTeamProductsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 2 and 3 come from these ids. Slot 0 (the RelativeLayout root) and slot 1 (the
        // LinearLayout) are located through binding tags.
        viewIdMap.put(R.id.selectTeamProductsRefreshView, 2);
        viewIdMap.put(R.id.selectTeamProductsRv, 3);
    }
    private final LinearLayout teamProductsContainer;

    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        // Nothing reads data here, so a pass only zeroes the flags, after which hasPendingBindings
        // returns false until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public SelectTeamProductsBinding(@Nullable DataBindingComponent b, @NonNull View root) {
        this(b, root, mapBindings(b, root, 4, includes, viewIdMap));
    }
    private SelectTeamProductsBinding(DataBindingComponent b, android.view.View root, Object[] bindings) {
        super(b, root, 0
            , (RelativeLayout) bindings[0]
            , (SwipeRefreshLayout) bindings[2]
            , (RecyclerView) bindings[3]
            );
        this.rootLayout.setTag(null);
        // The cast depends on slot 1 holding the LinearLayout; its tag is cleared just like the
        // root's.
        this.teamProductsContainer = (LinearLayout) bindings[1];
        this.teamProductsContainer.setTag(null);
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
        return true;
    }

}
