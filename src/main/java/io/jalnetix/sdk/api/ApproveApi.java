/*
 * A lazily created singleton that is both the static facade the screens call and the handler of
 * apply updates. The static calls send RPCs through client(); their results pass through instance
 * methods that record applies, processes and flows in shared maps. The update handlers change
 * those same records and the badge id sets, then push the changed apply to applySubject and the
 * waiting count to approveCountSubject. initialize and reset clear every record, so what is kept
 * lasts for one sign-in. The sign-in, user and attendance methods forward to other managers and
 * keep nothing.
 */
package io.jalnetix.sdk.api;

import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.push.PushRegistrar;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.data.approve.ApplyApproval;
import io.jalnetix.sdk.api.data.approve.ApplyCompensation;
import io.jalnetix.sdk.api.data.approve.ApplyCompensationTime;
import io.jalnetix.sdk.api.data.approve.ApplyTime;
import io.jalnetix.sdk.api.data.approve.ApprovalProgress;
import io.jalnetix.sdk.api.data.approve.ApprovalState;
import io.jalnetix.sdk.api.data.approve.AttendanceApply;
import io.jalnetix.sdk.api.data.approve.UserWithDeptId;
import io.jalnetix.sdk.api.data.auth.AuthState;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.attendance.db.AttendanceDBManager;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.dao.attendance.model.AttendanceState;
import io.jalnetix.sdk.dao.attendance.model.GroupOfAttendance;
import io.jalnetix.sdk.dao.attendance.model.WorkdayAndHoliday;
import io.jalnetix.sdk.dao.community.db.CommunityDBManager;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.biz.attendance.AttendanceBiz;
import io.jalnetix.sdk.data.ApiApplyApproval;
import io.jalnetix.sdk.data.ApiApprovalProgress;
import io.jalnetix.sdk.data.ApiApprovalState;
import io.jalnetix.sdk.data.ApiAttendanceActionType;
import io.jalnetix.sdk.data.ApiAttendanceApply;
import io.jalnetix.sdk.data.ApiAttendanceState;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.rpc.RequestApply;
import io.jalnetix.sdk.data.rpc.RequestApproveApply;
import io.jalnetix.sdk.data.rpc.RequestGetApplyApprovals;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceByState;
import io.jalnetix.sdk.data.rpc.RequestGetAvailableFlows;
import io.jalnetix.sdk.data.rpc.RequestGetGroupOfAttendance;
import io.jalnetix.sdk.data.rpc.RequestGetMyApply;
import io.jalnetix.sdk.data.rpc.RequestGetMyApprovalCopyOfApply;
import io.jalnetix.sdk.data.rpc.RequestGetMyApprovalOfApply;
import io.jalnetix.sdk.data.rpc.RequestGetOrgMember;
import io.jalnetix.sdk.data.rpc.RequestRevokeApply;
import io.jalnetix.sdk.data.updates.UpdateApplyApproved;
import io.jalnetix.sdk.data.updates.UpdateApplyRevoked;
import io.jalnetix.sdk.data.updates.UpdateApplyToApprove;
import io.jalnetix.sdk.data.updates.UpdateAvailavleFlowChanged;
import io.jalnetix.sdk.data.updates.UpdateNewApply;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 审批: the calls of the approval screens (apply, my applies, to approve, copied to me, the detail
 * and its process) and of LoginActivity's sign-in, all static. The approval part sends the apply
 * RPCs of sdk.data (Apply, GetMyApply, GetMyApprovalOfApply, GetMyApprovalCopyOfApply,
 * GetApplyApprovals, ApproveApply, RevokeApply, GetAvailableFlows) and, as an update processor
 * (SdkApi.initModules), follows the apply updates: it keeps the applies it has seen, hands their
 * changes to the screens and keeps the badge counts (applies of mine that got decided, applies
 * waiting for my decision, applies copied to me) from them. The sign-in part hands on to
 * AuthBizApi, PushRegistrar and CommunityManager2.
 */
