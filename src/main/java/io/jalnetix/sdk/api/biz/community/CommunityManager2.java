/*
 * Keeps the current organization, its departments and its teams available to callers as RxJava
 * Maybes, looking first in an in-memory CommunityManager cache, then in CommunityDBManager, then
 * in CommunityRequest, and writing each remote result back to the DB and to shared preferences. DB
 * work is moved onto SchedulerProvider.getDbScheduler2(), and results are brought back to
 * getScheduler() before the cache is touched. Department and team fetches started from
 * getDepartments or getTeams read the accessHash field and the org id saved in prefs, so the org
 * has to be loaded first. Pushed server updates arrive through canHandleClass and handleUpdate,
 * which change the cache first, broadcast a change where the handler does so, and then persist
 * asynchronously, only logging DB failures. At startup loadLocalData reads the DB and falls back
 * to loadRemoteData when that read errors.
 */
package io.jalnetix.sdk.api.biz.community;

import com.draranex.task.core.TaskResult;
import com.google.gson.Gson;

import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.file.upload.FileTransferManager;
import io.jalnetix.sdk.api.biz.file.upload.UploadResult;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.api.data.update.CommunityLoadOrChangedUpdate;
import io.jalnetix.sdk.api.data.update.DialogAvatarChangeUpdate;
import io.jalnetix.sdk.api.data.update.DialogTitleChangeUpdate;
import io.jalnetix.sdk.api.data.update.GroupAvatarChangedUpdate;
import io.jalnetix.sdk.api.data.update.InvitationAgreementUpdate;
import io.jalnetix.sdk.api.data.update.MemberChangeUpdate;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.dao.community.db.CommunityDBManager;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.community.model.CommunityMemberChange;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.updates.UpdateChildDeptChanged;
import io.jalnetix.sdk.data.updates.UpdateCommunityDelete;
import io.jalnetix.sdk.data.updates.UpdateCommunityPropertyChanged;
import io.jalnetix.sdk.data.updates.UpdateGroupAvatarChanged;
import io.jalnetix.sdk.data.updates.UpdateGroupTitleChanged;
import io.jalnetix.sdk.data.updates.UpdateInvitationAgreement;
import io.jalnetix.sdk.data.updates.UpdateMemberChange;
import io.jalnetix.sdk.data.updates.UpdateNewCommunity;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide instance obtained through getInstance; the same object also serves as the
 * UpdateHandler for the UpdateProcessor it extends, whose reset, deleteLocalData and post*
 * notifications are used below.
 */
public class CommunityManager2 extends UpdateProcessor implements UpdateHandler {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CommunityManager2 instance = null;
    private CommunityRequest remote;
    private CommunityManager cache;
    private CommunityDBManager dbManager;
    /**
     * Set from the org VM by applyCommunityVM, buildAndCacheVM and cacheOrgInfo, and set to 0 by
     * resetState.
     */
    private int memberCount;
    /**
     * Set from the org by cacheOrgData or cacheOrgInfo and set to -1 by resetState. getAccessHash
     * returns it for the department and team requests, so until an org has been loaded those
     * requests carry 0 or -1.
     */
    private long accessHash;
    /**
     * In-memory half of the departments-loaded check. getDepartments takes its fast path only when
     * this field and SharedPrefsHelper.isDeptLoaded() are both true and the cached list is not
     * empty.
     */
    private boolean deptLoaded;
    /**
     * Same pairing as deptLoaded, but for getTeams; cacheTeams and cacheTeamsFromRemote set it to
     * true.
     */
    private boolean teamLoaded;

    public CommunityManager2() {
        remote = new CommunityRequest(SdkApi.getInstance().getSdkCore());
        cache = new CommunityManager();
        dbManager = CommunityDBManager.Companion.getInstance();

        // Passes this object to the inherited setHandler, so the canHandleClass and handleUpdate
        // methods below are the handler that UpdateProcessor is given.
        setHandler(this);
    }

