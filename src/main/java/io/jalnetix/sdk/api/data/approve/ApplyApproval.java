/*
 * Records one approver's decision on an application: the application id, the approver, the
 * resulting state, a memo, the approval time, the users who may approve and whether the step was
 * skipped. fromApi and toApi copy these fields one-for-one to and from ApiApplyApproval,
 * converting only the state through ApprovalState. There is no no-argument constructor, so every
 * instance is built with all seven values.
 */
package io.jalnetix.sdk.api.data.approve;

import io.jalnetix.sdk.data.ApiApplyApproval;

import java.util.List;

public class ApplyApproval {
    private String applyId;
    private int approver;
    private ApprovalState state;
    private String memo;
    /**
     * approveTime is a boxed Long, so it can be null, and both conversions pass it through
     * unchanged.
     */
    private Long approveTime;
    private List<Integer> canApproves;
    private boolean skip;

    public ApplyApproval(String applyId, int approver, ApprovalState state, String memo, Long approveTime, List<Integer> canApproves, boolean skip) {
        this.applyId = applyId;
        this.approver = approver;
        this.state = state;
        this.memo = memo;
        this.approveTime = approveTime;
        this.canApproves = canApproves;
        this.skip = skip;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public int getApprover() {
        return approver;
    }

    public void setApprover(int approver) {
        this.approver = approver;
    }

    public ApprovalState getState() {
        return state;
    }

    public void setState(ApprovalState state) {
        this.state = state;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Long getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Long approveTime) {
        this.approveTime = approveTime;
    }

    public List<Integer> getCanApproves() {
        return canApproves;
    }

    public void setCanApproves(List<Integer> canApproves) {
        this.canApproves = canApproves;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    /**
     * A null API state becomes a null state here, not UNSUPPORTED_VALUE. The argument itself must
     * be non-null because its getters are called directly, and the canApproves list is handed over
     * as returned.
     */
    public static ApplyApproval fromApi(ApiApplyApproval apiApplyApproval) {
        return new ApplyApproval(apiApplyApproval.getApplyId(), apiApplyApproval.getApprover(),
                apiApplyApproval.getState() == null ? null : ApprovalState.fromAPi(apiApplyApproval.getState()),
                apiApplyApproval.getMemo(), apiApplyApproval.getApproveTime(),
                apiApplyApproval.getCanApproves(), apiApplyApproval.skip());
    }

    public ApiApplyApproval toApi() {
        // getState() is dereferenced directly, so state must be set before calling. An
        // UNSUPPORTED_VALUE state is sent by its code -1 through ApiApprovalState.parse.
        return new ApiApplyApproval(getApplyId(), getApprover(), getState().toApi(), getMemo(), getApproveTime(), getCanApproves(), isSkip());
    }
}
