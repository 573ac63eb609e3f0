/*
 * Fills the monthly attendance card from two variables, a user and a state-count entity. Each
 * setter stores its value, raises a dirty bit and requests a rebind; executeBindings later
 * snapshots the bits and refreshes only the views whose inputs changed. The user drives the
 * avatar, name and position lines, the state counts drive six item rows with a count icon and a
 * days or times label, and the month title is written only on a full invalidation. Views are
 * resolved once through mapBindings into a 13-slot array.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.jalnetix.R;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.view.CustomerCardCircularLoadingView;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.dao.attendance.model.AttendanceState;
import io.jalnetix.sdk.dao.attendance.model.StateCount;
import io.jalnetix.sdk.dao.attendance.model.StateCountEntity;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.List;

public class AttendanceMonthBinding extends AttendanceMonthBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the selected-indicator image and the loading view are found by id, as slots 11 and 12;
     * slots 0 to 10 come from the views' binding tags.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.attendanceMonthStatisticsSelectedIv, 11);
        viewsWithIds.put(R.id.attendanceLoadingCPV, 12);
    }

    /**
     * Root, name and detail views live only in this class; executeBindings writes the name and
     * detail views directly.
     */
    private final RelativeLayout rootLayout;
    private final TextView nameTextView;
    private final TextView detailTextView;
    /**
     * Bit 0x1 marks a new user, 0x2 new state counts and 0x4 a full invalidation; the initial -1
     * is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public AttendanceMonthBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private AttendanceMonthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-row pairing: 5 ask for leave, 6 arrive late, 7 leave early, 8 lost check, 9
        // absenteeism, 10 business trip, 4 the title and 1 the avatar.
        super(bindingComponent, root, 0
                , (CustomerCardCircularLoadingView) bindings[12]
                , (CustomerMineFragmentItemView) bindings[9]
                , (CustomerMineFragmentItemView) bindings[5]
                , (CustomerMineFragmentItemView) bindings[10]
                , (CustomerMineFragmentItemView) bindings[8]
                , (CustomerMineFragmentItemView) bindings[6]
                , (CustomerMineFragmentItemView) bindings[7]
                , (AvatarView) bindings[1]
                , (TextView) bindings[4]
                , (ImageView) bindings[11]
        );
        // Removes the layout's binding tags from every view this class writes to; the loading view
        // and the image, found by id, are not touched.
        this.absenteeismItemView.setTag(null);
        this.askForLeaveItemView.setTag(null);
        this.bizTripItemView.setTag(null);
        this.lostCheckItemView.setTag(null);
        this.arriveLateItemView.setTag(null);
        this.leaveEarlyItemView.setTag(null);
        this.avatarView.setTag(null);
        this.titleTextView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameTextView = (TextView) bindings[2];
        this.nameTextView.setTag(null);
        this.detailTextView = (TextView) bindings[3];
        this.detailTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which is enough because 0x4 alone selects every block in
            // executeBindings: 0x4 & 0x5 and 0x4 & 0x6 are both nonzero.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left over, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 51 and 25 are the binding variable ids of the user and the state counts
        if (51 == variableId) {
            setUser((UserExVM) variable);
        } else if (25 == variableId) {
            setStateCountEntity((StateCountEntity) variable);
        } else {
            // Returning false for an unknown id lets the caller see that the value was not taken.
            variableSet = false;
        }
        return variableSet;
    }

    public void setUser(UserExVM user) {
        // Writing the field before the synchronized block means a rebind that takes the lock and
        // sees 0x1 also sees the new user.
        this.user = user;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Uses id 51, the same id setVariable routes to this setter.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public void setStateCountEntity(StateCountEntity stateCountEntity) {
        this.stateCountEntity = stateCountEntity;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Uses id 25, the same id setVariable routes to this setter.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock: a setter that runs during this pass raises its bit in
        // the field again and requests another rebind, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final UserExVM user = this.user;
        final StateCountEntity stateCountEntity = this.stateCountEntity;
        // Defaults stand for an unchanged input: null texts, a visible detail line (0) and zero
        // counts.
        String userNick = null;
        String userPosition = null;
        int userPositionEmptyViewGONEViewVISIBLE = 0;
        List<StateCount> stateCountsGetStateCounts = null;
        int lostCheckCount = 0;
        int arriveLateCount = 0;
        int bizTripCount = 0;
        int absenteeismCount = 0;
        int askForLeaveCount = 0;
        int leaveEarlyCount = 0;

        // Mask 0x5 runs on a user change or a full invalidation; after only setStateCountEntity
        // the flags are 0x2, 0x2 & 0x5 is 0, and the user views keep their text.
        if ((dirtyFlags & 0x5L) != 0) {
            userNick = AttendanceHelper.getUserNick(user);
            userPosition = AttendanceHelper.getUserPosition(user);

            final boolean userPositionEmpty = AttendanceHelper.isUserPositionEmpty(user);
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= (userPositionEmpty) ? 0x10L : 0x8L;
            }

            // 8 and 0 are View.GONE and View.VISIBLE, so an empty position removes the detail line
            // from the layout.
            userPositionEmptyViewGONEViewVISIBLE = (userPositionEmpty) ? 8 : 0;
        }

        // Mask 0x6 runs on a state-count change or a full invalidation; a user-only update (0x1)
        // skips it.
        if ((dirtyFlags & 0x6L) != 0) {

            // A null entity becomes a null list, which countState then receives for every state.
            stateCountsGetStateCounts = stateCountEntity != null ? stateCountEntity.getStateCounts() : null;

            lostCheckCount = AttendanceHelper.countState(stateCountsGetStateCounts, AttendanceState.LOST_CHECK);
            arriveLateCount = AttendanceHelper.countState(stateCountsGetStateCounts, AttendanceState.ARRIVE_LATE);
            bizTripCount = AttendanceHelper.countState(stateCountsGetStateCounts, AttendanceState.BIZ_TRIP);
            absenteeismCount = AttendanceHelper.countState(stateCountsGetStateCounts, AttendanceState.ABSENTEESIM);
            askForLeaveCount = AttendanceHelper.countState(stateCountsGetStateCounts, AttendanceState.ASK_4_LEAVE);
            leaveEarlyCount = AttendanceHelper.countState(stateCountsGetStateCounts, AttendanceState.LEAVE_EARLY);
        }

        // Absenteeism, ask-for-leave and business-trip rows get a days label; lost check, arrive
        // late and leave early get a times label.
        if ((dirtyFlags & 0x6L) != 0) {
            AttendanceHelper.setRightIconByIndex(absenteeismItemView, absenteeismCount);
            AttendanceHelper.setRightTextDays(absenteeismItemView, absenteeismCount, getRoot().getContext());
            AttendanceHelper.setRightIconByIndex(askForLeaveItemView, askForLeaveCount);
            AttendanceHelper.setRightTextDays(askForLeaveItemView, askForLeaveCount, getRoot().getContext());
            AttendanceHelper.setRightIconByIndex(bizTripItemView, bizTripCount);
            AttendanceHelper.setRightTextDays(bizTripItemView, bizTripCount, getRoot().getContext());
            AttendanceHelper.setRightIconByIndex(lostCheckItemView, lostCheckCount);
            AttendanceHelper.setRightTextTimes(lostCheckItemView, lostCheckCount, getRoot().getContext());
            AttendanceHelper.setRightIconByIndex(arriveLateItemView, arriveLateCount);
            AttendanceHelper.setRightTextTimes(arriveLateItemView, arriveLateCount, getRoot().getContext());
            AttendanceHelper.setRightIconByIndex(leaveEarlyItemView, leaveEarlyCount);
            AttendanceHelper.setRightTextTimes(leaveEarlyItemView, leaveEarlyCount, getRoot().getContext());
        }
        // Views are written only after every value is computed, so each rebind applies values
        // taken from one snapshot of the user and counts.
        if ((dirtyFlags & 0x5L) != 0) {
            AttendanceHelper.bindUserAvatar(avatarView, user, getRoot().getContext());
            TextViewBindingAdapter.setText(this.nameTextView, userNick);
            TextViewBindingAdapter.setText(this.detailTextView, userPosition);
            this.detailTextView.setVisibility(userPositionEmptyViewGONEViewVISIBLE);
        }
        // The title depends on no variable, so only bit 0x4 from invalidateAll refreshes it;
        // setUser and setStateCountEntity leave it unchanged.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setText(this.titleTextView, AttendanceHelper.getCurrentYearMonth());
        }
    }
}
