/*
 * Drives a paged, live-updated list of applies on top of the base list fragment.
 * setSpecialRecyclerView registers a binder that draws each apply with bindApply and opens
 * openDetail on a tap. The first load and every later page both go through loadApplies, and the
 * first load also calls onFirstPageLoaded. Three filters over the same update stream sort each
 * incoming apply into add, modify or delete. They do this by combining belongs with whether the
 * apply is already in the list. Subclasses change only loadApplies, onFirstPageLoaded, belongs and
 * openDetail.
 */
package io.jalnetix.approve.fragment;

import android.content.Intent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.approve.activity.ApplyDetailActivity;
import io.jalnetix.approve.util.ApplyTypeMapper;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.fragment.BaseListFragment;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.databinding.ApplyItemBaseBinding;
import io.jalnetix.sdk.api.ApproveApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.data.approve.ApprovalProgress;
import io.jalnetix.sdk.api.data.approve.AttendanceApply;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.List;

/**
 * 我的申请: the user's own applies, newest first, each with its type, time and state; a tap opens
 * the detail. The lists of applies to approve and copied to the user (WaitingApproveFragment,
 * FinishedApproveFragment, DuplicateFragment) are this list with their own load, their own
 * membership rule and their own way to open the detail. Paging goes by the applies' created time;
 * apply updates add the applies that join the list at the top, change the shown ones and remove
 * those that leave it.
 */
public class ApplyListFragment extends BaseListFragment<AttendanceApply> {

    @Override
    protected void setSpecialRecyclerView() {
        ItemDataBinder<AttendanceApply> binder = new ItemDataBinder<AttendanceApply>() {
            @Override
            public void setBindingVariable(ViewDataBinding binding, AttendanceApply apply, int position) {
                bindApply((ApplyItemBaseBinding) binding, apply);
            }

            @Override
            public int getLayoutRes(AttendanceApply apply) {
                return R.layout.apply_item_layout;
            }
        };
        setItemBinder(binder, this::openDetail, null);
        setCanRefresh(true);
    }

    @Override
    public Maybe<List<AttendanceApply>> loadFirstDataWrap() {
        // The hook runs only when a list is emitted, even an empty one. An error or an empty
        // completion skips it.
        return loadApplies(null, null).doOnSuccess(list -> onFirstPageLoaded());
    }

    @Override
    public Maybe<List<AttendanceApply>> loadMoreDataWrap(AttendanceApply apply, ApiListLoadMode mode) {
        // The cursor is the created time of the apply the base class passes in; mode picks whether
        // the older or the newer side is loaded.
        return loadApplies(apply.getCreatedTime(), mode);
    }

    /**
     * A page of this list: the first for a null since, else the one older (FORWARD) or newer
     * (BACKWARD) than since.
     */
    protected Maybe<List<AttendanceApply>> loadApplies(Long since, ApiListLoadMode mode) {
        return ApproveApi.loadMyApplies(since, mode);
    }

    /**
     * Opening the list counts the decided applies as seen.
     */
    protected void onFirstPageLoaded() {
        ApproveApi.resetApplyBadgeCount();
    }

    /**
     * Whether the apply, as it is now, belongs in this list.
     */
    protected boolean belongs(AttendanceApply apply) {
        // Compared by uid: an apply belongs here when its operator is the current user.
        return apply.getOperator() == ApproveApi.getMyUid();
    }

    /**
     * The detail of an own apply: it may be revoked there, not approved.
     */
    protected void openDetail(AttendanceApply apply) {
        Intent intent = new Intent(activity, ApplyDetailActivity.class);
        intent.putExtra("apply_id", apply.getId());
        intent.putExtra("apply_need_appprove", false);
        intent.putExtra("my_apply", true);
        startActivity(intent);
    }

    @Override
    public boolean isItemEqual(AttendanceApply oldItem, AttendanceApply newItem) {
        // Two applies count as the same row when their ids match, whatever else differs.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public Observable<AttendanceApply> getItemDataAddObservable() {
        // Each filter checks the list position when the update arrives. An update that belongs but
        // is not shown yet is added.
        return ApproveApi.getApplyUpdates().filter(apply -> belongs(apply) && findPositionInDataList(apply) == -1);
    }

    @Override
    public Observable<AttendanceApply> getItemDataModifyObservable() {
        // An update that belongs and is already shown updates its row.
        return ApproveApi.getApplyUpdates().filter(apply -> belongs(apply) && findPositionInDataList(apply) != -1);
    }

    @Override
    public Observable<AttendanceApply> getItemDataDeleteObservable() {
        // A shown apply that no longer belongs is removed. An apply that neither belongs nor is
        // shown passes none of the three filters.
        return ApproveApi.getApplyUpdates().filter(apply -> !belongs(apply) && findPositionInDataList(apply) != -1);
    }

    /**
     * Title "李娜的事假申请" with the applicant's avatar, the leave's own type name, the submit
     * time, the state and, while it waits, how long it has waited.
     */
    private void bindApply(ApplyItemBaseBinding binding, AttendanceApply apply) {
        int uid = apply.getOperator();
        UserExVM user = UserManager.getInstance().getUserExVM(uid);
        // The name falls back from nick to name to an empty string, so the avatar and the title
        // never get a null name.
        String name = "";
        if (user != null) {
            name = StringUtils.hasText(user.getNick()) ? user.getNick() : user.getName();
        }
        if (name == null) {
            name = "";
        }
        // The avatar image is null when the user is unknown.
        AvatarUtils.setSmallImageAvatarView(binding.avatarView, uid, name, user == null ? null : user.getAvatar(),
                DensityUtils.px2Sp(activity, 18));
        binding.nameTextView.setText(ApplyTypeMapper.getApplyTitle(activity, name, apply.getActionType()));
        binding.typeTextView.setText(ApplyTypeMapper.getApplyTypeName(activity, apply.getActionType(), true));
        binding.timeTextView.setText(DatetimeUtils.formatToFriendlyApplyTime(apply.getCreatedTime()));
        binding.stateTextView.setText(ApplyTypeMapper.getApplyStateText(activity, apply));
        // Both WAITING and STARTED count as waiting. Any other progress hides the waited time.
        boolean waiting = apply.getApprovalProgress() == ApprovalProgress.WAITING
                || apply.getApprovalProgress() == ApprovalProgress.STARTED;
        if (waiting) {
            binding.waitingTimeTextView.setText(ApplyTypeMapper.formatWaitingTime(activity, apply.getCreatedTime()));
            binding.waitingTimeTextView.setVisibility(View.VISIBLE);
        } else {
            binding.waitingTimeTextView.setVisibility(View.GONE);
        }
        // The new flag is hidden for every row of these lists.
        binding.newFlagImageView.setVisibility(View.GONE);
    }
}
