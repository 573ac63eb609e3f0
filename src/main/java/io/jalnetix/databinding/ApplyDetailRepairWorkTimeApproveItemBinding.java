/*
 * Scans the row layout once with mapBindings into five slots and hands them, cast to their types,
 * to AbstractRepairTimeApproveBinding. After that it keeps only the bookkeeping that
 * ViewDataBinding needs. invalidateAll sets one dirty bit, hasPendingBindings reports it, and
 * executeBindings just clears it, because there is no variable to bind.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;

/**
 * Binding of a detail time row. It takes no variable and binds nothing: the rows are filled by
 * the detail screen's item binder through the views.
 */
public class ApplyDetailRepairWorkTimeApproveItemBinding extends AbstractRepairTimeApproveBinding {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the root, found through its layout tag; the rest are found by id.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.applyBeginTimeTV, 1);
        viewsWithIds.put(R.id.applyEndTimeTV, 2);
        viewsWithIds.put(R.id.applyExplainTV, 3);
        viewsWithIds.put(R.id.dividerView, 4);
    }

    /**
     * Starts at -1, so every bit reads dirty until the constructor's invalidateAll narrows it to
     * 0x1.
     */
    private long dirtyFlags = -1;

    public ApplyDetailRepairWorkTimeApproveItemBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot count: the root plus the four ids in viewsWithIds. Slot indexes must match
        // the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private ApplyDetailRepairWorkTimeApproveItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (View) bindings[4]
        );
        // Clears the layout tag that the scan read on the root; setRootTag then links the root
        // view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is read and written under this lock in every method, so a reset in
        // executeBindings and a new mark do not interleave.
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
        // This layout declares no variable ids, so every id is reported as unknown.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
