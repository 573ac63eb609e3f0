/*
 * Base class that holds the views of a leave-time row and its ApplyTime variable;
 * ApplyTypeOfLeaveFrameItemBinding passes in the views from its layout scan and fills them in
 * executeBindings.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.jalnetix.approve.view.ApproveSelectedTimeItemView;
import io.jalnetix.sdk.api.data.approve.ApplyTime;

/**
 * Views and variable of one leave-time row (apply_type_of_leave_frame_item): the start and end
 * pickers show the item's day and time, and the delete icon removes the row.
 */
public abstract class AbstractApplyLeaveTimeBinding extends BaseViewDataBinding {

    public final LinearLayout rootLayout;
    public final ApproveSelectedTimeItemView startTimeView;
    public final ApproveSelectedTimeItemView endTimeView;
    public final ImageView deleteView;
    /**
     * Written by the subclass's setItem, which also marks the row for rebinding; null shows the
     * hint on both pickers.
     */
    protected ApplyTime item;

    protected AbstractApplyLeaveTimeBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
            , ApproveSelectedTimeItemView startTimeView
            , ApproveSelectedTimeItemView endTimeView
            , ImageView deleteView
    ) {
        // localFieldCount goes on to ViewDataBinding; the subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.startTimeView = startTimeView;
        this.endTimeView = endTimeView;
        this.deleteView = deleteView;
    }
}