public class ApproveApi extends UpdateProcessor implements UpdateHandler {

    private static final String TAG = "ApproveApi";

    /**
     * Page size of the apply lists.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile ApproveApi instance;

    /**
     * Every apply seen in a list, a detail or an update, by id, as last seen.
     */
    private final Map<Integer, AttendanceApply> applies = new ConcurrentHashMap<>();
    /**
     * The process of the applies whose detail was loaded, by apply id, kept current by the updates.
     */
    private final Map<Integer, List<ApplyApproval>> approvals = new ConcurrentHashMap<>();
    /**
     * The apply types the server offers, by type value, in its order; empty until loaded.
     */
    private final LinkedHashMap<Integer, AttendanceActionType> availableFlows = new LinkedHashMap<>();

    /**
     * Ids behind the three badges: applies of mine decided since I last looked at my list, applies
     * waiting for my decision, applies copied to me since I last looked at them.
     */
    private final Set<Integer> decidedApplyIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Replaced wholesale by a first page of WAITING approvals, grown by to-approve updates for me,
     * and shrunk by my own decision or a revoke; its size is the approve badge.
     */
    private final Set<Integer> waitingApproveIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Filled only by new-apply updates that copy me on someone else's apply; emptied by
     * resetDuplicateBadgeCount, a revoke or forget.
     */
    private final Set<Integer> duplicateApplyIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * The applies the user has decided, as far as seen.
     */
    private final Set<Integer> decidedByMeIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * Subscribers get only the changes that happen after they subscribe; list loads and detail
     * loads do not emit here, only updates do.
     */
    private final PublishSubject<AttendanceApply> applySubject = PublishSubject.create();
    /**
     * Starts at 0 and replays the latest count to each new subscriber. publishApproveCount emits
     * even when the count has not changed.
     */
    private final BehaviorSubject<Integer> approveCountSubject = BehaviorSubject.createDefault(0);

    public static ApproveApi getInstance() {
        if (instance == null) {
            synchronized (ApproveApi.class) {
                if (instance == null) {
                    instance = new ApproveApi();
                }
            }
        }
        return instance;
    }

    private ApproveApi() {
        // Passes this instance as its own handler, so canHandleClass and handleUpdate below decide
        // which updates are taken.
        setHandler(this);
    }

    /*********************************** 登录 (LoginActivity) ***********************************/

    public static boolean isLogonFree() {
        return AuthBizApi.getInstance().isLoginFree(true);
    }

    public static Observable<AuthState> startPasswordAuth(String username, String deviceId, String deviceName) {
        return AuthBizApi.getInstance().startUsernameAuth(username, deviceId, deviceName).toObservable();
    }

    public static Observable<AuthState> validatePassword(String username, String password, String captcha) {
        return AuthBizApi.getInstance().validatePassword(username, password, captcha).toObservable();
    }

    public static Maybe<AuthState> requestCaptcha(String username) {
        return AuthBizApi.getInstance().refreshCaptcha(username);
    }

    /**
     * The captcha image of the last start or refresh, Base64.
     */
    public static String getCaptchaImage() {
        return AuthBizApi.getInstance().getCaptcha();
    }

    public static Maybe<Boolean> registerPush(String token, String brand) {
        return PushRegistrar.getInstance().registerPush(token, brand);
    }

    public static Maybe<Boolean> unregisterPush(String token, String brand) {
        return PushRegistrar.getInstance().unregisterPush(token, brand);
    }

    /**
     * The organisation of the signed-in user, loaded from the server when not yet known.
     */
    public static Observable<Community> loadCommunity() {
        return CommunityManager2.getInstance().getCurrentCommunity().map(ApproveApi::toCommunity).toObservable();
    }

    public static int getMyId() {
        // Same value as getMyUid.
        return getMyUid();
    }

    public static int getMyUid() {
        return AuthBizApi.getInstance().getStoredFlag();
    }

    /*********************************** 用户、部门、考勤 ***********************************/

