/*
 * Binds an option row layout with no data variables. Four views found by id in slots 1 to 4 are
 * handed to OrgOptionBindingBase, and the root LinearLayout in slot 0 is kept here. Only the view
 * references are exposed; invalidateAll schedules a rebind whose executeBindings just resets the
 * dirty flag.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;

public class OrgOptionBinding extends OrgOptionBindingBase {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 4 and slot 0 is the root, so mapBindings is asked for 5 slots; each
        // slot must be cast to the view type its argument position expects.
        viewsWithIds.put(R.id.voteOptionTitleRL, 1);
        viewsWithIds.put(R.id.voteCheckOptionCB, 2);
        viewsWithIds.put(R.id.orgExcellentStaffDetNameAndMaxOptionsTv, 3);
        viewsWithIds.put(R.id.orgExcellentStaffDetOptionsLL, 4);
    }
    @SuppressWarnings("unused")
    private final LinearLayout rootLayout;

    /**
     * -1 sets every bit, then invalidateAll narrows it to 0x1 before any bind runs.
     */
    private long dirtyFlags = -1;

    public OrgOptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private OrgOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]  // name and max options
            , (LinearLayout) bindings[4]  // options layout
            , (CheckBox) bindings[2]  // option check box
            , (RelativeLayout) bindings[1]  // option title layout
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // No variables are declared, so every id is reported as accepted and nothing is stored.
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
