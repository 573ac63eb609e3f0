/*
 * Binds one monthly attendance-statistics row. A group view model, an attendance record and a
 * timestamp come in through three setters; each ORs its own bit into mDirtyFlags, announces the
 * change and requests a rebind. executeBindings later takes and clears that mask under the lock
 * and runs only the helper calls whose inputs changed. Bit 0x8 from invalidateAll forces all three
 * calls, and the timestamp is kept in the inherited groupId field.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;
import io.jalnetix.sdk.dao.attendance.viewmodel.GroupOfAttendanceVM;

public class AttendanceStatisticsItemBinding extends GroupAttendanceBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the details child layout is looked up by id. It lands in slot 4 and is handed to
        // the base class, while mapBindings fills the other four of its five slots from the
        // layout.
        sViewsWithIds.put(R.id.attendanceMonthStatisticsDetailsChildLl, 4);
    }

    private final LinearLayout containerLayout;
    private final TextView countTextView;
    private final LinearLayout detailsLayout;
    private long mDirtyFlags = -1L;

    public AttendanceStatisticsItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AttendanceStatisticsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes the inherited itemView. The four views from slots 0 to 3 get their tags
        // cleared, while the slot-4 layout, found by id, keeps its tag.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (CustomerMineFragmentItemView) bindings[1]);
        this.itemView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.countTextView = (TextView) bindings[2];
        this.countTextView.setTag(null);
        this.detailsLayout = (LinearLayout) bindings[3];
        this.detailsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and reset under the lock, so a setter that runs during this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupOfAttendanceVM groupVM = this.groupOfAttendanceVM;
        AttendanceInfo attendanceInfo = this.attendanceInfo;
        Long timestamp = this.groupId;
        long timestampUnboxed = 0L;
        // Mask 0xd covers the view model (0x1), the timestamp (0x4) and invalidateAll (0x8), and
        // safeUnbox turns a null timestamp into 0. For example, after only setAttendanceInfo the
        // mask is 0x2, so this block and both timestamp helpers are skipped and only the details
        // layout is rebound.
        if ((dirtyFlags & 0xdL) != 0) {
            timestampUnboxed = safeUnbox(timestamp);
        }
        // 0xc means a timestamp change or a full invalidate, so a view-model change alone does not
        // redraw the month item.
        if ((dirtyFlags & 0xcL) != 0) {
            AttendanceHelper.bindMonthItem(this.itemView, timestampUnboxed, getRoot().getContext());
        }
        if ((dirtyFlags & 0xdL) != 0) {
            AttendanceHelper.bindGroupAttendance(this.countTextView, groupVM, timestampUnboxed,
                    getRoot().getContext());
        }
        if ((dirtyFlags & 0xaL) != 0) {
            AttendanceHelper.bindAttendanceDetails(this.detailsLayout, getRoot().getContext(), attendanceInfo);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setGroupVM((GroupOfAttendanceVM) variable);
        } else if (44 == variableId) {
            setAttendanceInfo((AttendanceInfo) variable);
        } else if (22 == variableId) {
            setTimestamp((Long) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGroupVM(GroupOfAttendanceVM GroupVM) {
        this.groupOfAttendanceVM = GroupVM;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public void setAttendanceInfo(AttendanceInfo attendanceInfo) {
        this.attendanceInfo = attendanceInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();

    }

    /**
     * Writes to the inherited groupId field, which executeBindings unboxes as the timestamp.
     */
    public void setTimestamp(Long timestamp) {
        this.groupId = timestamp;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
}
