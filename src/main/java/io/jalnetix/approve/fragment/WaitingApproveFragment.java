/*
 * Narrows the apply list to applies waiting on the user. Pages come from the approvals load with
 * WAITING, membership is ApproveApi.isWaitingForMe, and details open with the decision flag set.
 */
package io.jalnetix.approve.fragment;

import android.content.Intent;

import io.jalnetix.approve.activity.ApplyDetailActivity;
import io.jalnetix.sdk.api.ApproveApi;
import io.jalnetix.sdk.api.data.approve.ApprovalProgress;
import io.jalnetix.sdk.api.data.approve.AttendanceApply;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.reactivex.Maybe;

import java.util.List;

/**
 * 待审批: the applies waiting for the user's decision. The detail opens with the agree and reject
 * operations; an apply leaves this list once decided or revoked.
 */
public class WaitingApproveFragment extends ApplyListFragment {

    @Override
    protected Maybe<List<AttendanceApply>> loadApplies(Long since, ApiListLoadMode mode) {
        return ApproveApi.loadMyApprovals(ApprovalProgress.WAITING, since, mode);
    }

    /**
     * Opening this list resets no badge.
     */
    @Override
    protected void onFirstPageLoaded() {
    }

    @Override
    protected boolean belongs(AttendanceApply apply) {
        // When an update turns this false for a shown apply, the delete filter removes its row.
        return ApproveApi.isWaitingForMe(apply);
    }

    @Override
    protected void openDetail(AttendanceApply apply) {
        Intent intent = new Intent(activity, ApplyDetailActivity.class);
        intent.putExtra("apply_id", apply.getId());
        // This list alone opens the detail with this flag true.
        intent.putExtra("apply_need_appprove", true);
        intent.putExtra("my_apply", false);
        startActivity(intent);
    }
}
