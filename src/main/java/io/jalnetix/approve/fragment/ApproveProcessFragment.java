/*
 * Draws the approval timeline of one apply as rows in a vertical layout built in code. The apply
 * arrives through setApply. loadProcess runs when the view is created and again on every setApply
 * after that, so a setApply before the view exists only stores the apply. loadProcess fetches the
 * approvals, and showProcess clears the layout and rebuilds it each time: a submit row, one row
 * per approval, then a revoke row if the apply was revoked. Every row goes through addStep, which
 * hides the memo and the time when they are absent.
 */
package io.jalnetix.approve.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.ApproveApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.data.approve.ApplyApproval;
import io.jalnetix.sdk.api.data.approve.ApprovalProgress;
import io.jalnetix.sdk.api.data.approve.ApprovalState;
import io.jalnetix.sdk.api.data.approve.AttendanceApply;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.List;

/**
 * 审批流程 of the apply detail: the application by its applicant, then each step of its approval
 * (decided: who agreed or rejected, with the reason and time; pending: who it waits for), and the
 * revoke when it was taken back. setApply gives the apply before the fragment is added and again
 * on each change of it.
 */
public class ApproveProcessFragment extends BaseFragment {

    private AttendanceApply apply;
    private LinearLayout processLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        processLayout = new LinearLayout(activity);
        processLayout.setOrientation(LinearLayout.VERTICAL);
        // Loads the apply if one was set earlier. With none set, the layout stays empty.
        loadProcess();
        return processLayout;
    }

    public void setApply(AttendanceApply apply) {
        this.apply = apply;
        // Before the view exists, only the apply is stored; onCreateView loads it later.
        if (processLayout != null) {
            loadProcess();
        }
    }

    private void loadProcess() {
        if (apply == null) {
            return;
        }
        // Each call starts its own request. If two overlap, the result that arrives last is the
        // one shown, because each result clears the layout.
        ApproveApi.getApplyApprovals(apply.getId())
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::showProcess, ApproveProcessFragment::onProcessError);
    }

    private static void onProcessError(Throwable throwable) throws Exception {
        // Errors are only logged, and the layout keeps whatever it showed before.
        Logger.e("加载审批流程失败：" + throwable.toString());
    }

    private void showProcess(List<ApplyApproval> approvals) throws Exception {
        // The result can arrive after the view or the activity is gone; then nothing is drawn.
        if (processLayout == null || activity == null) {
            return;
        }
        // Cleared first so that repeated loads do not stack rows.
        processLayout.removeAllViews();
        // Reads the apply field as it is now, which setApply may have replaced since the request
        // started.
        addStep(apply.getOperator(), getString(R.string.apply_action_state_submitted), apply.getDescription(),
                apply.getCreatedTime());
        for (ApplyApproval approval : approvals) {
            // A step with no approve time has not been decided yet.
            if (approval.getApproveTime() == null) {
                addPendingStep(approval.getCanApproves());
            } else {
                // Any state other than REJECT is shown as passed.
                addStep(approval.getApprover(), getString(approval.getState() == ApprovalState.REJECT
                                ? R.string.apply_action_state_rejected : R.string.apply_action_state_passed),
                        approval.getMemo(), approval.getApproveTime());
            }
        }
        if (apply.getApprovalProgress() == ApprovalProgress.REVOKED) {
            // The revoke row has no memo or time, so both are hidden.
            addStep(apply.getOperator(), getString(R.string.apply_action_state_revoke), null, null);
        }
    }

    /**
     * A step still to come, shown as waiting for the first of its approvers.
     */
    private void addPendingStep(List<Integer> approvers) {
        // A revoked apply shows no pending step. A null or empty approver list adds nothing
        // either.
        if (apply.getApprovalProgress() == ApprovalProgress.REVOKED || approvers == null || approvers.isEmpty()) {
            return;
        }
        // Only the first approver is named, even when several can decide the step.
        addStep(approvers.get(0), getString(R.string.apply_action_state_pending_approve), null, null);
    }

    private void addStep(int uid, String state, String memo, Long time) {
        View item = LayoutInflater.from(activity).inflate(R.layout.apply_detail_processing_item, processLayout, false);
        ((TextView) item.findViewById(R.id.processUserTV)).setText(nameOf(uid));
        ((TextView) item.findViewById(R.id.processStateTV)).setText(state);
        TextView memoTV = item.findViewById(R.id.processMemoTV);
        if (StringUtils.hasText(memo)) {
            memoTV.setText(memo);
            memoTV.setVisibility(View.VISIBLE);
        } else {
            memoTV.setVisibility(View.GONE);
        }
        TextView timeTV = item.findViewById(R.id.processTimeTV);
        // A null time hides the time line.
        if (time != null) {
            timeTV.setText(DatetimeUtils.formatToFriendlyApplyTime(time));
            timeTV.setVisibility(View.VISIBLE);
        } else {
            timeTV.setVisibility(View.GONE);
        }
        processLayout.addView(item);
    }

    private static String nameOf(int uid) {
        UserExVM user = UserManager.getInstance().getUserExVM(uid);
        // An unknown user shows an empty name. The nick is preferred over the name, and a null
        // name becomes empty.
        if (user == null) {
            return "";
        }
        String name = StringUtils.hasText(user.getNick()) ? user.getNick() : user.getName();
        return name == null ? "" : name;
    }
}
