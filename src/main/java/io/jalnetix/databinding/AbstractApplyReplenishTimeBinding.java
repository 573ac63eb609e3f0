package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.sdk.api.data.approve.ApplyCompensationTime;

/**
 * Views and variables of one replenish (compensation) row
 * (apply_replenish_work_time_frame_item): the day and hours pickers show the item, and the delete
 * icon carries the row's position as its tag.
 */
public abstract class AbstractApplyReplenishTimeBinding extends BaseViewDataBinding {

    public final LinearLayout rootLayout;
    public final ApproveSelectedTimeItemView dayView;
    public final ApproveSelectedTimeItemView hoursView;
    public final ImageView deleteView;
    protected ApplyCompensationTime item;
    protected Integer position;

    protected AbstractApplyReplenishTimeBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
            , ApproveSelectedTimeItemView dayView
            , ApproveSelectedTimeItemView hoursView
            , ImageView deleteView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.dayView = dayView;
        this.hoursView = hoursView;
        this.deleteView = deleteView;
    }
}
