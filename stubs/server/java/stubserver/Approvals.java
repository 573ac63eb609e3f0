// Part of the stand-in for the app's server (see StubServer): the approvals (审批). The approval flows come from
// seed.json ("approvalFlows": which apply types a flow covers, its approvers in order and the users it copies to);
// the applications are kept in memory. An application is routed along its flow: it waits for one approver at a time
// (the applicant skipped), each agreement passes it on to the next, a rejection or the last agreement completes it,
// and its applicant may take it back until then. Everyone concerned is told as the client's ApproveApi follows it:
// UpdateNewApply to the applicant and the copied users, UpdateApplyToApprove to the approver it now waits for,
// UpdateApplyApproved on each decision and UpdateApplyRevoked on a revoke to the applicant, the approvers and the
// copied users. Callers hold the store's lock, as the messaging RPCs do.
package stubserver;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiApplyApproval;
import io.jalnetix.sdk.data.ApiApplyCompensation;
import io.jalnetix.sdk.data.ApiApplyCompensationTime;
import io.jalnetix.sdk.data.ApiApplyTime;
import io.jalnetix.sdk.data.ApiApprovalProgress;
import io.jalnetix.sdk.data.ApiApprovalState;
import io.jalnetix.sdk.data.ApiAttendanceActionType;
import io.jalnetix.sdk.data.ApiAttendanceApply;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiUserWithDeptId;
import io.jalnetix.sdk.data.updates.UpdateApplyToApprove;
import io.jalnetix.sdk.data.updates.UpdateNewApply;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class Approvals {

    /**
     * A seeded approval flow: the apply types (their values) it covers, its approvers in order and who it copies to.
     */
    static final class Flow {
        List<Integer> actionTypes;
        List<Integer> approvers;
        List<Integer> cc;
    }

    private static final class Seed {
        List<Flow> approvalFlows;
    }

    /**
     * A stored application and where it stands: approvers holds the steps in order, step the one it waits for.
     */
    static final class Application {
        int id;
        String orgId;
        int operator;
        List<ApiUserWithDeptId> users;
        ApiAttendanceActionType actionType;
        String description;
        long createdTime;
        List<ApiApplyTime> applyTimes;
        List<ApiApplyCompensationTime> compensationTimes;
        String compensationDetail;
        List<Integer> approvers;
        List<Integer> cc;
        int step;
        ApiApprovalProgress progress = ApiApprovalProgress.WAITING;
        ApiApprovalState state;
        Long lastApproveTime;
        final List<ApiApplyApproval> decisions = new ArrayList<>();

        boolean isPending() {
            return progress == ApiApprovalProgress.WAITING || progress == ApiApprovalProgress.STARTED;
        }

        /**
         * The approver it waits for, or 0 when it waits for nobody.
         */
        int currentApprover() {
            return isPending() ? approvers.get(step) : 0;
        }

        boolean decidedBy(int uid) {
            for (ApiApplyApproval decision : decisions) {
                if (decision.getApprover() == uid) {
                    return true;
                }
            }
            return false;
        }

        ApiAttendanceApply toApi() {
            List<Integer> canApprovers = new ArrayList<>();
            List<Integer> willApprove = new ArrayList<>();
            if (isPending()) {
                canApprovers.add(approvers.get(step));
                willApprove.addAll(approvers.subList(step + 1, approvers.size()));
            }
            return new ApiAttendanceApply(id, orgId, users, new ArrayList<ApiApplyCompensation>(), description,
                    actionType, createdTime, operator, state, applyTimes, cc, progress, lastApproveTime, canApprovers,
                    false, willApprove, compensationTimes, compensationDetail);
        }

        /**
         * The process: the decisions made, then a pending entry for each step still to come.
         */
        List<ApiApplyApproval> process() {
            List<ApiApplyApproval> res = new ArrayList<>(decisions);
            if (isPending()) {
                for (int uid : approvers.subList(step, approvers.size())) {
                    res.add(new ApiApplyApproval(String.valueOf(id), uid, null, null, null,
                            Collections.singletonList(uid), false));
                }
            }
            return res;
        }

        /**
         * The applicant, every approver and every copied user.
         */
        Set<Integer> concerned() {
            Set<Integer> res = new LinkedHashSet<>();
            res.add(operator);
            res.addAll(approvers);
            res.addAll(cc);
            return res;
        }
    }

    private final Store store;
    private final List<Flow> flows;
    /**
     * Newest first.
     */
    private final List<Application> applications = new ArrayList<>();
    private int lastId = 7000;
    private long lastCreatedTime;

    Approvals(Store store) throws IOException {
        this.store = store;
        try (Reader reader = new InputStreamReader(
                Approvals.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(reader, Seed.class);
            flows = seed.approvalFlows == null ? new ArrayList<>() : seed.approvalFlows;
        }
    }

    /**
     * The apply types the flows cover, in the seed's order.
     */
    List<ApiAttendanceActionType> availableTypes() throws IOException {
        Set<Integer> values = new LinkedHashSet<>();
        for (Flow flow : flows) {
            values.addAll(flow.actionTypes);
        }
        List<ApiAttendanceActionType> res = new ArrayList<>();
        for (int value : values) {
            res.add(ApiAttendanceActionType.parse(value));
        }
        return res;
    }

    Flow flowOf(ApiAttendanceActionType actionType) {
        for (Flow flow : flows) {
            if (flow.actionTypes.contains(actionType.getValue())) {
                return flow;
            }
        }
        return null;
    }

    /**
     * Stores an application of the user along the flow of its type and tells everyone concerned; the caller has
     * checked that the flow exists and has an approver other than the user.
     */
    Application add(Store.User user, ApiAttendanceApply sent, Flow flow) {
        Application app = new Application();
        app.id = ++lastId;
        // Strictly increasing, so that a created time pages the lists without ambiguity.
        app.createdTime = Math.max(System.currentTimeMillis(), lastCreatedTime + 1);
        lastCreatedTime = app.createdTime;
        app.orgId = String.valueOf(store.organization.id);
        app.operator = user.id;
        app.users = new ArrayList<>();
        for (ApiUserWithDeptId sentUser : sent.getUsers()) {
            app.users.add(new ApiUserWithDeptId(user.id, sentUser.getDeptId()));
        }
        if (app.users.isEmpty()) {
            app.users.add(new ApiUserWithDeptId(user.id, null));
        }
        app.actionType = sent.getActionType();
        app.description = sent.getDescription();
        app.applyTimes = sent.getApplyTimes() == null ? new ArrayList<>() : sent.getApplyTimes();
        app.compensationTimes = sent.getCompensationTime2() == null ? new ArrayList<>() : sent.getCompensationTime2();
        app.compensationDetail = sent.getCompensationDetail();
        app.approvers = new ArrayList<>(flow.approvers);
        app.approvers.remove(Integer.valueOf(user.id));
        app.cc = new ArrayList<>(flow.cc);
        app.cc.remove(Integer.valueOf(user.id));
        applications.add(0, app);
        System.out.println("[stub-server] application " + app.id + " of " + user.userName + " (" + app.actionType
                + ") waits for " + app.currentApprover());
        return app;
    }

    Application find(String applyId) {
        for (Application app : applications) {
            if (String.valueOf(app.id).equals(applyId)) {
                return app;
            }
        }
        return null;
    }

    /**
     * The applications that pass the filter, newest first, paged as the client asks: the first page for no since,
     * else those older (FORWARD or no mode) or newer (BACKWARD) than since; at most pageSize of them.
     */
    List<ApiAttendanceApply> page(Predicate<Application> filter, Long since, Integer pageSize, ApiListLoadMode mode) {
        List<ApiAttendanceApply> res = new ArrayList<>();
        int limit = pageSize == null || pageSize <= 0 ? Integer.MAX_VALUE : pageSize;
        for (Application app : applications) {
            if (!filter.test(app)) {
                continue;
            }
            if (since != null) {
                boolean newer = app.createdTime > since;
                boolean older = app.createdTime < since;
                if (mode == ApiListLoadMode.BACKWARD ? !newer : !older) {
                    continue;
                }
            }
            res.add(app.toApi());
            if (res.size() == limit) {
                break;
            }
        }
        return res;
    }

    /**
     * Tells the applicant and the copied users about a new application, and its first approver; returns the
     * applicant's sequence number.
     */
    int announceNew(Application app) {
        ApiAttendanceApply api = app.toApi();
        int seq = tell(app.operator, new UpdateNewApply(api), app);
        for (int uid : app.cc) {
            tell(uid, new UpdateNewApply(api), app);
        }
        tellApprover(app);
        return seq;
    }

    /**
     * Tells the approver the application now waits for, if any.
     */
    void tellApprover(Application app) {
        int approver = app.currentApprover();
        if (approver != 0) {
            tell(approver, new UpdateApplyToApprove(app.toApi(),
                    Collections.singletonList(approver)), app);
        }
    }

    /**
     * Tells everyone concerned the update; returns the sequence number the given user got for it (0 if not told).
     */
    int tellAll(Application app, MtprotoUpdate update, int caller) {
        int seq = 0;
        for (int uid : app.concerned()) {
            int userSeq = tell(uid, update, app);
            if (uid == caller) {
                seq = userSeq;
            }
        }
        return seq;
    }

    private int tell(int uid, MtprotoUpdate update, Application app) {
        Collection<Integer> userRefs = app.concerned();
        return store.addUpdate(uid, update, userRefs, new ArrayList<Integer>());
    }
}