    /**
     * The user as the contacts keep it, or nothing.
     */
    public static Maybe<UserEx> getLocalUserEx(int uid) {
        // findUserEx runs on subscription, not here; the UserEx.NULL marker is filtered out, so an
        // unknown user completes empty instead of emitting.
        return Maybe.fromCallable(() -> UserManager.getInstance().findUserEx(uid))
                .filter(userEx -> userEx != UserEx.NULL);
    }

    public static Maybe<UserEx> getUserEx(int uid) {
        // Reads the local contacts only; loadUserEx asks the server only.
        return getLocalUserEx(uid);
    }

    /**
     * The user as the server has it (GetOrgMember).
     */
    public static Maybe<UserEx> getRemoteUserEx(int uid) {
        return client().sendRequest(new RequestGetOrgMember(uid))
                .map(response -> UserEx.fromApi(response.getUserEx()));
    }

    public static Maybe<UserEx> loadUserEx(int uid) {
        return getRemoteUserEx(uid);
    }

    /**
     * The department (or other community) with this id: from the contacts' database, else after
     * loading the departments; nothing for an unknown or null id.
     */
    public static Maybe<Community> getCommunity(String commId) {
        if (commId == null) {
            return Maybe.empty();
        }
        // The department load is deferred, so it runs only when the first lookup finds nothing.
        // Its list is ignored: the id is queried in the database again after the load, and a
        // second miss completes empty.
        return Maybe.fromCallable(() -> queryCommunity(commId))
                .filter(community -> community != Community.NULL)
                .switchIfEmpty(Maybe.defer(() -> CommunityManager2.getInstance().getDepartments()
                        .map(departments -> queryCommunity(commId))
                        .filter(community -> community != Community.NULL)));
    }

    private static Community queryCommunity(String commId) {
        return CommunityDBManager.Companion.getInstance().queryCommunityByCommId(commId);
    }

    private static Community toCommunity(CommunityVM vm) {
        // Prefers the database record; otherwise a fresh Community carries only the id and name of
        // the view model.
        Community community = queryCommunity(vm.getCommId());
        if (community == Community.NULL) {
            community = new Community();
            community.setCommId(vm.getCommId());
            community.setName(vm.getName());
        }
        return community;
    }

    public static Maybe<List<WorkdayAndHoliday>> getWorkdayAndHolidays() {
        return AttendanceBiz.getInstance().fetchWorkdayAndHolidays();
    }

    /**
     * The user's attendance group: the stored one, else the server's.
     */
    public static Maybe<GroupOfAttendance> getGroupOfAttendance() {
        // The stored group is used when present. The request is sent only when the store gives the
        // NULL marker, a reply without a group completes empty, and the server's group is not
        // stored here.
        return Maybe.fromCallable(() -> AttendanceDBManager.Companion.getInstance().queryGroupOfAttendance(null))
                .filter(group -> group != GroupOfAttendance.NULL)
                .switchIfEmpty(Maybe.defer(() -> client().sendRequest(new RequestGetGroupOfAttendance())
                        .filter(response -> response.getGoa() != null)
                        .map(response -> GroupOfAttendance.fromApi(response.getGoa()))));
    }

    /**
     * The days of this and the last month on which the user lacks a check (缺卡), as the
     * attendance record has them.
     */
    public static Maybe<List<Long>> getRecentLostCardDates() {
        // The range starts on the first day of the previous month at local midnight: on 15 March
        // at 10:30, add gives 15 February, and the sets give 1 February at 00:00:00.000. On 31
        // March, add stops at the end of February and the day is then set to 1.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -1);
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        ApiAttendanceState lostCheck;
        try {
            // parse declares IOException; a failure becomes an error of the returned Maybe instead
            // of a throw.
            lostCheck = ApiAttendanceState.parse(AttendanceState.LOST_CHECK.getValue());
        } catch (IOException e) {
            return Maybe.error(e);
        }
        return client().sendRequest(new RequestGetAttendanceByState(from.getTimeInMillis(),
                System.currentTimeMillis(), lostCheck))
                .map(response -> response.getDays());
    }

