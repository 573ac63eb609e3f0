/*
 * Shows a year string derived from an int approveStatus in the root TextView. setApproveStatus
 * stores the value, sets dirty bit 0x1 and requests a rebind. executeBindings asks
 * DatePickerUtils.getYearText for the string and writes it through TextViewBindingAdapter.setText.
 * Bit 0x2 is the full-refresh bit; the constructor sets it through invalidateAll, so the first
 * frame shows a value.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ApproveTextBinding extends AbstractApproveTextBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int approveStatus = this.approveStatus;
        // Stays null when neither the status bit nor the refresh bit is set, and in that case the
        // text is not written either.
        java.lang.String yearText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            yearText = io.jalnetix.approve.pickerutil.DatePickerUtils.getYearText(approveStatus, getRoot().getContext());
        }
        // Uses the same 0x3 mask as the computation above. For example, after invalidateAll the
        // flags are 0x2, so the year text is both computed and written, while flags of 0 skip both
        // steps.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, yearText);
        }
    }

    public ApproveTextBinding(@Nullable DataBindingComponent b, @NonNull View root) {
        this(b, root, mapBindings(b, root, 1, includes, viewIdMap));
    }
    private ApproveTextBinding(DataBindingComponent b, android.view.View root, Object[] bindings) {
        super(b, root, 0
            , (TextView) bindings[0]
            );
        // Clears the tag that mapBindings used to locate this view; setRootTag then records the
        // binding on the root view itself, which is the same TextView.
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
            // Only variable id 28 is handled; any other id returns false, and a null value for 28
            // throws when unboxed to int.
            if (28 == variableId) {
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
        notifyPropertyChanged(28);
        super.requestRebind();
    }

}
