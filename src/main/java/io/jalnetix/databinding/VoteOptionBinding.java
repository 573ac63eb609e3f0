/*
 * Binds a vote option row with no data variables. The underline, options text and options layout
 * are found by id in slots 1 to 3, the root LinearLayout is slot 0, and all four go to
 * VoteOptionBindingBase. invalidateAll then schedules a rebind that only resets the dirty flag.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;

public class VoteOptionBinding extends VoteOptionBindingBase {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Three ids plus the root give the four slots requested from mapBindings.
        viewsWithIds.put(R.id.underLine, 1);
        viewsWithIds.put(R.id.voteDetailOptionsTv, 2);
        viewsWithIds.put(R.id.voteDetailOptionsLL, 3);
    }

    private long dirtyFlags = -1;

    public VoteOptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private VoteOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // underLine is passed as a plain View, so any view type carrying that id passes the cast.
        super(bindingComponent, root, 0
            , (View) bindings[1]  // under line
            , (LinearLayout) bindings[3]  // options layout
            , (TextView) bindings[2]  // options text
            , (LinearLayout) bindings[0]  // options container
        );
        // Only the root has its tag cleared; the id-mapped views keep theirs.
        this.optionsContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is accepted and ignored.
        switch (variableId) {
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