    /*********************************** 审批类型 ***********************************/

    /**
     * The apply types as last loaded, by value; nothing before the first load.
     */
    public static Maybe<LinkedHashMap<Integer, AttendanceActionType>> attendanceActionTypes() {
        ApproveApi api = getInstance();
        // The copy is taken under the map's lock. An empty map means nothing is loaded yet, so a
        // server that offers no flows also leads to an empty completion.
        return Maybe.fromCallable(api::copyFlows).filter(flows -> !flows.isEmpty());
    }

    /**
     * The apply types the server offers (GetAvailableFlows), kept for attendanceActionTypes.
     */
    public static Maybe<LinkedHashMap<Integer, AttendanceActionType>> loadAttendanceActionTypes() {
        ApproveApi api = getInstance();
        // Every load replaces all kept flows with the server's list.
        return client().sendRequest(new RequestGetAvailableFlows())
                .map(response -> api.setFlows(response.getAvailableFlows()));
    }

    private LinkedHashMap<Integer, AttendanceActionType> copyFlows() {
        // availableFlows is a plain LinkedHashMap, so every access locks on it, and readers get
        // copies that later changes cannot touch.
        synchronized (availableFlows) {
            return new LinkedHashMap<>(availableFlows);
        }
    }

    private LinkedHashMap<Integer, AttendanceActionType> setFlows(List<ApiAttendanceActionType> flows) {
        synchronized (availableFlows) {
            availableFlows.clear();
            for (ApiAttendanceActionType flow : flows) {
                // Keyed by the server's value and parsed locally; a repeated value keeps the
                // position of its first occurrence.
                availableFlows.put(flow.getValue(), AttendanceActionType.parse(flow.getValue()));
            }
            return new LinkedHashMap<>(availableFlows);
        }
    }

    /*********************************** 申请 ***********************************/

    /**
     * Sends an application of the user (in the user's department) with its time ranges,
     * description and, for a leave made up by extra work, the compensation rows and their
     * description. Empty lists are sent as empty. True once the server has stored it.
     */
    public static Maybe<Boolean> submitApply(UserEx user, String departmentName, AttendanceActionType type,
                                             List<ApplyTime> applyTimes, String description,
                                             List<ApplyCompensationTime> compensationTimes,
                                             String compensationDetail) {
        // Without a user the apply is made for the signed-in uid with no department id.
        int uid = user != null ? user.getUserId() : getMyUid();
        String deptId = user != null ? user.getDepartment() : null;
        Logger2.info(TAG, "提交申请：" + type + "，申请人 " + uid + "，部门 " + departmentName);
        List<UserWithDeptId> users = new ArrayList<>();
        users.add(new UserWithDeptId(uid, deptId));
        // The time lists are copied at this point, so null lists throw NullPointerException here.
        // The apply starts as WAITING, with empty approver, copy and compensation lists.
        AttendanceApply apply = new AttendanceApply(0, SharedPrefsHelper.getOrgId(), users,
                new ArrayList<ApplyCompensation>(), description, type, System.currentTimeMillis(), uid, null,
                new ArrayList<>(applyTimes), new ArrayList<Integer>(), ApprovalProgress.WAITING, null,
                new ArrayList<Integer>(), false, new ArrayList<>(compensationTimes), compensationDetail);
        // Only success is reported; the reply's content is ignored and nothing is kept from it.
        return client().sendRequest(new RequestApply(apply.toApi())).map(response -> true);
    }

    /**
     * My applies, newest first: the first page for a null since, else the page older (FORWARD)
     * or newer (BACKWARD) than since.
     */
    public static Maybe<List<AttendanceApply>> loadMyApplies(Long since, ApiListLoadMode mode) {
        ApproveApi api = getInstance();
        // keepApplies stores every apply of the page, replacing any older copy with the same id.
        return client().sendRequest(new RequestGetMyApply(since, PAGE_SIZE, mode))
                .map(response -> api.keepApplies(response.getApplys()));
    }

