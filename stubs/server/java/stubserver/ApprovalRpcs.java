// Part of the stand-in for the app's server (see StubServer): the approval RPCs, as ApproveApi sends them. Apply
// stores an application along its type's flow (see Approvals); GetMyApply, GetMyApprovalOfApply (WAITING: waiting for
// the caller's decision, COMPLETED: decided by the caller) and GetMyApprovalCopyOfApply list the caller's applications,
// newest first and paged by created time; GetApplyApprovals gives an application's process to those it concerns;
// ApproveApply records the current approver's agreement or rejection; RevokeApply lets the applicant take back an
// application not yet completed; GetAvailableFlows names the apply types the flows cover.
package stubserver;

import io.jalnetix.sdk.data.ApiApplyApproval;
import io.jalnetix.sdk.data.ApiApplyTime;
import io.jalnetix.sdk.data.ApiApprovalProgress;
import io.jalnetix.sdk.data.ApiApprovalState;
import io.jalnetix.sdk.data.ApiAttendanceActionType;
import io.jalnetix.sdk.data.ApiAttendanceApply;
import io.jalnetix.sdk.data.rpc.RequestApply;
import io.jalnetix.sdk.data.rpc.RequestApproveApply;
import io.jalnetix.sdk.data.rpc.RequestGetApplyApprovals;
import io.jalnetix.sdk.data.rpc.RequestGetAvailableFlows;
import io.jalnetix.sdk.data.rpc.RequestGetMyApply;
import io.jalnetix.sdk.data.rpc.RequestGetMyApprovalCopyOfApply;
import io.jalnetix.sdk.data.rpc.RequestGetMyApprovalOfApply;
import io.jalnetix.sdk.data.rpc.RequestRevokeApply;
import io.jalnetix.sdk.data.rpc.ResponseGetApplyApprovals;
import io.jalnetix.sdk.data.rpc.ResponseGetAvailableFlows;
import io.jalnetix.sdk.data.rpc.ResponseGetMyApply;
import io.jalnetix.sdk.data.rpc.ResponseGetMyApprovalCopyOfApply;
import io.jalnetix.sdk.data.rpc.ResponseGetMyApprovalOfApply;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.updates.UpdateApplyApproved;
import io.jalnetix.sdk.data.updates.UpdateApplyRevoked;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class ApprovalRpcs {

    /**
     * The leave types (事假 … 产检假): an application of one needs its time ranges.
     */
    private static final List<Integer> LEAVE_TYPES = Arrays.asList(0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x15);

    private final Store store;
    private final Approvals approvals;

    ApprovalRpcs(Store store, Approvals approvals) {
        this.store = store;
        this.approvals = approvals;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestApply.HEADER, RequestApply::fromBytes, this::apply);
        registry.register(RequestGetMyApply.HEADER, RequestGetMyApply::fromBytes, this::getMyApply);
        registry.register(RequestGetMyApprovalOfApply.HEADER, RequestGetMyApprovalOfApply::fromBytes,
                this::getMyApprovalOfApply);
        registry.register(RequestGetMyApprovalCopyOfApply.HEADER, RequestGetMyApprovalCopyOfApply::fromBytes,
                this::getMyApprovalCopyOfApply);
        registry.register(RequestGetApplyApprovals.HEADER, RequestGetApplyApprovals::fromBytes, this::getApplyApprovals);
        registry.register(RequestApproveApply.HEADER, RequestApproveApply::fromBytes, this::approveApply);
        registry.register(RequestRevokeApply.HEADER, RequestRevokeApply::fromBytes, this::revokeApply);
        registry.register(RequestGetAvailableFlows.HEADER, RequestGetAvailableFlows::fromBytes, this::getAvailableFlows);
    }

    private ResponseSeq apply(Store.AuthKeyRecord key, RequestApply request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Approvals.Application app = file(user, request.getApply());
            int seq = approvals.announceNew(app);
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    /**
     * Checks an application and stores it: its type needs a flow with an approver besides the applicant, a leave
     * needs time ranges that each end after they start.
     */
    Approvals.Application file(Store.User user, ApiAttendanceApply sent) throws RpcFailure {
        Approvals.Flow flow = approvals.flowOf(sent.getActionType());
        if (flow == null) {
            throw RpcFailure.invalid("No approval flow for " + sent.getActionType());
        }
        List<Integer> approvers = new ArrayList<>(flow.approvers);
        approvers.remove(Integer.valueOf(user.id));
        if (approvers.isEmpty()) {
            throw RpcFailure.invalid("No approver for " + user.userName + "'s " + sent.getActionType());
        }
        if (LEAVE_TYPES.contains(sent.getActionType().getValue())) {
            List<ApiApplyTime> times = sent.getApplyTimes();
            if (times == null || times.isEmpty()) {
                throw RpcFailure.invalid("A leave needs its times");
            }
            for (ApiApplyTime time : times) {
                if (time.getStartTime() <= 0 || time.getEndTime() <= time.getStartTime()) {
                    throw RpcFailure.invalid("A leave time must end after it starts");
                }
            }
        }
        return approvals.add(user, sent, flow);
    }

    private ResponseGetMyApply getMyApply(Store.AuthKeyRecord key, RequestGetMyApply request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            return new ResponseGetMyApply(approvals.page(app -> app.operator == user.id, request.getSince(),
                    request.getPageSize(), request.getLoadMode()));
        }
    }

    private ResponseGetMyApprovalOfApply getMyApprovalOfApply(Store.AuthKeyRecord key,
                                                              RequestGetMyApprovalOfApply request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            if (request.getProgress() == ApiApprovalProgress.WAITING) {
                return new ResponseGetMyApprovalOfApply(approvals.page(app -> app.currentApprover() == user.id,
                        request.getSince(), request.getPageSize(), request.getLoadMode()));
            }
            if (request.getProgress() == ApiApprovalProgress.COMPLETED) {
                return new ResponseGetMyApprovalOfApply(approvals.page(app -> app.decidedBy(user.id),
                        request.getSince(), request.getPageSize(), request.getLoadMode()));
            }
            throw RpcFailure.invalid("Approvals are listed as WAITING or COMPLETED, not " + request.getProgress());
        }
    }

    private ResponseGetMyApprovalCopyOfApply getMyApprovalCopyOfApply(Store.AuthKeyRecord key,
                                                                      RequestGetMyApprovalCopyOfApply request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        String keywords = request.getKeywords();
        synchronized (store) {
            return new ResponseGetMyApprovalCopyOfApply(approvals.page(app -> app.cc.contains(user.id)
                            && (keywords == null || (app.description != null && app.description.contains(keywords))),
                    request.getSince(), request.getPageSize(), request.getLoadmode()));
        }
    }

    private ResponseGetApplyApprovals getApplyApprovals(Store.AuthKeyRecord key, RequestGetApplyApprovals request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Approvals.Application app = concerning(user, request.getApplyId());
            return new ResponseGetApplyApprovals(app.process());
        }
    }

    /**
     * The current approver agrees (ALLOW) or rejects (REJECT) with a memo: a rejection or the last agreement
     * completes the application, another agreement passes it to the next approver.
     */
    private ResponseSeq approveApply(Store.AuthKeyRecord key, RequestApproveApply request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        ApiApprovalState action = request.getAction();
        if (action != ApiApprovalState.ALLOW && action != ApiApprovalState.REJECT) {
            throw RpcFailure.invalid("An approver agrees or rejects, not " + action);
        }
        synchronized (store) {
            Approvals.Application app = concerning(user, request.getApplyId());
            if (app.currentApprover() != user.id) {
                throw RpcFailure.invalid("Application " + app.id + " does not wait for " + user.userName);
            }
            long now = System.currentTimeMillis();
            ApiApplyApproval decision = new ApiApplyApproval(String.valueOf(app.id), user.id, action,
                    request.getMemo(), now, Collections.singletonList(user.id), false);
            app.decisions.add(decision);
            app.lastApproveTime = now;
            if (action == ApiApprovalState.REJECT || app.step + 1 == app.approvers.size()) {
                app.progress = ApiApprovalProgress.COMPLETED;
                app.state = action;
            } else {
                app.step++;
                app.progress = ApiApprovalProgress.STARTED;
            }
            System.out.println("[stub-server] application " + app.id + ": " + action + " by " + user.userName
                    + ", now " + app.progress);
            int seq = approvals.tellAll(app, new UpdateApplyApproved(decision, app.progress, action), user.id);
            approvals.tellApprover(app);
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    private ResponseSeq revokeApply(Store.AuthKeyRecord key, RequestRevokeApply request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Approvals.Application app = approvals.find(request.getApplyId());
            if (app == null || app.operator != user.id) {
                throw RpcFailure.invalid("No application " + request.getApplyId() + " of " + user.userName);
            }
            if (!app.isPending()) {
                throw RpcFailure.invalid("Application " + app.id + " is " + app.progress + ", it can't be revoked");
            }
            app.progress = ApiApprovalProgress.REVOKED;
            int seq = approvals.tellAll(app, new UpdateApplyRevoked(String.valueOf(app.id),
                    System.currentTimeMillis()), user.id);
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    private ResponseGetAvailableFlows getAvailableFlows(Store.AuthKeyRecord key, RequestGetAvailableFlows request)
            throws RpcFailure {
        store.signedInUser(key);
        try {
            List<ApiAttendanceActionType> types = approvals.availableTypes();
            return new ResponseGetAvailableFlows(types);
        } catch (IOException e) {
            throw RpcFailure.invalid("A seeded flow names an unknown apply type: " + e.getMessage());
        }
    }

    /**
     * The application, if the user is its applicant, one of its approvers or copied to it; REQUEST_INVALID else.
     */
    private Approvals.Application concerning(Store.User user, String applyId) throws RpcFailure {
        Approvals.Application app = approvals.find(applyId);
        if (app == null || !app.concerned().contains(user.id)) {
            throw RpcFailure.invalid("No application " + applyId + " for " + user.userName);
        }
        return app;
    }
}
