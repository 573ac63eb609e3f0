/*
 * Binding for one leave-time row. setVariable sends id 39 to setItem, which marks a dirty bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock and, when the item
 * or a full rebind is pending, writes both pickers through bindTime. Start and end are handled the
 * same way, so a null item or a non-positive time leaves that picker showing the hint.
 */
package io.jalnetix.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.sdk.api.data.approve.ApplyTime;

import java.util.Date;

/**
 * Binds one leave-time row: variable 39 is the ApplyTime whose start and end show in the two
 * pickers, the day (yyyy-MM-dd) in the middle and the time (HH:mm) on the right. A time not yet
 * chosen (0) shows the pickers' hint.
 */
public class ApplyTypeOfLeaveFrameItemBinding extends AbstractApplyLeaveTimeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the root, found through its layout tag; the rest are found by id.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.applyLeaveStartTimeASIV, 1);
        viewsWithIds.put(R.id.applyLeaveEndTimeASIV, 2);
        viewsWithIds.put(R.id.applyLeaveDeleteIV, 3);
    }

    /**
     * Bits: 0x1 item, 0x2 full rebind.
     */
    private long dirtyFlags = -1;

    public ApplyTypeOfLeaveFrameItemBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root, start picker, end picker and delete icon, matching the private
        // constructor's casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private ApplyTypeOfLeaveFrameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ApproveSelectedTimeItemView) bindings[1]
                , (ApproveSelectedTimeItemView) bindings[2]
                , (ImageView) bindings[3]
        );
        // Clears the layout tag that the scan read on the root; setRootTag then links the root
        // view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls in the mask 0x3 used in executeBindings, so the first pass fills both
            // pickers even with no item set.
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
        // Any other id returns false and leaves the variable unset.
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
        // Tells property listeners of this binding, then schedules executeBindings instead of
        // running it now.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setItem during binding marks a new
        // bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ApplyTime item = this.item;
        // 0x3 covers the item or a full rebind, which here is every bit this class sets.
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: an item with a start time set and end 0 gives a formatted start picker and
            // the hint on the end picker.
            bindTime(this.startTimeView, item == null ? 0 : item.getStartTime());
            bindTime(this.endTimeView, item == null ? 0 : item.getEndTime());
        }
    }

    private static void bindTime(ApproveSelectedTimeItemView view, long time) {
        Context context = view.getContext();
        // Zero and negative times count as not chosen; both halves of the picker get the hint and
        // the hint colour.
        if (time <= 0) {
            String hint = context.getString(R.string.apply_select_message);
            int hintColor = ContextCompat.getColor(context, R.color.app_hint_text_color);
            view.setMiddleTv(hint);
            view.setMiddleTvColor(hintColor);
            view.setRightTv(hint);
            view.setRightTvColor(hintColor);
        } else {
            int textColor = ContextCompat.getColor(context, R.color.app_text_black_color);
            // Formats the same instant twice: with the date pattern in the middle and with the
            // hour pattern on the right.
            view.setMiddleTv(DatetimeUtils.format(new Date(time), DatetimeUtils.DATE_TIME_FORMAT_PATTERN));
            view.setMiddleTvColor(textColor);
            view.setRightTv(DatetimeUtils.format(new Date(time), DatetimeUtils.DATE_TIME_FORMAT_PATTERN_HOUR_SECOND));
            view.setRightTvColor(textColor);
        }
    }
}