    /**
     * The applies waiting for my decision (WAITING) or that I have decided (COMPLETED), paged as
     * loadMyApplies. A first page of the waiting ones also sets the approve badge.
     */
    public static Maybe<List<AttendanceApply>> loadMyApprovals(ApprovalProgress progress, Long since, ApiListLoadMode mode) {
        ApproveApi api = getInstance();
        // doOnSuccess runs after keepApplies, so the applies of the page are already kept when the
        // badge is rebuilt.
        return client().sendRequest(new RequestGetMyApprovalOfApply(progress.toApi(), since, PAGE_SIZE, mode))
                .map(response -> api.keepApplies(response.getApprovals()))
                .doOnSuccess(list -> api.onApprovalsLoaded(progress, since, list));
    }

    /**
     * The applies copied to me, paged as loadMyApplies.
     */
    public static Maybe<List<AttendanceApply>> loadCopiedApplies(Long since, ApiListLoadMode mode) {
        ApproveApi api = getInstance();
        return client().sendRequest(new RequestGetMyApprovalCopyOfApply(since, PAGE_SIZE, null, mode))
                .map(response -> api.keepApplies(response.getApprovals()));
    }

    private List<AttendanceApply> keepApplies(List<ApiAttendanceApply> apiApplies) {
        List<AttendanceApply> list = new ArrayList<>();
        for (ApiAttendanceApply apiApply : apiApplies) {
            AttendanceApply apply = AttendanceApply.fromApi(apiApply);
            // The last seen copy wins: a list load replaces an apply object that earlier updates
            // changed in place.
            applies.put(apply.getId(), apply);
            list.add(apply);
        }
        return list;
    }

    private void onApprovalsLoaded(ApprovalProgress progress, Long since, List<AttendanceApply> list) {
        // A COMPLETED page only marks applies as decided by me; it never touches the badge, and
        // nothing is ever removed from decidedByMeIds.
        if (progress == ApprovalProgress.COMPLETED) {
            for (AttendanceApply apply : list) {
                decidedByMeIds.add(apply.getId());
            }
            return;
        }
        // Only a first page rebuilds the waiting set, so after a load the badge counts that page
        // alone: with 25 waiting applies and PAGE_SIZE 20 it shows 20, and later pages add
        // nothing.
        if (since != null) {
            return;
        }
        // The set locks on itself, so an update's add cannot slip in between the clear and the
        // refill and get lost.
        synchronized (waitingApproveIds) {
            waitingApproveIds.clear();
            for (AttendanceApply apply : list) {
                waitingApproveIds.add(apply.getId());
            }
        }
        publishApproveCount();
    }

    /**
     * Loads the process of the apply (GetApplyApprovals) and keeps it for getApplyApprovals; an
     * apply the server does not know fails.
     */
    public static Maybe<List<ApplyApproval>> requestApply(int applyId) {
        ApproveApi api = getInstance();
        // The server takes the apply id as text.
        return client().sendRequest(new RequestGetApplyApprovals(String.valueOf(applyId)))
                .map(response -> api.keepApprovals(applyId, response.getApprovals()));
    }

    private List<ApplyApproval> keepApprovals(int applyId, List<ApiApplyApproval> apiApprovals) {
        List<ApplyApproval> list = new ArrayList<>();
        for (ApiApplyApproval apiApproval : apiApprovals) {
            list.add(ApplyApproval.fromApi(apiApproval));
        }
        // The kept list belongs to this instance; the caller gets a copy, so changing it leaves
        // the kept process alone.
        approvals.put(applyId, list);
        return new ArrayList<>(list);
    }

    /**
     * The process of the apply: kept from requestApply and the updates since, else loaded.
     */
    public static Maybe<List<ApplyApproval>> getApplyApprovals(int applyId) {
        List<ApplyApproval> kept = getInstance().approvals.get(applyId);
        if (kept != null) {
            // An empty kept process still counts as kept and is not loaded again.
            return Maybe.just(new ArrayList<>(kept));
        }
        return requestApply(applyId);
    }

