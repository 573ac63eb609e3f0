/*
 * Binds an int approveStatus to a single TextView that is the layout's root. setApproveStatus
 * stores the value, sets dirty bit 0x1 and requests a rebind. executeBindings later passes the
 * status and the root context to DatePickerUtils.setMonthText, which writes into the view. Bit 0x2
 * is the full-refresh bit; the constructor sets it through invalidateAll, so the first pass always
 * binds.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ApproveStatusBinding extends AbstractApproveStatusBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a setter that runs during the
        // pass leaves its bit set for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int approveStatus = this.approveStatus;

        // Mask 0x3 is the status bit plus the refresh bit. For example, after setApproveStatus
        // alone the flags are 0x1, 0x1 & 0x3 is non-zero, and the text is rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            io.jalnetix.approve.pickerutil.DatePickerUtils.setMonthText(this.statusText, getRoot().getContext(), approveStatus);
        }
    }

    public ApproveStatusBinding(@Nullable DataBindingComponent b, @NonNull View root) {
        this(b, root, mapBindings(b, root, 1, includes, viewIdMap));
    }
    private ApproveStatusBinding(DataBindingComponent b, android.view.View root, Object[] bindings) {
        super(b, root, 0
            , (TextView) bindings[0]
            );
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
            // Only variable id 19 is handled; any other id returns false, and a null value for 19
            // throws when unboxed to int.
            if (19 == variableId) {
                setApproveStatus((int) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

}