    public static CommunityManager2 getInstance() {
        // Double-checked locking: the unsynchronized first test keeps later calls lock-free, and
        // the second test inside the lock stops two threads that both saw null from each building
        // an instance.
        if (instance == null) {
            synchronized (CommunityManager2.class) {
                if (instance == null) {
                    instance = new CommunityManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Resolves the current org in three steps: memory, then DB, then remote. Whichever source
     * succeeds, applyCommunityVM stores the result as the current community. If the DB has no org
     * row and the remote Maybe completes empty, the returned Maybe completes empty too.
     */
    public Maybe<CommunityVM> getCurrentCommunity() {

        // The cache uses CommunityVM.Companion.getNULL() as its "no org" sentinel and this is an
        // identity test, so any real VM returns at once without any scheduler hop.
        if (cache.getCurrentCommunity() != CommunityVM.Companion.getNULL()) {
            return Maybe.just(cache.getCurrentCommunity());
        }

        // Maybe.defer keeps loadOrg and loadCommunityFromRemote from building their chains until
        // the earlier source has completed empty. This way the remote request is made only when
        // the DB has no org row.
        return
                Maybe.just(cache.getCurrentCommunity())
                        .filter((CommunityVM vm) -> isNotNullVM(vm))
                        .switchIfEmpty(
                                Maybe.defer(() -> loadOrg())
                        )
                        .switchIfEmpty(
                                Maybe.defer(() -> loadCommunityFromRemote())
                        )
                        .doOnSuccess((CommunityVM vm) -> applyCommunityVM(vm));
    }

    private static boolean isNotNullVM(CommunityVM vm) throws Exception {
        return vm != CommunityVM.Companion.getNULL();
    }

    /**
     * Success step shared by every path of getCurrentCommunity. It copies the member count into
     * memberCount, passes that count to UserManager.removeCachedUserEx and sets vm as the current
     * community. On the remote path buildAndCacheVM has already done the same, so those steps run
     * twice there.
     */
    private void applyCommunityVM(CommunityVM vm) throws Exception {
        memberCount = vm.getMemberCount();
        UserManager.getInstance().removeCachedUserEx(memberCount);
        cache.setCurrentCommunity(vm);
    }

    private Maybe<CommunityVM> loadCommunityFromRemote() {

        // cacheOrgData runs before the DB save. It writes the org id, group id and name to prefs
        // and records accessHash, which getCurrentCommId and getAccessHash read later. Only the DB
        // write is given the DB scheduler, and the cache is filled back on getScheduler().
        return remote.fetchAvailableCommunities()
                .map((Community community) -> cacheOrgData(community))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Community community) -> saveOrgToDb(community))
                .observeOn(getScheduler())
                .map((Community community) -> buildAndCacheVM(community));
    }

    /**
     * First map step of loadCommunityFromRemote. It runs on whatever thread the remote Maybe emits
     * on, and it writes the prefs and accessHash before the DB save is scheduled.
     */
    private Community cacheOrgData(Community community) throws Exception {
        Logger2.info("CommunityManager", "保存org 数据");
        SharedPrefsHelper.setOrgId(community.getCommId());
        SharedPrefsHelper.setOrgGroupId(community.getGroupId());
        PreferenceUtils.recordOrgName(community.getName());
        accessHash = community.getAccessHash();
        return community;
    }

    private void saveOrgToDb(Community community) throws Exception {
        dbManager.saveOrg(community);
    }

    /**
     * Runs on getScheduler() after the DB save, so the in-memory org is replaced only once the row
     * is written. If saveOrg throws, the chain errors and neither the cache nor memberCount
     * changes.
     */
    private CommunityVM buildAndCacheVM(Community community) throws Exception {
        CommunityVM vm = CommunityVM.Companion.buildCommunityVM(community);
        memberCount = vm.getMemberCount();
        UserManager.getInstance().removeCachedUserEx(memberCount);
        cache.setCurrentCommunity(vm);
        return vm;
    }

    /**
     * Departments come from memory, DB or remote, in that order. Whatever source is used, the
     * result ends up flattened and sorted in the cache, and the method returns the cache's list.
     */
    public Maybe<List<CommunityVM>> getDepartments() {

        // This local shadows the field of the same name; the fast-path test reads the field
        // through this.deptLoaded and the prefs value through this local.
        final boolean deptLoaded = SharedPrefsHelper.isDeptLoaded();

        if (this.deptLoaded && deptLoaded && cache.getDepartments().size() > 0) {
            return Maybe.just(cache.getDepartments());
        }

        // The DB list is kept only when the prefs flag is true. Example: with the flag false and 5
        // rows in the DB, selectFlagDept returns false, the filter empties the Maybe and
        // switchIfEmpty goes to the remote. With the flag true but no rows, loadDepartmentVMs is
        // already empty and the remote is used as well.
        return
                // load from db
                loadDepartmentVMs()
                        .filter((List<CommunityVM> depts) -> selectFlagDept(deptLoaded, depts))

                        // load from remote if db empty or not marked as loaded
                        .switchIfEmpty(Maybe.defer(() -> loadDepartmentsFromRemote()))

                        .observeOn(getScheduler())

                        .map(this::cacheDepartments)

                        .map((List<CommunityVM> depts) -> getCachedDepartments(depts));
    }

    /**
     * Reads the org id from prefs and the accessHash field, both filled when the org was loaded.
     * The save and the flag update happen on the DB scheduler before the list reaches the caller.
     */
    private MaybeSource<List<CommunityVM>> loadDepartmentsFromRemote() throws Exception {

        return remote.getChildDepts(getCurrentCommId(), getAccessHash())
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((List<Community> depts) -> convertDepartments(depts));
    }

    /**
     * The prefs flag is marked only after saveDepartments returns. If the save throws, the flag
     * stays off and the next getDepartments call goes to the remote again.
     */
    private List<CommunityVM> convertDepartments(List depts) throws Exception {
        dbManager.saveDepartments(depts);
        SharedPrefsHelper.markDeptLoaded();
        return CommunityVM.Companion.buildCommunityVMList(depts);
    }

    /**
     * Sets the in-memory flag, flattens the nested departments into one list, sorts it and stores
     * it. Together with markDeptLoaded this allows the next call to take the fast path.
     */
    private List<CommunityVM> cacheDepartments(List<CommunityVM> depts) throws Exception {

        deptLoaded = true;

        List<CommunityVM> originDepts = cache.flattenCommunities(depts);
        cache.sortCommunities(originDepts);
        cache.setDepartments(originDepts);

        return originDepts;
    }

    /**
     * Ignores its argument and returns the cache's own list, so the caller sees what
     * cache.getDepartments() holds after cacheDepartments.
     */
    private List<CommunityVM> getCachedDepartments(List<CommunityVM> any) throws Exception {
        return cache.getDepartments();
    }

    /**
     * Same three-step lookup as getDepartments, but there is no observeOn after switchIfEmpty. On
     * the remote path, saveTeamsToDb and cacheTeams run on whatever thread CommunityRequest emits
     * on.
     */
    public Maybe<List<CommunityVM>> getTeams() {

        final boolean teamLoaded = SharedPrefsHelper.isTeamLoaded();

        // Both flags and a non-empty cached list are required. Example: after reset the prefs flag
        // is false, so this test fails even though the field is still true.
        if (this.teamLoaded && teamLoaded && cache.getTeams().size() > 0) {
            return Maybe.just(cache.getTeams());
        }

        // selectFlag drops the DB rows when the prefs flag is off, which forces the remote request
        // just as in getDepartments.
        return
                // load from db
                loadTeamVMs()
                        .filter((List<CommunityVM> teams) -> selectFlag(teamLoaded, teams))
                        // load from remote if db empty or not marked as loaded
                        .switchIfEmpty(Maybe.defer(() -> loadTeamsFromRemote()))
                        .doOnSuccess(this::cacheTeams);
    }

    /**
     * The teams are saved and the prefs flag is marked before the VMs are built, so a failed save
     * errors the chain and leaves the flag off.
     */
    private MaybeSource<List<CommunityVM>> loadTeamsFromRemote() throws Exception {

        return remote.getTeams(getCurrentCommId(), getAccessHash())
                .doOnSuccess((List<Community> teams) -> saveTeamsToDb(teams))
                .map((List<Community> teams) -> buildTeamVMs(teams));
    }

    private void saveTeamsToDb(List<Community> teams) throws Exception {
        dbManager.saveTeams(teams);
        SharedPrefsHelper.markTeamLoaded();
    }

    /**
     * Sorts the built list here, and cacheTeams sorts it again before storing it.
     */
    private List<CommunityVM> buildTeamVMs(List<Community> teams) throws Exception {
        List<CommunityVM> teamVMs = CommunityVM.Companion.buildCommunityVMList(teams);
        cache.sortCommunities(teamVMs);
        return teamVMs;
    }

    /**
     * Stores the sorted list and sets the in-memory flag; this is the step that enables the fast
     * path in getTeams.
     */
    private void cacheTeams(List<CommunityVM> teams) throws Exception {
        List<CommunityVM> vms = cache.sortCommunities(teams);
        cache.setTeams(vms);
        this.teamLoaded = true;
    }

    public Maybe<Integer> fetchMemberCount(CommunityVM comm, String newTitle) {
        return remote.editCommunityTitle(comm, newTitle);
    }

    public Maybe<Integer> fetchUnreadCount(CommunityVM comm, String desc) {
        return remote.editCommunityDesc(comm, desc);
    }

    /**
     * Starts a transfer under a fresh random task id, then watches that same (0, taskId, path)
     * key. The first result that carries a FileLocation is passed to saveAvatar, which sends it to
     * editCommunityAvatar for commId.
     */
    public Maybe<Avatar> downloadAvatar(String commId, String path) {

        // A random task id keeps the result stream of this call apart from other transfers of the
        // same path.
        long taskId = RandomUtils.nextRandomLong();

        FileTransferManager.getInstance().retryUpload(0, taskId, path);

        // isDownloadDone lets only result types 2, 3 and 4 through. dispatchUpdate then turns 3 or
        // 4 into an error. hasLocation skips finished results that have no location, and
        // firstElement stops the Maybe at the first one that has one.
        return FileTransferManager.getInstance().observeUploadResult(0, taskId, path)
                .filter((TaskResult result) -> isDownloadDone(result))
                .doOnNext((TaskResult result) -> dispatchUpdate(result))
                .filter((TaskResult result) -> hasLocation(result))
                .firstElement()

                .flatMap((io.reactivex.functions.Function<TaskResult, MaybeSource<? extends Avatar>>) result -> {
                    return resolveAvatarFile(commId, path, result);
                });
    }

    // result type 2 finishes the transfer, 3 and 4 end it with an error or a stop
    private static boolean isDownloadDone(TaskResult result) throws Exception {
        return result.getResultType() == 2
                || result.getResultType() == 4
                || result.getResultType() == 3;
    }

    /**
     * Throwing inside doOnNext ends the stream with that exception, so the returned Maybe fails
     * instead of waiting for a location.
     */
    private static void dispatchUpdate(TaskResult result) throws Exception {
        if (result.getResultType() == 4 || result.getResultType() == 3)
            throw new Exception("file stopped or error");
    }

    /**
     * The cast to UploadResult assumes every TaskResult on this stream is an UploadResult; any
     * other type would raise ClassCastException.
     */
    private static boolean hasLocation(TaskResult result) throws Exception {
        return ((UploadResult) result).getLocation() != null;
    }

    private MaybeSource resolveAvatarFile(String commId, String path, TaskResult result) throws Exception {
        return saveAvatar(commId, ((UploadResult) result).getLocation(), path);
    }

    /**
     * Looks the community up in the cache map and, when that gives null, does a synchronous DB
     * query on the calling thread.
     */
    private Maybe<Avatar> saveAvatar(String commId, FileLocation location, String path) {

        CommunityVM cachedMap = cache.getCommsById().get(commId);

        CommunityVM comm = cachedMap != null ? cachedMap : dbManager.queryCommunityVMByCommId(commId);

        return Maybe.just(comm)
                .flatMap((CommunityVM vm) -> updateAvatar(location, path, vm));
    }

    private MaybeSource updateAvatar(FileLocation location, String path, CommunityVM vm) throws Exception {
        return remote.editCommunityAvatar(vm, location, path);
    }

    /**
     * Emits true when the remote Maybe returned by checkMemberRelation emits any value, and
     * completes empty when that Maybe is empty. The user lookup runs in parallel with the
     * community, through zipWith.
     */
    public Maybe<Boolean> isUserInCommunity(String commId, int userId) {

        CommunityVM cachedMap = cache.getCommsById().get(commId);

        CommunityVM comm = cachedMap != null ? cachedMap : dbManager.queryCommunityVMByCommId(commId);

        // zipWith yields a Maybe of a Maybe. The flatMap subscribes to the inner Maybe and maps
        // whatever it emits to true through toTrue.
        return Maybe.just(comm)
                .zipWith(
                        UserManager.getInstance().getUserExByIdAsync(userId),
                        (CommunityVM comm1, UserExVM user) -> checkMemberRelation(comm1, user)
                )
                .flatMap((Maybe any) -> any.map((Object r) -> toTrue(any)));
    }

    private Maybe checkMemberRelation(CommunityVM comm1, UserExVM user1) throws Exception {
        return remote.transferOwnership(comm1, user1);
    }

    /**
     * Ignores its argument and always returns true; it is used only to turn the inner result into
     * a Boolean.
     */
    private static Boolean toTrue(Maybe any) throws Exception {
        return true;
    }

    /**
     * Like the other one-line public methods that follow, this returns the CommunityRequest Maybe
     * unchanged. No cache, DB or prefs state is touched here.
     */
    public Maybe<Boolean> createCommunity(String title, String desc, List<Integer> uids, boolean autoOpenToApp) {
        return remote.createTeam(title, desc, uids, autoOpenToApp);
    }

    public Maybe<Boolean> inviteMembers(CommunityVM community, List<UserExVM> members, String content) {
        return remote.inviteMembers(community, members, content);
    }

    public Maybe<Boolean> updateTitle(CommunityVM community, String newTitle) {
        return remote.joinCommunity(community.getCommId(), newTitle, community.getAccessHash());
    }

    public Maybe<Boolean> joinCommunity(CommunityVM community) {
        return remote.leaveCommunity(community.getCommId(), community.getAccessHash());
    }

    public Maybe<Boolean> leaveCommunity(CommunityVM community) {
        return remote.leaveCommunity(community.getCommId(), community.getAccessHash());
    }

    public Maybe<Boolean> dismissCommunity(CommunityVM community) {
        return remote.followDept(community.getCommId(), community.getAccessHash());
    }

    public Maybe<Boolean> archiveCommunity(CommunityVM community) {
        return remote.unfollowDept(community.getCommId(), community.getAccessHash());
    }

    public Maybe<Boolean> addMember(CommunityVM community, UserExVM member) {
        return remote.dismissAdmin(community, member);
    }

    public Maybe<Boolean> removeMember(CommunityVM community, UserExVM member) {
        return remote.makeAdmin(community, member);
    }

    public Maybe<Boolean> addMembers(CommunityVM community, List<UserExVM> member) {
        return remote.kickMembers(community, member);
    }

    public Maybe<Boolean> removeMembers(CommunityVM community, List<UserExVM> members) {
        return remote.kickMembers(community, members);
    }

    public Maybe<Boolean> joinCommunity(CommunityVM community, String message) {
        return remote.joinCommunity(community.getCommId(), message, community.getAccessHash());
    }

    public Maybe<Boolean> disbandCommunity(CommunityVM community) {
        return remote.dissolveTeam(community.getCommId(), community.getAccessHash());
    }

    public Maybe<Boolean> followDepartment(CommunityVM community) {
        return remote.followDept(community.getCommId(), community.getAccessHash());
    }

    public Maybe<Boolean> unfollowDepartment(CommunityVM community) {
        return remote.unfollowDept(community.getCommId(), community.getAccessHash());
    }

    public Maybe<Boolean> transferAdmin(String commId, int userId) {
        return isUserInCommunity(commId, userId);
    }

    /**
     * Maybe.just(1) is only a trigger that moves the query onto the DB scheduler. The filter turns
     * an empty team table into an empty Maybe, which is what the switchIfEmpty calls in getTeams
     * and the zip in loadLocalData react to.
     */
    private Maybe<List<CommunityVM>> loadTeamVMs() {

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryTeams(any))
                .observeOn(getScheduler())
                .filter((List<CommunityVM> list) -> hasTeams(list));
    }

    private List<CommunityVM> queryTeams(Integer any) throws Exception {
        return dbManager.getTeams();
    }

    private static boolean hasTeams(List list) throws Exception {
        return list.size() > 0;
    }

    /**
     * Same DB-scheduler pattern as loadTeamVMs. An empty department table gives an empty Maybe
     * rather than an empty list.
     */
    public Maybe<List<CommunityVM>> loadDepartmentVMs() {

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryDepartmentVMs(any))
                .observeOn(getScheduler())
                .filter((List<CommunityVM> list) -> hasDepartments(list));
    }

