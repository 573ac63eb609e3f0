/*
 * Declares the view references and bound variables shared by the monthly attendance summary: a
 * loading view, six state rows, the avatar, a title and an image. A subclass resolves the views
 * and passes them positionally to the constructor. The user and state-count variables are
 * protected fields that the subclass's setters assign and its rebinding reads. View fields are
 * final; the two variables start null until a setter runs.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.view.CustomerCardCircularLoadingView;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.dao.attendance.model.StateCountEntity;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public abstract class AttendanceMonthBaseBinding extends BaseViewDataBinding {

    /**
     * Assigned by the subclass's setUser before its dirty bit is raised, and read once at the
     * start of each rebind.
     */
    protected UserExVM user;
    /**
     * Set by setStateCountEntity; while null, the subclass hands a null list to the counting
     * helper.
     */
    protected StateCountEntity stateCountEntity;
    public final CustomerCardCircularLoadingView loadingView;
    public final CustomerMineFragmentItemView absenteeismItemView;
    public final CustomerMineFragmentItemView askForLeaveItemView;
    public final CustomerMineFragmentItemView bizTripItemView;
    public final CustomerMineFragmentItemView lostCheckItemView;
    public final CustomerMineFragmentItemView arriveLateItemView;
    public final CustomerMineFragmentItemView leaveEarlyItemView;
    public final AvatarView avatarView;
    public final TextView titleTextView;
    public final ImageView imageView;

    /**
     * Takes titleTextView before imageView; the yearly base declares the same two views in the
     * opposite order.
     */
    protected AttendanceMonthBaseBinding(Object bindingComponent, View root, int localFieldCount
            , CustomerCardCircularLoadingView loadingView
            , CustomerMineFragmentItemView absenteeismItemView
            , CustomerMineFragmentItemView askForLeaveItemView
            , CustomerMineFragmentItemView bizTripItemView
            , CustomerMineFragmentItemView lostCheckItemView
            , CustomerMineFragmentItemView arriveLateItemView
            , CustomerMineFragmentItemView leaveEarlyItemView
            , AvatarView avatarView
            , TextView titleTextView
            , ImageView imageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.loadingView = loadingView;
        this.absenteeismItemView = absenteeismItemView;
        this.askForLeaveItemView = askForLeaveItemView;
        this.bizTripItemView = bizTripItemView;
        this.lostCheckItemView = lostCheckItemView;
        this.arriveLateItemView = arriveLateItemView;
        this.leaveEarlyItemView = leaveEarlyItemView;
        this.avatarView = avatarView;
        this.titleTextView = titleTextView;
        this.imageView = imageView;
    }

}
