package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.sdk.api.data.approve.ApplyCompensationTime;

import java.util.Date;

/**
 * Binds one replenish row: variable 20 is the ApplyCompensationTime (day as yyyy-MM-dd, hours as
 * the number), variable 46 the row position, set as the delete icon's tag.
 */
public class ApplyReplenishWorkTimeFrameItemBinding extends AbstractApplyReplenishTimeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the root, found through its layout tag; the rest are found by id.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.applyReplenishDayASIV, 1);
        viewsWithIds.put(R.id.applyReplenishHoursASIV, 2);
        viewsWithIds.put(R.id.applyReplenishDeleteIV, 3);
    }

    /**
     * Bits: 0x1 item, 0x2 position, 0x4 full rebind.
     */
    private long dirtyFlags = -1;

    public ApplyReplenishWorkTimeFrameItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private ApplyReplenishWorkTimeFrameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ApproveSelectedTimeItemView) bindings[1]
                , (ApproveSelectedTimeItemView) bindings[2]
                , (ImageView) bindings[3]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setPosition(Integer position) {
        this.position = position;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ApplyCompensationTime item = this.item;
        if ((dirtyFlags & 0x5L) != 0) {
            String dayText = item == null ? null : DatetimeUtils.format(new Date(item.getDay()), "yyyy-MM-dd");
            String hoursText = item == null ? null : String.valueOf(item.getCompensationHour());
            this.dayView.setRightTv(dayText);
            this.hoursView.setRightTv(hoursText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.deleteView.setTag(this.position);
        }
    }
}
