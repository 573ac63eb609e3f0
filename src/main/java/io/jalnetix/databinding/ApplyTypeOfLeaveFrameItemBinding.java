package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.sdk.api.data.approve.ApplyTime;

/**
 * Binds one leave-time row: variable 39 is the ApplyTime whose start and end (yyyy-MM-dd HH:mm)
 * show in the two pickers. A null item leaves both empty.
 */
public class ApplyTypeOfLeaveFrameItemBinding extends AbstractApplyLeaveTimeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the root, found through its layout tag; the pickers are found by id.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.applyLeaveStartTimeASIV, 1);
        viewsWithIds.put(R.id.applyLeaveEndTimeASIV, 2);
    }

    /**
     * Bits: 0x1 item, 0x2 full rebind.
     */
    private long dirtyFlags = -1;

    public ApplyTypeOfLeaveFrameItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private ApplyTypeOfLeaveFrameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ApproveSelectedTimeItemView) bindings[1]
                , (ApproveSelectedTimeItemView) bindings[2]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (39 == variableId) {
            setItem((ApplyTime) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ApplyTime item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ApplyTime item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
            String startText = item == null ? null : DatetimeUtils.formatApplyTime(item.getStartTime());
            String endText = item == null ? null : DatetimeUtils.formatApplyTime(item.getEndTime());
            this.startTimeView.setRightTv(startText);
            this.endTimeView.setRightTv(endText);
        }
    }
}
