/*
 * Binding for one replenish row. setVariable sends id 20 to setItem and id 46 to setPosition, and
 * each setter records a dirty bit and asks for a rebind. executeBindings takes and clears the bits
 * under the lock, then refreshes only the views those bits affect. The picker text depends on the
 * item and the delete tag on the position, while invalidateAll's full-rebind bit covers both.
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
import io.jalnetix.approve.util.ApplyTypeMapper;
import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.sdk.api.data.approve.ApplyCompensationTime;

/**
 * Binds one replenish row: variable 20 is the ApplyCompensationTime, its day (yyyy-MM-dd) in the
 * picker's middle and its hours on the right, each showing the hint while not chosen (0);
 * variable 46 is the row position, set as the delete icon's tag.
 */
public class ApplyReplenishWorkTimeFrameItemBinding extends AbstractApplyReplenishTimeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the root, found through its layout tag; the rest are found by id.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.applyReplenishTimeASIV, 1);
        viewsWithIds.put(R.id.applyReplenishDeleteIV, 2);
    }

    /**
     * Bits: 0x1 item, 0x2 position, 0x4 full rebind.
     */
    private long dirtyFlags = -1;

    public ApplyReplenishWorkTimeFrameItemBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root, the picker and the delete icon, in the order that the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private ApplyReplenishWorkTimeFrameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ApproveSelectedTimeItemView) bindings[1]
                , (ImageView) bindings[2]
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
            // 0x4 falls in both masks used below (0x5 and 0x6), so the first pass fills the picker
            // and the tag even before any setter runs.
            dirtyFlags = 0x4L;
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
        // Any other id returns false, telling the caller that this layout has no such variable.
        if (20 == variableId) {
            setItem((ApplyCompensationTime) variable);
        } else if (46 == variableId) {
            setPosition((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ApplyCompensationTime item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells property listeners of this binding, then schedules executeBindings instead of
        // running it now.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setPosition(Integer position) {
        this.position = position;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // The same pattern as setItem: the position's bit, then a change notice and a scheduled
        // rebind.
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setter that runs during binding
        // marks a new bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ApplyCompensationTime item = this.item;
        // 0x5 covers the item or a full rebind. Example: after setPosition alone the flags are
        // 0x2, so this block is skipped and only the tag is set.
        if ((dirtyFlags & 0x5L) != 0) {
            Context context = this.timeView.getContext();
            String hint = context.getString(R.string.apply_select_message);
            int hintColor = ContextCompat.getColor(context, R.color.app_hint_text_color);
            int textColor = ContextCompat.getColor(context, R.color.app_text_black_color);
            // A null item counts as not chosen, so day 0 and hours 0 both show the hint in hint
            // colour. Example: a day set with hours 0 shows the formatted day in the text colour
            // and the hint on the right.
            long day = item == null ? 0 : item.getDay();
            double hours = item == null ? 0 : item.getCompensationHour();
            this.timeView.setMiddleTv(day > 0 ? ApplyTypeMapper.formatDay(context, day) : hint);
            this.timeView.setMiddleTvColor(day > 0 ? textColor : hintColor);
            this.timeView.setRightTv(hours > 0 ? ApplyTypeMapper.formatHours(context, hours) : hint);
            this.timeView.setRightTvColor(hours > 0 ? textColor : hintColor);
        }
        // 0x6 covers the position or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {
            // Puts the boxed position on the delete icon, so a click handler can read which row to
            // remove.
            this.deleteView.setTag(this.position);
        }
    }
}
