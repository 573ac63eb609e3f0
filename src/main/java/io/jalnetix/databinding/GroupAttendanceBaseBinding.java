/*
 * Holds a root layout and one item row for a group attendance entry, plus three protected
 * variables that a subclass assigns and reads while rebinding: an attendance record, a group id
 * and a view model. The two view references are final and fixed at construction.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;
import io.jalnetix.sdk.dao.attendance.viewmodel.GroupOfAttendanceVM;

public abstract class GroupAttendanceBaseBinding extends BaseViewDataBinding {

    protected AttendanceInfo attendanceInfo;
    /**
     * Boxed Long, so it can stay null until assigned.
     */
    protected Long groupId;
    protected GroupOfAttendanceVM groupOfAttendanceVM;
    public final LinearLayout rootLayout;
    public final CustomerMineFragmentItemView itemView;

    protected GroupAttendanceBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
            , CustomerMineFragmentItemView itemView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.itemView = itemView;
    }

}
