/*
 * Base class that holds the views of a replenish row together with its ApplyCompensationTime and
 * position; ApplyReplenishWorkTimeFrameItemBinding passes in the views and binds them.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.sdk.api.data.approve.ApplyCompensationTime;

/**
 * Views and variables of one replenish (compensation) row
 * (apply_replenish_work_time_frame_item): one picker shows the item's day and hours, and the
 * delete icon carries the row's position as its tag.
 */
public abstract class AbstractApplyReplenishTimeBinding extends BaseViewDataBinding {

    public final LinearLayout rootLayout;
    public final ApproveSelectedTimeItemView timeView;
    public final ImageView deleteView;
    protected ApplyCompensationTime item;
    /**
     * Boxed, so a null position clears the delete icon's tag when the row is bound.
     */
    protected Integer position;

    protected AbstractApplyReplenishTimeBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
            , ApproveSelectedTimeItemView timeView
            , ImageView deleteView
    ) {
        // localFieldCount goes on to ViewDataBinding; the subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.timeView = timeView;
        this.deleteView = deleteView;
    }
}