    /**
     * The apply as last seen, else looked up in my applies, my approvals and the applies copied to
     * me; fails with NoSuchElementException when none has it.
     */
    public static Maybe<AttendanceApply> getApply(int applyId) {
        AttendanceApply kept = getInstance().applies.get(applyId);
        if (kept != null) {
            return Maybe.just(kept);
        }
        // concat runs the four first-page loads one after another and all of them run, even when
        // the first one holds the apply. Each load also keeps its page, and the WAITING load
        // rebuilds the approve badge. One failing request fails the whole lookup, and an apply
        // older than every first page is not found.
        return Maybe.concat(loadMyApplies(null, null), loadMyApprovals(ApprovalProgress.WAITING, null, null),
                loadMyApprovals(ApprovalProgress.COMPLETED, null, null), loadCopiedApplies(null, null))
                .toList()
                .toMaybe()
                .map(pages -> findApply(pages, applyId));
    }

    private static AttendanceApply findApply(List<List<AttendanceApply>> pages, int applyId) {
        for (List<AttendanceApply> page : pages) {
            for (AttendanceApply apply : page) {
                if (apply.getId() == applyId) {
                    return apply;
                }
            }
        }
        throw new NoSuchElementException("No apply " + applyId);
    }

    /**
     * Whether the apply waits for the user's decision: not completed or revoked, the user among its
     * current approvers and not yet decided by the user.
     */
    public static boolean isWaitingForMe(AttendanceApply apply) {
        ApproveApi api = getInstance();
        // decidedByMeIds covers a decision known here before the kept apply's approver list
        // changes: after onApplyApproved for my uid, this turns false although getCanApprovers
        // still lists me.
        return (apply.getApprovalProgress() == ApprovalProgress.WAITING
                || apply.getApprovalProgress() == ApprovalProgress.STARTED)
                && apply.getCanApprovers() != null && apply.getCanApprovers().contains(getMyUid())
                && !api.decidedByMeIds.contains(apply.getId());
    }

    public static boolean isDecidedByMe(AttendanceApply apply) {
        return getInstance().decidedByMeIds.contains(apply.getId());
    }

    /**
     * Every change of an apply: new, decided, revoked.
     */
    public static Observable<AttendanceApply> getApplyUpdates() {
        // Changes only; for the current state, read getApply.
        return getInstance().applySubject;
    }

    /**
     * The applicant takes back an apply not yet completed.
     */
    public static Maybe<Boolean> revokeApply(String applyId) {
        // Only success is reported; nothing kept here changes until the matching
        // UpdateApplyRevoked is handled.
        return client().sendRequest(new RequestRevokeApply(applyId)).map(response -> true);
    }

    public static Maybe<Boolean> agreeApproval(String applyId, String memo) {
        // As with revokeApply, the kept apply and the badges change only when the
        // UpdateApplyApproved arrives.
        return client().sendRequest(new RequestApproveApply(applyId, ApiApprovalState.ALLOW, memo)).map(response -> true);
    }

    public static Maybe<Boolean> rejectApproval(String applyId, String memo) {
        return client().sendRequest(new RequestApproveApply(applyId, ApiApprovalState.REJECT, memo)).map(response -> true);
    }

    /*********************************** 角标 ***********************************/

    /**
     * Applies of mine decided since my list was last opened.
     */
    public static int getApplyBadgeCount() {
        return getInstance().decidedApplyIds.size();
    }

    public static void resetApplyBadgeCount() {
        // Only empties the set; the applies themselves stay kept.
        getInstance().decidedApplyIds.clear();
    }

    /**
     * Applies waiting for my decision, as far as known.
     */
    public static int getApproveBadgeCount() {
        return getInstance().waitingApproveIds.size();
    }

