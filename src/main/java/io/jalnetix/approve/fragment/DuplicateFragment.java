/*
 * Narrows the apply list to applies copied to the current user. Pages come from the copied-applies
 * load, the first page resets the duplicate badge, and details open without the approve operations
 * and not as the user's own.
 */
package io.jalnetix.approve.fragment;

import android.content.Intent;

import io.jalnetix.approve.activity.ApplyDetailActivity;
import io.jalnetix.sdk.api.ApproveApi;
import io.jalnetix.sdk.api.data.approve.AttendanceApply;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.reactivex.Maybe;

import java.util.List;

/**
 * 抄送我的: the applies of others copied to the user, shown to read only. Opening the list counts
 * them as seen.
 */
public class DuplicateFragment extends ApplyListFragment {

    @Override
    protected Maybe<List<AttendanceApply>> loadApplies(Long since, ApiListLoadMode mode) {
        return ApproveApi.loadCopiedApplies(since, mode);
    }

    @Override
    protected void onFirstPageLoaded() {
        ApproveApi.resetDuplicateBadgeCount();
    }

    @Override
    protected boolean belongs(AttendanceApply apply) {
        // Own applies are left out even when the user is in cc. A null cc list means the apply was
        // not copied.
        return apply.getOperator() != ApproveApi.getMyUid() && apply.getCc() != null
                && apply.getCc().contains(ApproveApi.getMyUid());
    }

    @Override
    protected void openDetail(AttendanceApply apply) {
        Intent intent = new Intent(activity, ApplyDetailActivity.class);
        intent.putExtra("apply_id", apply.getId());
        intent.putExtra("apply_need_appprove", false);
        // Both flags are false: the detail offers no decision and does not treat the apply as the
        // user's own.
        intent.putExtra("my_apply", false);
        startActivity(intent);
    }
}