    private List<CommunityVM> queryDepartmentVMs(Integer any) throws Exception {
        return dbManager.getDepartmentVMList();
    }

    private static boolean hasDepartments(List list) throws Exception {
        return list.size() > 0;
    }

    /**
     * Returns raw Community entities rather than VMs. It falls back to the remote when the DB has
     * none, but that remote list is neither saved nor cached.
     */
    public Maybe<List<Community>> getDepartmentList() {

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryDepartments(any))
                .observeOn(getScheduler())
                .filter((List<Community> list) -> hasCommunities(list))
                .switchIfEmpty(Maybe.defer(() -> loadDepartmentListFromRemote()));
    }

    private List<Community> queryDepartments(Integer any) throws Exception {
        return dbManager.getDepartmentList();
    }

    private static boolean hasCommunities(List<Community> list) throws Exception {
        return list.size() > 0;
    }

    /**
     * identityList only casts the list through the raw type so that it fits the switchIfEmpty
     * type. It reads the prefs org id and accessHash like loadDepartmentsFromRemote.
     */
    private MaybeSource loadDepartmentListFromRemote() throws Exception {
        return remote.getChildDepts(getCurrentCommId(), getAccessHash())
                .map((List<Community> departments) -> identityList(departments));
    }

    private static List identityList(List list) throws Exception {
        return list;
    }

    /**
     * Takes the first org row from the DB. It sets memberCount and accessHash but not the current
     * community; its callers do that (getCurrentCommunity through applyCommunityVM, loadLocalData
     * through buildLocalData).
     */
    private Maybe<CommunityVM> loadOrg() {

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryOrg(any))
                .observeOn(getScheduler())
                .filter((List<CommunityVM> comms) -> hasOrg(comms))
                .map((List<CommunityVM> comms) -> firstCommunityVM(comms))
                .doOnSuccess((CommunityVM vm) -> cacheOrgInfo(vm));
    }

    private List<CommunityVM> queryOrg(Integer any) throws Exception {

        return dbManager.getOrg();
    }

    private static boolean hasOrg(List<CommunityVM> comms) throws Exception {
        return comms.size() > 0;
    }

    /**
     * Safe only because hasOrg has already filtered out an empty list; any further rows are
     * ignored.
     */
    private static CommunityVM firstCommunityVM(List<CommunityVM> comms) throws Exception {
        return comms.get(0);
    }

    /**
     * Restoring accessHash here allows department and team requests to be made after a DB-only
     * startup.
     */
    private void cacheOrgInfo(CommunityVM vm) throws Exception {
        memberCount = vm.getMemberCount();
        accessHash = vm.getAccessHash();
    }

    /**
     * Returns the cache's id map once the org, departments and teams are all cached. Otherwise it
     * loads the three through their getters, whose caching fills the map.
     */
    public Maybe<Map<String, CommunityVM>> getCommunityMap() {

        // All three must be present. Example: an org with departments but no teams fails this test
        // and reloads everything through the zip.
        if (cache.getCurrentCommunity() != CommunityVM.Companion.getNULL() && cache.getDepartments().size() > 0 && cache.getTeams().size() > 0) {
            return Maybe.just(cache.getCommsById());
        }

        // zipWith emits only when both sides emit, so if any of the three getters completes empty
        // the whole result completes empty. The last map ignores the addAll Boolean and returns
        // cache.getCommsById().
        return getCurrentCommunity()
                .zipWith(getDepartments(), (CommunityVM org, List depts) -> appendVM(org, depts))
                .zipWith(getTeams(), (List all, List teams) -> all.addAll(teams))
                .map((Boolean any) -> getCachedMap(any));
    }

    /**
     * Appends the org to the list it receives, in place, and returns that same list.
     */
    private static List appendVM(CommunityVM org, List depts) throws Exception {
        depts.add(org);
        return depts;
    }

    private Map<String, CommunityVM> getCachedMap(Boolean any) throws Exception {
        return cache.getCommsById();
    }

    /**
     * Searches teams in the DB, completes empty when nothing matches, and orders the hits by where
     * the title first appears in each name.
     */
    public Maybe<List<CommunityVM>> searchCommunities(final String title) {

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryTeamsByKeyword(title, any))
                .observeOn(getScheduler())
                .filter((List<CommunityVM> comms) -> hasSearchResults(comms))
                .map((List<CommunityVM> communities) -> sortCommunitiesByName(title, communities));
    }

    private List<CommunityVM> queryTeamsByKeyword(String title, Integer any) throws Exception {
        return dbManager.searchTeams(title);
    }

    private static boolean hasSearchResults(List<CommunityVM> comms) throws Exception {
        return comms.size() > 0;
    }

    /**
     * Example with title "net": "network" (index 0) sorts before "subnet" (index 3). A name
     * without "net" gives -1 and sorts ahead of both. Collections.sort is stable, so equal indexes
     * keep the DB order.
     */
    private static List<CommunityVM> sortCommunitiesByName(String title, List<CommunityVM> list) throws Exception {
        Collections.sort(list, (CommunityVM o1, CommunityVM o2) -> {
            return compareCommunityByName(title, o1, o2);
        });
        return list;
    }

    private static int compareCommunityByName(String title, CommunityVM o1, CommunityVM o2) {
        return Integer.compare(o1.getName().indexOf(title), o2.getName().indexOf(title));
    }

    /**
     * Unlike searchCommunities, there is no filter here, so an empty DB result is emitted as an
     * empty list instead of an empty Maybe.
     */
    public Maybe<List<CommunityVM>> searchTeams(String key_word) {

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryTeamsForSort(key_word, any))
                .observeOn(getScheduler())
                .map((List<CommunityVM> vms) -> sortDepartmentsByName(key_word, vms));
    }

    private List<CommunityVM> queryTeamsForSort(String key_word, Integer any) throws Exception {
        return dbManager.searchTeams(key_word);
    }

    private static List<CommunityVM> sortDepartmentsByName(String key_word, List<CommunityVM> vms) throws Exception {
        Collections.sort(vms, (CommunityVM o1, CommunityVM o2) -> {
            return compareDepartmentByName(key_word, o1, o2);
        });
        return vms;
    }

    private static int compareDepartmentByName(String key_word, CommunityVM o1, CommunityVM o2) {
        return Integer.compare(o1.getName().indexOf(key_word), o2.getName().indexOf(key_word));
    }

    /**
     * Department search with the same indexOf ordering. As in searchTeams, there is no filter, so
     * zero hits arrive as an empty list.
     */
    public Maybe<List<CommunityVM>> searchDepartments(String key_word) {

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryDepartmentsByKeyword(key_word, any))
                .observeOn(getScheduler())
                .map((List<CommunityVM> communities) -> sortTeamsByName(key_word, communities));
    }

    private List<CommunityVM> queryDepartmentsByKeyword(String key_word, Integer any) throws Exception {
        return dbManager.searchDepts(key_word);
    }

    private static List<CommunityVM> sortTeamsByName(String key_word, List<CommunityVM> communities) throws Exception {
        Collections.sort(communities, (CommunityVM o1, CommunityVM o2) -> {
            return compareTeamByName(key_word, o1, o2);
        });
        return communities;
    }

    private static int compareTeamByName(String key_word, CommunityVM o1, CommunityVM o2) {
        return Integer.compare(o1.getName().indexOf(key_word), o2.getName().indexOf(key_word));
    }

    /**
     * Same query as searchDepartments, but the filter makes zero hits complete the Maybe empty.
     */
    public Maybe<List<CommunityVM>> searchDepartmentsSorted(final String key_word) {

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryDepartmentsForSort(key_word, any))
                .observeOn(getScheduler())
                .filter((List<CommunityVM> communities) -> hasSortableResults(communities))
                .map((List<CommunityVM> list) -> sortByKeyword(key_word, list));
    }

    private List<CommunityVM> queryDepartmentsForSort(String key_word, Integer any) throws Exception {
        return dbManager.searchDepts(key_word);
    }

    private static boolean hasSortableResults(List<CommunityVM> communities) throws Exception {
        return communities.size() > 0;
    }

    private static List<CommunityVM> sortByKeyword(String key_word, List<CommunityVM> list) throws Exception {
        Collections.sort(list, (CommunityVM o1, CommunityVM o2) -> {
            return compareByKeyword(key_word, o1, o2);
        });
        return list;
    }

    private static int compareByKeyword(String key_word, CommunityVM o1, CommunityVM o2) {
        return Integer.compare(o1.getName().indexOf(key_word), o2.getName().indexOf(key_word));
    }

    public Maybe<Integer> createCommunityWithAvatar(String name, String desc, List<Integer> uids, String[] photos) {
        return remote.createCustomerServiceTeam(name, desc, uids, photos);
    }

    /**
     * Synchronous lookup: the cache first, then a DB query on the calling thread when the cache
     * returns the NULL sentinel.
     */
    public CommunityVM getCommunityByGroupId(int groupId) {
        final CommunityVM vm = cache.getCommunityByGroupId(groupId);

        if (vm == CommunityVM.Companion.getNULL()) return dbManager.getCommunityByGroupId(groupId);

        return vm;
    }

    /**
     * Cache only; it returns the NULL sentinel without querying the DB when the group id is not
     * cached.
     */
    public CommunityVM getCachedByGroupId(int groupId) {
        return cache.getCommunityByGroupId(groupId);
    }

    /**
     * A null commId returns the NULL sentinel at once. The cache map can give either null (absent)
     * or the NULL sentinel, and both lead to the DB query.
     */
    public CommunityVM getCommunityByCommId(String commId) {
        if (commId == null) return CommunityVM.Companion.getNULL();

        CommunityVM vm = cache.getCommsById().get(commId);

        if (vm == null || vm == CommunityVM.Companion.getNULL()) return dbManager.queryCommunityVMByCommId(commId);

        return vm;
    }

    /**
     * Async version of getCommunityByGroupId. A cache hit returns at once, and a miss runs the DB
     * query on the DB scheduler and delivers on getScheduler().
     */
    public Maybe<CommunityVM> fetchCommunityByGroupId(int groupId) {

        final CommunityVM cVM = cache.getCommunityByGroupId(groupId);

        if (cVM != CommunityVM.Companion.getNULL()) {
            return Maybe.just(cVM);
        }

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryCommunityByGroupId(groupId, any))
                .observeOn(getScheduler());
    }

    private CommunityVM queryCommunityByGroupId(int groupId, Integer any) throws Exception {
        return dbManager.getCommunityByGroupId(groupId);
    }

    /**
     * Async version of getCommunityByCommId, with the same null and NULL-sentinel checks as that
     * method.
     */
    public Maybe<CommunityVM> fetchCommunityByCommId(String commId) {

        CommunityVM vm = cache.getCommsById().get(commId);

        if (vm != null && vm != CommunityVM.Companion.getNULL()) {
            return Maybe.just(vm);
        }

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryCommunityByCommId(commId, any))
                .observeOn(getScheduler());
    }

    private CommunityVM queryCommunityByCommId(String commId, Integer any) throws Exception {
        return dbManager.queryCommunityVMByCommId(commId);
    }

    /**
     * The org id that cacheOrgData saved to prefs; the remote department and team requests are
     * keyed by it.
     */
    public String getCurrentCommId() {
        return SharedPrefsHelper.getOrgId();
    }

    /**
     * -1 in prefs means no group id is stored. Example: prefs holds 1234, so the result is
     * just(1234). Prefs holds -1, so the org is looked up by getCurrentCommId() and its group id
     * is returned, or -1 again when the lookup gives the NULL sentinel.
     */
    public Maybe<Integer> fetchGroupId() {

        int groupId = SharedPrefsHelper.getOrgGroupId();
        if (groupId == -1) {
            return fetchCommunityByCommId(getCurrentCommId())
                    .map((CommunityVM vm) -> resolveGroupId(groupId, vm));
        } else {
            return Maybe.just(groupId);
        }
    }

    /**
     * Falls back to the passed-in value, which is always -1 on this path.
     */
    private static Integer resolveGroupId(int groupId, CommunityVM vm) throws Exception {
        if (vm != CommunityVM.Companion.getNULL()) {
            return vm.getGroupId();
        }
        return groupId;
    }

    /**
     * Reads the field rather than prefs, so the value reflects the last org loaded since the most
     * recent reset.
     */
    private long getAccessHash() {
        return this.accessHash;
    }

    /**
     * Calls super.reset first, then clears this manager's fields and prefs flags, then calls
     * cache.onStop.
     */
    @Override
    public void reset() {
        super.reset();

        resetState();
        cache.onStop();
    }

    /**
     * The deptLoaded and teamLoaded fields are left as they are, but the fast paths also need the
     * prefs flags. With those cleared, the next getDepartments or getTeams call bypasses memory
     * and also discards the DB rows through the filter, so it goes to the remote.
     */
    private void resetState() {
        memberCount = 0;
        accessHash = -1;
        SharedPrefsHelper.clearDeptLoaded();
        SharedPrefsHelper.clearTeamLoaded();
    }

    /**
     * The DB clear is queued on the DB scheduler, and the prefs below are cleared at once on the
     * calling thread, before that clear has run.
     */
    @Override
    public void deleteLocalData() {

        super.deleteLocalData();

        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Integer obj) -> clearDB(obj))
                .observeOn(getScheduler())
                .subscribe((Integer obj) -> onTitleSuccess(obj), (Throwable error) -> onUpdateSubscribeError(error));

        // With these flags off, getDepartments and getTeams ignore any DB rows still present, and
        // the cleared group id affects what fetchGroupId reads.
        SharedPrefsHelper.clearDeptLoaded();
        SharedPrefsHelper.clearTeamLoaded();
        SharedPrefsHelper.clearOrgGroupId();
    }

    private static void onTitleSuccess(Integer obj) throws Exception {
    }

    private void clearDB(Integer obj) throws Exception {
        dbManager.clearDB();
    }

    /**
     * Sends the stack trace through SdkApi.sendMessage and writes it to the error log; the failure
     * is not rethrown.
     */
    private static void onUpdateSubscribeError(Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 deleteLocalData 时操作 db 异常, error: " + err);
        Logger2.error("CommunityManager", "处理 deleteLocalData 时操作 db 异常, error: " + err);
    }

    /**
     * Accepts exactly the eight update classes that have a case in handleUpdate.
     */
    @Override
    public boolean canHandleClass(Class aClass) {

        return aClass == UpdateMemberChange.class
                || aClass == UpdateGroupAvatarChanged.class
                || aClass == UpdateInvitationAgreement.class
                || aClass == UpdateCommunityDelete.class
                || aClass == UpdateNewCommunity.class
                || aClass == UpdateCommunityPropertyChanged.class
                || aClass == UpdateGroupTitleChanged.class
                || aClass == UpdateChildDeptChanged.class;
    }

    @Override
    public boolean handleUpdate(MtprotoUpdate mUpdate) {
        // Each header key is paired with one cast; if an update arrives with one of these keys but
        // a different class, the cast throws ClassCastException. Every handled key returns true,
        // and any other key returns false without changing state.
        switch (mUpdate.getHeaderKey()) {

            case 30160:
                handleChildDeptChanged((UpdateChildDeptChanged) mUpdate);
                return true;

            case 30061:
                handleCommunityPropertyChanged((UpdateCommunityPropertyChanged) mUpdate);
                return true;

            case 31110:
                handleInvitationAgreement((UpdateInvitationAgreement) mUpdate);
                return true;

            case 31260:
                handleNewCommunity((UpdateNewCommunity) mUpdate);
                return true;

            case 31270:
                handleCommunityDelete((UpdateCommunityDelete) mUpdate);
                return true;

            case 31120:
                handleMemberChange((UpdateMemberChange) mUpdate);
                return true;

            case 2609:
                handleGroupTitleChanged((UpdateGroupTitleChanged) mUpdate);
                return true;

            case 2610:
                handleGroupAvatarChanged((UpdateGroupAvatarChanged) mUpdate);
                return true;

            default:
                return false;
        }
    }

    /**
     * The DB read happens on the DB scheduler, the change is applied on getScheduler(), the DB
     * write goes back to the DB scheduler, and the cache is updated last on getScheduler(). An
     * error at any step skips the remaining steps and is reported by logChildDeptChangeError.
     */
    private void handleChildDeptChanged(UpdateChildDeptChanged changedDepartments) {

        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map((Integer any) -> queryCommunityForChild(changedDepartments, any))
                .observeOn(getScheduler())
                .map((Community community) -> applyChildDeptChanges(changedDepartments, community))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Community community) -> updateCommunity(community))
                .observeOn(getScheduler())
                .doOnSuccess((Community community) -> updateChildDeptCache(changedDepartments, community))
                .subscribe((Community community) -> {
                }, (Throwable error) -> logChildDeptChangeError(changedDepartments, error));
    }

    /**
     * Serializes the whole update with Gson so that the report and the log show which change
     * failed.
     */
    private static void logChildDeptChangeError(UpdateChildDeptChanged changedDepartments, Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        String updateEntry = new Gson().toJson(changedDepartments);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 UpdateChildDeptChanged 时操作 db 异常，update: " + updateEntry + ", error: " + err);
        Logger2.error("CommunityManager", "处理 UpdateChildDeptChanged 时操作 db 异常，update: " + updateEntry + ", error: " + err);
    }

    private Community queryCommunityForChild(UpdateChildDeptChanged changedDepartments, Integer any) throws Exception {
        return dbManager.queryCommunityByCommId(changedDepartments.getCommId());
    }

    /**
     * Community.NULL passes through unchanged. The later updateCommunity and updateChildDeptCache
     * steps still receive it.
     */
    private static Community applyChildDeptChanges(UpdateChildDeptChanged changedDepartments, Community parent) throws Exception {
        if (parent == Community.NULL) return parent;

        // Additions are applied before deletions. Example: children [A, B], added [C], deleted ids
        // ["B", "C"]: after the add the list is [A, B, C], and the removal leaves [A], so an id
        // that is both added and deleted in one update ends up gone.
        List<Community> needChanged = parent.getChildDept();
        needChanged.addAll(Community.buildCommunityListByApiList(changedDepartments.getAddedDept()));

        List<String> delDeptIds = changedDepartments.getDeletedDept();
        // Iterates over a snapshot copy so that removing from needChanged inside the loop cannot
        // throw ConcurrentModificationException. Every snapshot entry whose id matches a deleted
        // id causes a remove.
        List<Community> deletedDepartments = new ArrayList<>(needChanged);
        if (delDeptIds.size() != 0) {
            for (String delDeptId : delDeptIds) {
                for (Community community : deletedDepartments) {
                    if (community.getCommId().equals(delDeptId)) {
                        needChanged.remove(community);
                    }
                }
            }
        }
        // The edited list is written back explicitly, and the same parent object continues down
        // the chain.
        parent.setChildDept(needChanged);
        return parent;
    }

    private void updateCommunity(Community community) throws Exception {
        dbManager.updateCommunity(community);
    }

    /**
     * Builds a VM from the updated parent and sends only its child list to the cache, keyed by the
     * update's comm id.
     */
    private void updateChildDeptCache(UpdateChildDeptChanged changedDepartments, Community community) throws Exception {
        CommunityVM vm = CommunityVM.Companion.buildCommunityVM(community);

        cache.updateChildDepts(changedDepartments.getCommId(), vm.getChildDept());
    }

    /**
     * The cache is updated and the change broadcast before the DB write is even queued, so
     * listeners may see the new state while the DB still holds the old one.
     */
    private void handleCommunityPropertyChanged(UpdateCommunityPropertyChanged property) {

        Community community = Community.fromApi(property.getComm());
        // A null from Community.fromApi ends handling with nothing cached, broadcast or stored.
        if (community == null) {
            return;
        }

        cache.updateCommunity(CommunityVM.Companion.buildCommunityVM(community));
        UpdateDispatcher.getInstance().sendInnerUpdate(new CommunityLoadOrChangedUpdate(cache.getCommsById()));
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Integer any) -> updateCommunityExceptChildDept(community, any))
                .observeOn(getScheduler())
                .subscribe((Integer any) -> onAvatarSuccess(any), (Throwable error) -> logPropertyChangeError(property, error));
    }

    private static void onAvatarSuccess(Integer any) throws Exception {
    }

    private static void logPropertyChangeError(UpdateCommunityPropertyChanged property, Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        String updateEntry = new Gson().toJson(property);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 UpdateCommunityPropertyChanged 时操作 db 异常，update: " + updateEntry + ", error: " + err);
        Logger2.error("CommunityManager", "处理 UpdateCommunityPropertyChanged 时操作 db 异常，update: " + updateEntry + ", error: " + err);
    }

    private void updateCommunityExceptChildDept(Community community, Integer any) throws Exception {
        dbManager.updateCommunityExceptChildDept(community);
    }

    /**
     * Persists a new community in one of two ways, chosen by the type of its parent, and then
     * broadcasts the cache map.
     */
    private void handleNewCommunity(UpdateNewCommunity newComm) {
        Logger2.info("CommunityManager", "processUpdateNewCommunity...");
        // Runs before the fromApi null check, so the cache receives the raw update even when no
        // Community can be built from it.
        cache.addCommunity(newComm);

        Community community = Community.fromApi(newComm.getNewComm());
        if (community == null) {
            return;
        }

        String parentCommId = newComm.getParentComm();
        CommunityVM parentComm = null;
        // The parent is first found in the id map; findCommunityById is then preferred when it
        // gives a real VM, and the map entry is used otherwise. A parent that is not in the map
        // leaves parentComm null.
        CommunityVM cachedParent = cache.getCommsById().get(parentCommId);
        if (cachedParent != null) {
            parentComm = cache.findCommunityById(cachedParent.getCommId());
            if (parentComm == null || parentComm == CommunityVM.Companion.getNULL()) {
                parentComm = cachedParent;
            }
        }

        // Example: a parent of type DEPARTMENT sends the new community to updateChildDepts. A
        // parent of any other type, or one not found, inserts it as its own row.
        if (parentComm == null || parentComm == CommunityVM.Companion.getNULL() || parentComm.getCommunityType() != CommunityType.DEPARTMENT) {
            Maybe.just(1)
                    .observeOn(SchedulerProvider.getDbScheduler2())
                    .doOnSuccess((Integer any) -> insertCommunity(community, any))
                    .observeOn(getScheduler())
                    .subscribe((Integer u) -> onUpdateSuccess(u), (Throwable error) -> logInsertCommunityError(newComm, error));
        } else {
            Maybe.just(1)
                    .observeOn(SchedulerProvider.getDbScheduler2())
                    .doOnSuccess((Integer any) -> updateChildDepts(community, any))
                    .observeOn(getScheduler())
                    .subscribe((Integer u) -> onRefreshSuccess(u), (Throwable error) -> logUpdateCommunityError(newComm, error));
        }

        // Sent right after the DB work is queued, without waiting for it, on both branches.
        UpdateDispatcher.getInstance().sendInnerUpdate(new CommunityLoadOrChangedUpdate(cache.getCommsById()));
    }

    private void updateChildDepts(Community community, Integer any) throws Exception {
        dbManager.updateChildDepts(community.getCommId(), community);
    }

    private static void onRefreshSuccess(Integer u) throws Exception {
    }

    private static void logUpdateCommunityError(UpdateNewCommunity newComm, Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        String updateEntry = new Gson().toJson(newComm);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 UpdateNewCommunity updateCommunity时操作 db 异常，update: " + updateEntry + ", error: " + err);
        Logger2.error("CommunityManager", "处理 UpdateNewCommunity updateCommunity时操作 db 异常，update: " + updateEntry + ", error: " + err);
    }

    private void insertCommunity(Community community, Integer any) throws Exception {
        dbManager.insertCommunity(community);
    }

    private static void onUpdateSuccess(Integer u) throws Exception {
    }

    private static void logInsertCommunityError(UpdateNewCommunity newComm, Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        String updateEntry = new Gson().toJson(newComm);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 UpdateNewCommunity insertCommunity时操作 db 异常，update: " + updateEntry + ", error: " + err);
        Logger2.error("CommunityManager", "处理 UpdateNewCommunity insertCommunity时操作 db 异常，update: " + updateEntry + ", error: " + err);
    }

    /**
     * The cache entry is removed synchronously, and the DB row is deleted later on the DB
     * scheduler; a DB failure is only reported and does not restore the cache entry.
     */
    private void handleCommunityDelete(UpdateCommunityDelete delCommEntry) {

        String commId = delCommEntry.getCommId();
        cache.removeCommunity(commId);
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Integer any) -> deleteCommunity(commId, any))
                .observeOn(getScheduler())
                .subscribe((Integer u) -> onDeleteSuccess(u), (Throwable error) -> logDeleteCommunityError(delCommEntry, error));
    }

    private void deleteCommunity(String commId, Integer any) throws Exception {
        dbManager.deleteCommunity(commId);
    }

    private static void onDeleteSuccess(Integer u) throws Exception {
    }

    private static void logDeleteCommunityError(UpdateCommunityDelete delCommEntry, Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        String updateEntry = new Gson().toJson(delCommEntry);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 UpdateNewCommunity deleteCommunity时操作 db 异常，update: " + updateEntry + ", error: " + err);
        Logger2.error("CommunityManager", "处理 UpdateNewCommunity deleteCommunity时操作时操作 db 异常，update: " + updateEntry + ", error: " + err);
    }

    /**
     * Takes the invitation's target community, upserts it into the cache, broadcasts, and then
     * inserts it into the DB.
     */
    private void handleInvitationAgreement(UpdateInvitationAgreement invitation) {

        InvitationAgreementUpdate update = InvitationAgreementUpdate.fromApi(invitation);
        Community community = update.getInvitaion().getTarget();

        CommunityVM vm = CommunityVM.Companion.buildCommunityVM(community);
        cache.upsertCommunity(vm);
        UpdateDispatcher.getInstance().sendInnerUpdate(new CommunityLoadOrChangedUpdate(cache.getCommsById()));
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Integer any) -> insertInvitedCommunity(community, any))
                .observeOn(getScheduler())
                .subscribe((Integer any) -> loadSavedUpdates(any), (Throwable error) -> logInvitationError(invitation, error));
    }

    private static void loadSavedUpdates(Integer any) throws Exception {
    }

    private void insertInvitedCommunity(Community community, Integer any) throws Exception {
        dbManager.insertCommunity(community);
    }

    private static void logInvitationError(UpdateInvitationAgreement invitation, Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        String updateEntry = new Gson().toJson(invitation);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 UpdateInvitationAgreement 时操作 db 异常，update: " + updateEntry + ", error: " + err);
        Logger2.error("CommunityManager", "处理 UpdateInvitationAgreement 时操作 db 异常，update: " + updateEntry + ", error: " + err);
    }

    /**
     * Known only through its group id. A community that is not in the cache is ignored, with no DB
     * lookup and no write.
     */
    private void handleGroupAvatarChanged(UpdateGroupAvatarChanged avatarChanged) {

        GroupAvatarChangedUpdate update = GroupAvatarChangedUpdate.fromApi(avatarChanged);
        int groupId = update.getGroupId();
        CommunityVM vm = cache.getCommunityByGroupId(groupId);
        if (vm == CommunityVM.Companion.getNULL()) return;

        Avatar avatar = update.getAvatar();
        // Mutates the cached VM in place before replaceCommunity, so anyone holding that VM sees
        // the new avatar at once.
        vm.setAvatar(avatar);
        cache.replaceCommunity(vm);
        UpdateDispatcher.getInstance().sendInnerUpdate(new CommunityLoadOrChangedUpdate(cache.getCommsById()));
        // Two broadcasts follow: the community map for community listeners, then a dialog-level
        // avatar change for the same group id.
        UpdateDispatcher.getInstance().sendInnerUpdate(new DialogAvatarChangeUpdate(groupId, avatar));
        Logger2.info("CommunityManager", "processUpdateGroupAvatarChanged 发送 DialogAvatarChangeUpdate");

        // The DB row is addressed by the VM's commId, not by the group id from the update.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Integer any) -> updateCommunityAvatar(vm, avatar, any))
                .observeOn(getScheduler())
                .subscribe((Integer u) -> clearErrorDB(u), (Throwable error) -> logAvatarChangeError(avatarChanged, error));
    }

    private static void clearErrorDB(Integer u) throws Exception {
    }

    private void updateCommunityAvatar(CommunityVM vm, Avatar avatar, Integer any) throws Exception {
        dbManager.updateCommunityAvatarByCommId(vm.getCommId(), avatar);
    }

    private static void logAvatarChangeError(UpdateGroupAvatarChanged avatarChanged, Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        String updateEntry = new Gson().toJson(avatarChanged);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 UpdateGroupAvatarChanged 时操作 db 异常，update: " + updateEntry + ", error: " + err);
        Logger2.error("CommunityManager", "处理 UpdateGroupAvatarChanged 时操作 db 异常，update: " + updateEntry + ", error: " + err);
    }

    /**
     * Follows the same pattern as handleGroupAvatarChanged: only cached communities are handled,
     * the VM is changed in place, two broadcasts are sent, and the DB write is keyed by commId.
     */
    private void handleGroupTitleChanged(UpdateGroupTitleChanged titleChanged) {

        int groupId = titleChanged.getGroupId();
        String title = titleChanged.getTitle();
        CommunityVM vm = cache.getCommunityByGroupId(groupId);
        if (vm == CommunityVM.Companion.getNULL()) return;

        vm.setName(title);
        cache.replaceCommunity(vm);
        UpdateDispatcher.getInstance().sendInnerUpdate(new CommunityLoadOrChangedUpdate(cache.getCommsById()));
        UpdateDispatcher.getInstance().sendInnerUpdate(new DialogTitleChangeUpdate(groupId, title, false));
        Logger2.info("CommunityManager", "processUpdateGroupAvatarChanged 发送 DialogTitleChangeUpdate");
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Integer any) -> updateCommunityTitle(vm, title, any))
                .observeOn(getScheduler())
                .subscribe((Integer obj) -> noop(obj), (Throwable error) -> logTitleChangeError(titleChanged, error));
    }

    private static void noop(Integer obj) throws Exception {
    }

    private void updateCommunityTitle(CommunityVM vm, String title, Integer any) throws Exception {
        dbManager.updateCommunityTitleByCommId(vm.getCommId(), title);
    }

    private static void logTitleChangeError(UpdateGroupTitleChanged titleChanged, Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        String updateEntry = new Gson().toJson(titleChanged);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 UpdateGroupAvatarChanged 时操作 db 异常，update: " + updateEntry + ", error: " + err);
        Logger2.error("CommunityManager", "处理 UpdateGroupAvatarChanged 时操作 db 异常，update: " + updateEntry + ", error: " + err);
    }

    /**
     * Applies a membership change to the cache and the DB, then updates UserManager according to
     * whether the community is the current org or a department.
     */
    private void handleMemberChange(UpdateMemberChange memberChange) {

        MemberChangeUpdate update = MemberChangeUpdate.fromApi(memberChange);
        if (update == null) return;

        // A cache miss falls back to a synchronous DB query on the calling thread. Only a NULL
        // sentinel from the DB ends handling; a NULL sentinel stored in the cache map is not
        // checked here.
        CommunityVM community = cache.getCommsById().get(update.getCommid());

        if (community == null) {
            community = dbManager.queryCommunityVMByCommId(memberChange.getCommid());
            if (community == CommunityVM.Companion.getNULL()) return;
        }
        // The cache is changed and broadcast before the DB write. The DB write has no observeOn
        // back, so logMemberChangeSuccess runs on the DB scheduler.
        cache.applyMemberChange(update, community);
        UpdateDispatcher.getInstance().sendInnerUpdate(new CommunityLoadOrChangedUpdate(cache.getCommsById()));
        Maybe.just(community)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((CommunityVM vm) -> updateMemberInfo(vm))
                .subscribe((CommunityVM vm) -> logMemberChangeSuccess(vm), (Throwable error) -> logMemberChangeError(memberChange, error));

        int changedUid = update.getUser();
        // Changes to the current org refresh or remove the user as an org member. Changes to any
        // other community affect UserManager only when that community is a DEPARTMENT, where the
        // user's department is set to its commId on ADD_MEMBER and to "" on LEAVE_MEMBER. Other
        // opt values do nothing.
        if (update.getCommid().equals(getCurrentCommId())) {
            if (update.getOpt() == CommunityMemberChange.ADD_MEMBER) {
                UserManager.getInstance().refreshUserEx(update.getUser());
            } else if (update.getOpt() == CommunityMemberChange.LEAVE_MEMBER) {
                UserManager.getInstance().onMemberOutOrg(update.getUser());
            }
        } else {
            if (community.getCommunityType() == CommunityType.DEPARTMENT) {
                if (update.getOpt() == CommunityMemberChange.ADD_MEMBER) {
                    UserManager.getInstance().changeUserDept(changedUid, community.getCommId());
                } else if (update.getOpt() == CommunityMemberChange.LEAVE_MEMBER) {
                    UserManager.getInstance().changeUserDept(changedUid, "");
                }
            }
        }
    }

    private static void logMemberChangeSuccess(CommunityVM vm) throws Exception {
        Logger2.info("CommunityManager", "处理UpdateMemberChange 成功。");
    }

    private void updateMemberInfo(CommunityVM vm) throws Exception {
        dbManager.updateCommunityVMAboutMemberInfo(vm);
    }

    private static void logMemberChangeError(UpdateMemberChange memberChange, Throwable error) throws Exception {
        String err = Logger2.getStackTraceText(error);
        String updateEntry = new Gson().toJson(memberChange);
        SdkApi.getInstance().sendMessage("CommunityManager：处理 UpdateMemberChange getCommunityByCommId updateCommunity时操作 db 异常，update: " + updateEntry + ", error: " + err);
        Logger2.error("CommunityManager", "处理 UpdateMemberChange getCommunityByCommId updateCommunity时操作 db 异常，update: " + updateEntry + ", error: " + err);
    }

    /**
     * Returns the cache's Subject itself, so callers can both observe it and push into it.
     */
    public io.reactivex.subjects.Subject<WrapChangeDate<CommunityVM>> getCommunityChanges() {
        return cache.getCommChangeSubject();
    }

    public io.reactivex.subjects.Subject<WrapChangeDate<String>> getCommunityIdChanges() {
        return cache.getCommIdChangeSubject();
    }

    /**
     * Startup read from the DB. The zip emits only when the org, departments and teams are all
     * present; if any of them is empty it completes without calling buildLocalData and without
     * going to the remote.
     */
    public void loadLocalData() {
        Logger2.info("CommunityManager", "getCommunityDataFromDB 加载 community 相关数据。");
        // doFinally runs after the subscriber's callbacks for success, error or empty completion,
        // so postLoadInitDataFromDB(true) is posted even after a failure has started
        // loadRemoteData.
        Maybe.zip(loadOrg(),
                loadDepartmentVMs(),
                loadTeamVMs(),
                (CommunityVM vm, List<CommunityVM> depts, List<CommunityVM> teams) -> buildLocalData(vm, depts, teams))
                .doFinally(() -> onLocalDataLoaded())
                .subscribe((Boolean any) -> processDiffQueue(any), (Throwable error) -> logLoadSavedUpdatesError(error));
    }

    /**
     * Fills the cache in the same way the per-type loaders do: the current org, then flattened and
     * sorted departments, then sorted teams.
     */
    private Boolean buildLocalData(CommunityVM org, List<CommunityVM> depts, List<CommunityVM> teams) throws Exception {
        cache.setCurrentCommunity(org);

        List<CommunityVM> originDepts = cache.flattenCommunities(depts);
        cache.sortCommunities(originDepts);
        cache.setDepartments(originDepts);
        List<CommunityVM> sortedTeams = cache.sortCommunities(teams);
        cache.setTeams(sortedTeams);
        // The department count logged is the size before flattening, while the team count is the
        // size of the stored list.
        Logger2.info("CommunityManager", String.format("加载部门数据 = %d, 加载团队数据 = %d。", depts.size(), sortedTeams.size()));
        return true;
    }

    private void onLocalDataLoaded() throws Exception {
        postLoadInitDataFromDB(true);
    }

    private static void processDiffQueue(Boolean any) throws Exception {
        Logger2.info("CommunityManager", "getCommunityDataFromDB 加载 community 相关数据成功。");
    }

    /**
     * A DB read error switches to the remote load with isForceFetch false, so that load does not
     * post postInitDataFromRPCLoaded on success.
     */
    private void logLoadSavedUpdatesError(Throwable error) throws Exception {
        Logger2.info("CommunityManager", "getCommunityDataFromDB 加载 community 相关数据出错。");
        error.printStackTrace();
        loadRemoteData(false);
    }

    /**
     * isForceFetch only decides whether postInitDataFromRPCLoaded(true) is posted after success.
     * On error this method calls itself with true 3 seconds later, so the retry posts the
     * notification once it succeeds.
     */
    public void loadRemoteData(boolean isForceFetch) {
        Logger2.info("CommunityManager", "getCommunityDataFromRPC 加载 community 相关数据。");
        // If the org request completes empty, flatMap completes empty too: departments and teams
        // are not fetched, nothing is posted and no retry happens.
        loadCommunityFromRemote()
                .flatMap((CommunityVM vm) -> loadRemoteAll(vm))
                .doOnSuccess((Boolean any) -> notifyRemoteLoaded(isForceFetch, any))
                .subscribe((Boolean any) -> processUpdateQueue(any), (Throwable error) -> logDeleteLocalDataError(error));
    }

    /**
     * Maybe.zip subscribes to the department and team requests together. Each source caches its
     * own result, so the lists reaching combineRemoteLists are only used as a completion signal.
     */
    private MaybeSource<Boolean> loadRemoteAll(CommunityVM cVM) throws Exception {
        return Maybe.zip(loadDepartmentsForCommunity(cVM),
                loadTeamsForCommunity(cVM),
                (List<CommunityVM> depts, List<CommunityVM> teams) -> combineRemoteLists(depts, teams));
    }

    /**
     * Ignores both lists and always returns true.
     */
    private static Boolean combineRemoteLists(List<CommunityVM> depts, List<CommunityVM> teams) throws Exception {
        return true;
    }

    private void notifyRemoteLoaded(boolean isForceFetch, Boolean any) throws Exception {
        if (isForceFetch) {
            postInitDataFromRPCLoaded(true);
            Logger2.info("CommunityManager", "getCommunityDataFromRPC 加载 community 成功，发送 onInitDataFromRPCLoaded(true) 通知。");
        }
    }

    private static void processUpdateQueue(Boolean any) throws Exception {
    }

    /**
     * Retries every 3 seconds for as long as the remote load keeps failing, and always with
     * isForceFetch true.
     */
    private void logDeleteLocalDataError(Throwable error) throws Exception {
        Logger2.info("CommunityManager", "getCommunityDataFromRPC 加载 community 相关数据出错。");
        error.printStackTrace();
        Completable.timer(3, TimeUnit.SECONDS).subscribe(() -> loadRemoteData(true));
    }

    /**
     * Uses the org VM's own commId and accessHash rather than prefs or the field, so it does not
     * depend on cacheOrgData having finished.
     */
    private Maybe<List<CommunityVM>> loadTeamsForCommunity(CommunityVM org) {

        return remote.getTeams(org.getCommId(), org.getAccessHash())
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((List<Community> teams) -> saveTeamList(teams))
                .observeOn(getScheduler())
                .map((List<Community> teams) -> cacheTeamsFromRemote(teams));
    }

    private void saveTeamList(List<Community> teams) throws Exception {

        dbManager.saveTeams(teams);

        SharedPrefsHelper.markTeamLoaded();
    }

    /**
     * Replaces the cached teams and sets the in-memory flag. It returns the department list, which
     * combineRemoteLists discards.
     */
    private List<CommunityVM> cacheTeamsFromRemote(List<Community> teams) throws Exception {

        List<CommunityVM> sortedTeams = CommunityVM.Companion.buildCommunityVMList(teams);
        cache.sortCommunities(sortedTeams);
        cache.setTeams(sortedTeams);

        teamLoaded = true;

        return cache.getDepartments();
    }

    /**
     * The DB save and the prefs flag run on the DB scheduler before the VMs are built and cached
     * on getScheduler(), so a failed save leaves both flags off and the cache unchanged.
     */
    private Maybe<List<CommunityVM>> loadDepartmentsForCommunity(CommunityVM org) {
        return remote.getChildDepts(org.getCommId(), org.getAccessHash())
                .observeOn(getScheduler())
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((List<Community> depts) -> saveDepartmentList(depts))
                .observeOn(getScheduler())
                .map((List<Community> depts) -> enqueueSavedUpdates(depts));
    }

    private void saveDepartmentList(List<Community> depts) throws Exception {

        dbManager.saveDepartments(depts);

        SharedPrefsHelper.markDeptLoaded();
    }

    /**
     * Sets the in-memory flag before replacing the cached departments with the flattened, sorted
     * list built from the remote entities.
     */
    private List<CommunityVM> enqueueSavedUpdates(List<Community> depts) throws Exception {

        deptLoaded = true;

        final List<CommunityVM> vms = CommunityVM.Companion.buildCommunityVMList(depts);
        List<CommunityVM> departments = cache.flattenCommunities(vms);
        cache.sortCommunities(departments);
        cache.setDepartments(departments);
        return cache.getDepartments();
    }

    /**
     * Posts the remote-loaded notification at once without making any request; listeners re-read
     * whatever is currently cached.
     */
    public void refreshCommunity() {
        postInitDataFromRPCLoaded(true);
    }

    /**
     * Ignores the list and returns only the flag captured when getTeams was called; selectFlagDept
     * does the same for getDepartments.
     */
    private static boolean selectFlag(boolean deptFlag, List any) throws Exception {
        return deptFlag;
    }

    private static boolean selectFlagDept(boolean deptFlag, List any) throws Exception {
        return deptFlag;
    }
}