    /**
     * Applies copied to me since that list was last opened.
     */
    public static int getDuplicateBadgeCount() {
        return getInstance().duplicateApplyIds.size();
    }

    public static void resetDuplicateBadgeCount() {
        getInstance().duplicateApplyIds.clear();
    }

    /**
     * The number of applies waiting for my decision: the known one at once, then the server's count
     * and each change the updates bring.
     */
    public static Observable<Integer> approveBadgeCountChanges() {
        ApproveApi api = getInstance();
        // Every call starts a fresh first-page load that is subscribed and never disposed; its
        // result rebuilds the waiting set and emits through the subject, and an error is only
        // logged. The returned subject gives the current count at once and the loaded count once
        // the load ends.
        loadMyApprovals(ApprovalProgress.WAITING, null, null)
                .subscribe(list -> Logger2.info(TAG, "待我审批：" + list.size()),
                        error -> Logger2.error(TAG, "加载待我审批失败：" + error.getMessage()));
        return api.approveCountSubject;
    }

    private void publishApproveCount() {
        // Emits the size at this moment, even when it has not changed.
        approveCountSubject.onNext(waitingApproveIds.size());
    }

    /*********************************** update ***********************************/

    @Override
    public boolean canHandleClass(Class clazz) {
        // Classes are compared exactly, so a subclass of one of these updates is not claimed.
        return clazz == UpdateNewApply.class
                || clazz == UpdateApplyToApprove.class
                || clazz == UpdateApplyApproved.class
                || clazz == UpdateApplyRevoked.class
                || clazz == UpdateAvailavleFlowChanged.class;
    }

    @Override
    public boolean handleUpdate(MtprotoUpdate update) {
        // Each handled type returns true; any other update is left to other handlers by returning
        // false.
        if (update instanceof UpdateNewApply) {
            onNewApply(AttendanceApply.fromApi(((UpdateNewApply) update).getApply()));
            return true;
        }
        if (update instanceof UpdateApplyToApprove) {
            UpdateApplyToApprove toApprove = (UpdateApplyToApprove) update;
            onApplyToApprove(AttendanceApply.fromApi(toApprove.getApply()), toApprove.getApprovers());
            return true;
        }
        if (update instanceof UpdateApplyApproved) {
            UpdateApplyApproved approved = (UpdateApplyApproved) update;
            onApplyApproved(ApplyApproval.fromApi(approved.getApproval()),
                    ApprovalProgress.fromAPi(approved.getCurrentProgress()),
                    ApprovalState.fromAPi(approved.getCurrentState()));
            return true;
        }
        if (update instanceof UpdateApplyRevoked) {
            // The id arrives as text; a non-numeric id throws NumberFormatException out of
            // handleUpdate.
            onApplyRevoked(Integer.parseInt(((UpdateApplyRevoked) update).getApplyId()));
            return true;
        }
        if (update instanceof UpdateAvailavleFlowChanged) {
            // The changed flows replace all kept flows; the copy setFlows returns is not used.
            setFlows(((UpdateAvailavleFlowChanged) update).getAvailableFlows());
            return true;
        }
        return false;
    }

    /**
     * A new apply: mine, or copied to me (which counts on the duplicate badge).
     */
    private void onNewApply(AttendanceApply apply) {
        applies.put(apply.getId(), apply);
        // Counts only an apply someone else made with my uid in its copy list; my own new apply is
        // kept and emitted but counts on no badge.
        if (apply.getOperator() != getMyUid() && apply.getCc() != null && apply.getCc().contains(getMyUid())) {
            duplicateApplyIds.add(apply.getId());
        }
        applySubject.onNext(apply);
    }

    /**
     * An apply now waits for the given approvers; it counts on my approve badge if I am one.
     */
    private void onApplyToApprove(AttendanceApply apply, List<Integer> approvers) {
        applies.put(apply.getId(), apply);
        // As a set, a repeated update for the same apply is counted once, though the count is
        // emitted again.
        if (approvers != null && approvers.contains(getMyUid())) {
            waitingApproveIds.add(apply.getId());
            publishApproveCount();
        }
        applySubject.onNext(apply);
    }

    /**
     * A decision on an apply: it joins the kept process, the kept apply takes the new progress and
     * state, my own decision leaves my approve badge and a completed apply of mine counts on my
     * apply badge.
     */
    private void onApplyApproved(ApplyApproval approval, ApprovalProgress progress, ApprovalState state) {
        // The approval carries its apply id as text; a non-numeric id throws
        // NumberFormatException.
        int applyId = Integer.parseInt(approval.getApplyId());
        List<ApplyApproval> process = approvals.get(applyId);
        // Only a process already loaded is changed; otherwise getApplyApprovals loads it from the
        // server later.
        if (process != null) {
            List<ApplyApproval> updated = new ArrayList<>();
            // With a kept process of step A, already decided, then a pending step whose approvers
            // are 7 and 9, a decision by 9 drops the pending step and is appended: A, then the
            // decision. Every pending step listing that approver is dropped, not only the first.
            for (ApplyApproval step : process) {
                // The pending step the decision answers is replaced by it.
                if (step.getApproveTime() == null && step.getCanApproves() != null
                        && step.getCanApproves().contains(approval.getApprover())) {
                    continue;
                }
                updated.add(step);
            }
            updated.add(approval);
            // A new list replaces the kept one, so copies handed out earlier keep their old steps.
            approvals.put(applyId, updated);
        }
        if (approval.getApprover() == getMyUid()) {
            // Marking the apply here makes isWaitingForMe false right away; the badge emits only
            // if the apply was in the waiting set.
            decidedByMeIds.add(applyId);
            if (waitingApproveIds.remove(applyId)) {
                publishApproveCount();
            }
        }
        AttendanceApply apply = applies.get(applyId);
        if (apply == null) {
            // For an apply not seen before, the process and badges still change, but nothing is
            // emitted.
            return;
        }
        // The kept object is changed in place, so anyone holding the instance from getApply or a
        // list sees the new progress and state.
        apply.setApprovalProgress(progress);
        apply.setApprovalState(state);
        apply.setLastApproveTime(approval.getApproveTime());
        // Counts on my apply badge only when my own apply is completed; as a set, a repeated
        // completion counts once.
        if (progress == ApprovalProgress.COMPLETED && apply.getOperator() == getMyUid()) {
            decidedApplyIds.add(applyId);
        }
        applySubject.onNext(apply);
    }

    private void onApplyRevoked(int applyId) {
        // A revoke removes the apply from the approve and duplicate badges, but not from the apply
        // badge.
        if (waitingApproveIds.remove(applyId)) {
            publishApproveCount();
        }
        duplicateApplyIds.remove(applyId);
        AttendanceApply apply = applies.get(applyId);
        if (apply == null) {
            return;
        }
        // Only the progress changes; the state and last approve time stay as they were.
        apply.setApprovalProgress(ApprovalProgress.REVOKED);
        applySubject.onNext(apply);
    }

    /**
     * Each start of the modules (at start-up and at every sign-in) begins with nothing kept.
     */
    @Override
    public void initialize() {
        super.initialize();
        forget();
    }

    /**
     * Forgets what the signed-in user saw; a sign-out or a reset starts afresh.
     */
    @Override
    public void reset() {
        super.reset();
        forget();
    }

    /**
     * Clears every record, the flows under their lock, then emits 0 so badge subscribers reset as
     * well.
     */
    private void forget() {
        applies.clear();
        approvals.clear();
        synchronized (availableFlows) {
            availableFlows.clear();
        }
        decidedApplyIds.clear();
        duplicateApplyIds.clear();
        decidedByMeIds.clear();
        waitingApproveIds.clear();
        publishApproveCount();
    }

    private static io.jalnetix.sdk.core.CoreClient client() {
        // Every RPC is sent through the SdkApi core client, looked up at call time.
        return SdkApi.getInstance().getSdkCore();
    }
}
