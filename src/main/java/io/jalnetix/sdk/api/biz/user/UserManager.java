/*
 * Keeps user records in three layers (the UserCache held in memory, the two DB managers userExDb
 * and userDb, and the server reached through UserRequest) and answers lookups by trying each layer
 * in turn, filling the faster layers with what the slower ones return. Most reads and writes are
 * RxJava Maybe chains that start from a dummy value, hop to the DB scheduler for storage work,
 * then return to the processor's own scheduler before touching the cache or broadcasting. Pushed
 * server updates for nick, phone, email, local name, avatar and ext values arrive through
 * handleUpdate, which patches the cache, broadcasts inner updates where needed and then writes the
 * DB. Shared state includes the cacheReady flag, the "user_loaded_from_server" preference, and
 * per-user retry counts that cap how often one id is fetched from the server. A member-count check
 * compares cache, DB and the cache's load version to decide whether to reload from DB or resync
 * from the server.
 */
package io.jalnetix.sdk.api.biz.user;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.file.upload.FileTransferManager;
import io.jalnetix.sdk.api.biz.file.upload.UploadResult;
import io.jalnetix.sdk.api.common.util.ObjectChecks;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.api.data.update.DialogAvatarChangeUpdate;
import io.jalnetix.sdk.api.data.update.DialogTitleChangeUpdate;
import io.jalnetix.sdk.api.data.update.UserChangeUpdate;
import io.jalnetix.sdk.api.data.update.UserLoadOrChangedUpdate;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.user.db.UserDBManager;
import io.jalnetix.sdk.dao.user.db.UserExDBManager;
import io.jalnetix.sdk.dao.user.model.MapValue;
import io.jalnetix.sdk.dao.user.model.User;
import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.updates.UpdateUserAvatarChanged;
import io.jalnetix.sdk.data.updates.UpdateUserEmailChanged;
import io.jalnetix.sdk.data.updates.UpdateUserExtChanged;
import io.jalnetix.sdk.data.updates.UpdateUserLocalNameChanged;
import io.jalnetix.sdk.data.updates.UpdateUserNickChanged;
import io.jalnetix.sdk.data.updates.UpdateUserPhoneChanged;
import com.draranex.task.core.TaskResult;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.Subject;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 管理用户信息的类，包括自己和他人，
 * 并处理 "user" 类型的 updates。
 */
public class UserManager extends UpdateProcessor implements UpdateHandler {
    /**
     * Issues every server call: member lists, single members, peer searches and profile edits.
     */
    private UserRequest rpcApi; //rpc操作接口
    /**
     * In-memory user and member maps; its subjects are handed out to observers by
     * getUserExVMUpdates and getUserExVMMap.
     */
    private UserCache cache; //缓存类
    /**
     * Queried for users linked to dialogs, and receives users moved out of userExDb by
     * onMemberOutOrg or fetched by findUserExVMById.
     */
    private UserDBManager userDb;
    /**
     * Holds the member list read by most lookups, searches and the count check in
     * refreshMemberCount.
     */
    private UserExDBManager userExDb;
    /**
     * Subscription of the running RPC resync started by checkMemberCount; a live one blocks
     * starting another.
     */
    private io.reactivex.disposables.Disposable syncDisposable;
    /**
     * Set only by refreshCacheFromList; getAllUserExVMs serves from cache only once this is true.
     */
    private boolean cacheReady = false;//缓存完成
    /**
     * Per-uid count of server fetches, created lazily by recordRetry or isRetryExhausted; entries
     * above 3 block further fetches until removeExhaustedRetries drops them.
     */
    private Map<Integer, Integer> retryCounts;
    /**
     * True from the moment checkMemberCount decides to resync until that RPC chain finishes, so
     * repeated checks do not start a second sync.
     */
    private boolean syncingMemberCount;

    /**
     * Receives a uid each time isRetryExhausted finds an exhausted entry; the constructor
     * debounces it into removeExhaustedRetries.
     */
    private Subject<Integer> refreshSubject; //触发清理重试计数


    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile UserManager instance = null;

    /*****************************************内部加载数据部分***********************************************************/
    /**
     * UserManager 初始化
     */
    public UserManager() {
        // Registers this object as its own update handler, so canHandleClass and handleUpdate
        // receive the user updates.
        setHandler(this);
        // Needs SdkApi's core to exist already, so the manager can only be built after the SDK is
        // set up.
        rpcApi = new UserRequest(SdkApi.getInstance().getSdkCore());
        cache = new UserCache();
        // Uses a PublishSubject, so only uids pushed after the subscription below are seen, which
        // is fine because it subscribes right away in this constructor.
        refreshSubject = io.reactivex.subjects.PublishSubject.create();

        // debounce waits until 120 seconds pass with no new exhausted uid, then runs the cleanup
        // once on RxJava's default computation scheduler; an id that keeps hitting its limit keeps
        // pushing the cleanup back.
        refreshSubject
            .debounce(120, TimeUnit.SECONDS)
            .doOnNext(this::onDebouncedRefresh)
            .subscribe();
        userExDb = UserExDBManager.Companion.getInstance();
        userDb = UserDBManager.Companion.getInstance();
    }

    /**
     * 获取接口实例
     *
     * @return 接口实例
     */
    public static UserManager getInstance() {
        // Double-checked locking: the unlocked check avoids taking the lock on every call, and the
        // check inside the lock stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * The debounced uid is not used; the cleanup sweeps every exhausted entry at once.
     */
    private void onDebouncedRefresh(Integer ignored) throws Exception {
        removeExhaustedRetries();
    }

    /*****************************************内部加载数据部分***********************************************************/

    /**
     * 重置数据
     */
    @Override
    protected void reset() {
        // Retry counts are cleared rather than dropped, so a later isRetryExhausted still finds a
        // map.
        super.reset();
        clearRetryCounts();
        cache.onStop();
    }

    /**
     * retryCounts may still be null if no server fetch ever ran.
     */
    private void clearRetryCounts() {
        if (retryCounts != null) {
            retryCounts.clear();
        }
    }


    /**
     * 删除本地数据需要额外重置的地方
     */
    @Override
    protected void deleteLocalData() {
        // The preference is cleared before the DB wipe, so while the wipe runs getAllUserExVMs and
        // findUserExVM already act as if users were never loaded from the server.
        super.deleteLocalData();
        SharedPrefsHelper.removePref("user_loaded_from_server");
        // The wipe runs on the DB scheduler; failures go to logDeleteLocalDataError2 and are
        // reported, not rethrown.
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) this::clearLocalData)
            .subscribe(UserManager::onLoadDone, this::logDeleteLocalDataError2);
    }

    /**
     * Both tables are cleared before the load notification is posted with false, so listeners see
     * the empty state.
     */
    private void clearLocalData(Integer ignored) throws Exception {
        userExDb.clearDB();
        userDb.clearDB();
        postLoadInitDataFromDB(false);
    }

    /**
     * Reports the failure both through SdkApi.sendMessage and the error log, prefixed with whether
     * any core dependency is null, then prints the stack trace.
     */
    private void logDeleteLocalDataError2(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage("UserManager：处理 deleteLocalData 时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 deleteLocalData 时操作 db 异常, error: " + errorStr);
        throwable.printStackTrace();
    }

    /***************************loadUserEx 从缓存或数据库中查找用户详情*****************************************************************/
    public Maybe<UserExVM> loadUserEx(int uid) {
        // Looks the uid up in the cache's member map on the processor scheduler; on a miss it
        // loads the whole userDb list into the member map once and looks again. The Maybe
        // completes empty if the uid is absent from both.
        return Maybe.just(1)
            .observeOn(getScheduler())
            .map(c -> findCachedUserExVM(uid, c))
            .filter(UserManager::isValidUserExVM7)
            .switchIfEmpty(Maybe.defer(() -> loadUserExFromDb(uid)))
            .filter(UserManager::isValidUserExVM6);
    }

    /**
     * Maps a miss to the NULL sentinel, because an RxJava map may not return null; the filter
     * after it then turns the sentinel into an empty Maybe.
     */
    private UserExVM findCachedUserExVM(int uid, Integer c) throws Exception {
        UserExVM model = cache.getMemberMap().get(uid);
        if (model == null) {
            model = UserExVM.Companion.getNULL();
        }
        return model;
    }
    /**
     * Compares by reference against the sentinel that the lookups return on a miss.
     */
    private static boolean isValidUserExVM7(UserExVM model) throws Exception {
        return model != UserExVM.Companion.getNULL();
    }

    /**
     * Reads on the DB scheduler, then returns to the processor scheduler so the cache is only
     * written from there.
     */
    private io.reactivex.MaybeSource<UserExVM> loadUserExFromDb(int uid) throws Exception {
        return
            Maybe.just(2)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(this::queryUserExVMListFromDb)
                .observeOn(getScheduler())
                .map(userExVMS -> cacheUserExAndGet(uid, userExVMS));
    }
    /**
     * Returns every userDb entry, not just the requested uid; cacheUserExAndGet stores them all.
     */
    private List queryUserExVMListFromDb(Integer x) throws Exception {
        return userDb.queryUserExVMList();
    }

    /**
     * Caching the full list means later loadUserEx calls for other ids in that list are served
     * from the member map without touching the DB.
     */
    private UserExVM cacheUserExAndGet(int uid, List userExVMS) throws Exception {
        cache.cacheMembers(userExVMS);
        UserExVM model = cache.getMemberMap().get(uid);
        if (model == null) {
            model = UserExVM.Companion.getNULL();
        }
        return model;
    }

    /**
     * Second sentinel check: a uid missing from both cache and DB ends the Maybe empty instead of
     * emitting NULL.
     */
    private static boolean isValidUserExVM6(UserExVM model) throws Exception {
        return model != UserExVM.Companion.getNULL();
    }




    /**************getUserDataFromDB 从数据库中查找用户详情********************************************************************/

    /*****************************************初始化***********************************************************/
    /**
     * 加载用户数据
     */
    public void loadUserDataFromDb() {
        // Reads userExDb on the DB scheduler, fills the cache on the processor scheduler, and
        // always posts the DB-loaded notification through doFinally. A DB error falls back to
        // loadUserDataFromRpc without notification.
        Logger2.info("UserManager", "getUserDataFromDB 加载 User 相关数据。");
        Maybe
            .just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .map(this::queryUserExVMsFromDb)
            .observeOn(getScheduler())
            .doOnSuccess(this::cacheUserExVMs)
            .doFinally(this::markCacheReady)
            .subscribe(UserManager::onListDone, this::logLoadFromDbError);
    }

    /**
     * The ignored argument is the dummy value the chain starts from.
     */
    private List queryUserExVMsFromDb(Integer ignored) throws Exception {
        return userExDb.getUserExVMList();
    }

    /**
     * Replaces the cache's user list with the DB rows as read, without the pinyin sort that the
     * RPC paths apply.
     */
    private void cacheUserExVMs(List list) throws Exception {
        cache.refreshUsers(list);
    }

    /**
     * Runs on success and on error alike; it only posts the notification, and cacheReady is left
     * untouched here.
     */
    private void markCacheReady() throws Exception {
        postLoadInitDataFromDB(true);
    }

    /**
     * Passes false so the RPC fallback does not post a second notification on top of the one
     * doFinally sends.
     */
    private void logLoadFromDbError(Throwable throwable) throws Exception {
        Logger2.info("UserManager", "getUserDataFromDB 加载 User 相关数据出错。");
        // 改从 RPC 加载
        loadUserDataFromRpc(false);
    }


    /**
     * 从RPC加载用户数据
     */
    public void loadUserDataFromRpc(boolean notify) {
        // The cache is refreshed in convertRpcUsers, before the DB write, so readers see new users
        // even if saving fails. Errors anywhere are only logged.
        Logger2.info("UserManager", "getUserDataFromRPC 加载 User 相关数据。");
        rpcApi.loadOrgMembers(null)
            .map(this::convertRpcUsers)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<List>) data -> saveRpcUsersToDb(notify, data))
            .subscribe(UserManager::onListDone, UserManager::logLoadSavedUpdatesError);
    }

    /**
     * Runs on whatever thread the RPC emits on, since it comes before observeOn. It builds and
     * sorts view models for the cache but returns the raw list, which is what gets saved.
     */
    private List convertRpcUsers(List data) throws Exception {
        List userExVMS = UserExVM.Companion.buildUserExVMList(data);
        UserCache.sortByPinYin(userExVMS);
        cache.refreshUsers(userExVMS);
        Logger2.info("UserManager", "getUserDataFromRPC 成员数据加载成功，数据来自 RPC 返回的数量  = " + data.size());
        return data;
    }

    /**
     * The preference is set only after forceSaveUsers returns, so a failed save leaves it unset
     * and later reads still fall through to the server.
     */
    private void saveRpcUsersToDb(boolean notify, List data) throws Exception {
        //数据存储到db
        userExDb.forceSaveUsers(data);
        //记录用户已从服务端加载过
        SharedPrefsHelper.putPref("user_loaded_from_server", true);
        Logger2.info("UserManager", "getUserDataFromRPC 成员数据加载成功，保存至数据库 " +
            " 此次保存的数据量  = " + data.size());
        // When notify is false, as in the DB-error fallback, no RPC-loaded notification is posted.
        if (notify) {
            postInitDataFromRPCLoaded(true);
        }
    }


    /*****************************************初始化***********************************************************/
    /**
     * 重新加载用户信息
     */
    public void reloadUserData() {
        // Only posts the RPC-loaded notification; no data is fetched or changed here.
        postInitDataFromRPCLoaded(true);
    }



    /***************************获取所有UserExVM*****************************************************************/
    /**
     * 获取所有UserExVM
     * 依次从缓存、数据库、RPC 获取
     */
    public Maybe<List<UserExVM>> getAllUserExVMs() {
        // Cache is used only if the server load flag is set, cacheReady is true and the list is
        // non-empty. Otherwise userExDb is read, and its rows are kept only when the flag is set
        // (resolveCacheFlag returns the flag and ignores the list). An empty DB or an unset flag
        // falls to RPC, which saves to DB, sets the flag, builds sorted view models and refreshes
        // the cache. Either DB or RPC results then pass through refreshCacheFromList.
        boolean userLoadFromServer = SharedPrefsHelper.getPref("user_loaded_from_server", false);
        // Example: flag true, cacheReady true, 120 cached users returns a copy of those 120 and
        // starts a count check; with cacheReady false the same call rereads the DB.
        if (userLoadFromServer && cacheReady && cache.getUserList().size() > 0 ) {
            Logger2.info("UserManager", "成员数据加载成功，数据来自 cache 缓存 当前缓存数据为 = " + cache.getUserList().size());
            refreshMemberCount();
            return Maybe.just(new ArrayList<>(cache.getUserList()));
        }
        //从 DB 读取数据
        return
            loadUserExVMsFromDbAsync()
                    .filter((Predicate<List<UserExVM>>) hasList -> resolveCacheFlag(userLoadFromServer, hasList))
                    //如果返回空，就从RPC加载数据并分别缓存到cache、db中
                    .switchIfEmpty(
                        Maybe.defer(
                            //加载数据
                            () ->
                                rpcApi
                                    .loadOrgMembers(null)
                                    .observeOn(SchedulerProvider.getDbScheduler2())
                                    .doOnSuccess((Consumer<List<UserEx>>) this::saveMembersToDb)
                                    .observeOn(getScheduler())
                                    .map(this::buildUserExVMsFromRpc)))
                // 用结果刷新缓存
                .doOnSuccess(this::refreshCacheFromList);
    }

    /**
     * Runs on the DB scheduler before the list is mapped to view models, so the flag is set before
     * any caller receives the result.
     */
    private void saveMembersToDb(List users) throws Exception {
        userExDb.forceSaveUsers(users);
        //记录用户已从服务端加载过
        SharedPrefsHelper.putPref("user_loaded_from_server", true);
        Logger2.info("UserManager", "成员数据加载成功，保存至数据库  此次保存的数据量  = " + users.size());
    }

    /**
     * Sorts by pinyin before caching; refreshCacheFromList then writes the same list into the
     * cache again.
     */
    private List<UserExVM> buildUserExVMsFromRpc(List users) throws Exception {
        List userExVMs = UserExVM.Companion.buildUserExVMList(users);
        UserCache.sortByPinYin(userExVMs);
        cache.refreshUsers(userExVMs);
        Logger2.info("UserManager", "成员数据加载成功，数据来自 RPC 返回的数量  = " + users.size());
        return userExVMs;
    }

    /**
     * The only place cacheReady becomes true; the broadcast carries the whole user map so
     * listeners can rebuild from it.
     */
    private void refreshCacheFromList(List result) throws Exception {
        cache.refreshUsers(result);
        //给缓存新增人员完成广播
        UpdateDispatcher.getInstance().sendInnerUpdate(new UserLoadOrChangedUpdate(cache.getUserMap()));
        cacheReady = true;
        Logger2.info("UserManager", "成员数据加载成功，刷新缓存中的数据，数据量  = " + result.size());
    }
    /***************************获取所有UserExVM*****************************************************************/


    public Maybe<List<UserEx>> getUserExList() {
        // Returns raw userExDb rows; an empty table falls to the RPC member list, which is
        // returned without being cached or saved.
        return
            Maybe
                .just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(c -> userExDb.getUserExs())
                .observeOn(getScheduler())
                .filter((Predicate<List>) l -> l.size() != 0 )
                .switchIfEmpty(
                    Maybe.defer(
                        () -> {
                            return
                                rpcApi
                                    .loadOrgMembers(null);
                        }));
    }
    /***************************************************************************************/


    /**
     * 根据userID获取UserExVM对象
     * 依次从缓存、数据库、服务端获取
     * @param uniqueId : 用户 id
     * @return UserExVM
     */
    public Maybe<UserExVM> getUserExByIdAsync(int uniqueId) {
        // cache.getUser runs right away on the caller's thread; the later steps try userExDb, then
        // userDb's dialog-linked users, then findUserExVMById. Each filter drops the NULL sentinel
        // so the next source is tried, and the Maybe ends empty if all miss.
        Logger2.info("UserManager", "getUserExById " + uniqueId);
        //先从 缓存读取
        return
            Maybe.just(cache.getUser(uniqueId))
                .filter(UserManager::isValidUserExVM5)
                //再从 数据库读取
                .observeOn(SchedulerProvider.getDbScheduler2())
                .switchIfEmpty(Maybe.defer(() -> queryUserExVMById(uniqueId)))
                .filter(UserManager::isValidUserExVM4)
                //通讯录未命中，查 dialog 关联数据
                .switchIfEmpty(Maybe.defer(() -> queryDialogUserExVMById(uniqueId)))
                .filter(UserManager::isValidUserExVM3)
                //通讯录和 dialog 的关联数据库都未命中
                .observeOn(getScheduler())
                .switchIfEmpty(
                    Maybe
                        .defer(
                            () -> findUserExVMById(uniqueId)))
                .filter(UserManager::isValidUserExVM);
    }
    /**
     * Sentinel check after the cache step.
     */
    private static boolean isValidUserExVM5(UserExVM userExVM) throws Exception {
        return userExVM != UserExVM.Companion.getNULL();
    }

    /**
     * Deferred, so the query runs on the DB scheduler chosen just before it rather than on the
     * caller's thread.
     */
    private io.reactivex.MaybeSource<UserExVM> queryUserExVMById(int uniqueId) throws Exception {
        return Maybe.just(userExDb.getUserExVMById(uniqueId));
    }

    /**
     * Sentinel check after the member table.
     */
    private static boolean isValidUserExVM4(UserExVM userExVM) throws Exception {
        return userExVM != UserExVM.Companion.getNULL();
    }

    /**
     * Second DB source: users saved by enqueueSavedUpdates for dialogs.
     */
    private io.reactivex.MaybeSource<UserExVM> queryDialogUserExVMById(int uniqueId) throws Exception {
        return Maybe.just(userDb.getDialogRelatedUserExVMById(uniqueId));
    }

    /**
     * Sentinel check after the dialog-linked table.
     */
    private static boolean isValidUserExVM3(UserExVM userExVM) throws Exception {
        return userExVM != UserExVM.Companion.getNULL();
    }

    /**
     * With a non-empty cache the member list is taken as loaded, so a miss means an unknown user:
     * it is fetched alone from the server and also inserted into userDb. With an empty cache the
     * full list is loaded through getAllUserExVMs and searched, with no single-user fetch.
     */
    private io.reactivex.MaybeSource<UserExVM> findUserExVMById(int uniqueId) throws Exception {
        if (cache.getUserList().size() > 0) {
            return
                //缓存已有数据，从服务端获取个人信息
                loadUserExFromServer(uniqueId)
                    .filter(UserManager::isValidUserEx2)
                    //存入 UserDB
                    .observeOn(SchedulerProvider.getDbScheduler2())
                    .doOnSuccess(this::saveUserEx)
                    .observeOn(getScheduler())
                    .map(UserExVM.Companion::buildUserExVM);
        } else {
            //cache 没加载完成，先加载全部成员再寻找
            return getAllUserExVMs().map(exList -> findUserExVMInList(uniqueId, exList))
                .filter(UserManager::isValidUserExVM2);
        }
    }

    /**
     * loadUserExFromServer emits the UserEx sentinel when the uid is 0 or its retries are used up;
     * this drops it.
     */
    private static boolean isValidUserEx2(UserEx userEx) throws Exception {
        return userEx != UserEx.NULL;
    }

    /**
     * userDb.insertUser is also how onMemberOutOrg keeps users who left.
     */
    private void saveUserEx(UserEx userEx) throws Exception {
        userDb.insertUser(userEx);
    }

    /**
     * Linear scan by id; returns the sentinel on a miss so the following filter can end the Maybe
     * empty.
     */
    private static UserExVM findUserExVMInList(int uniqueId, List exList) throws Exception {
        for (UserExVM userExVM1 : (List<UserExVM>) exList) {
            if (userExVM1.getId() == uniqueId) {
                return userExVM1;
            }
        }
        return UserExVM.Companion.getNULL();
    }

    /**
     * Sentinel check on the full-list search.
     */
    private static boolean isValidUserExVM2(UserExVM userExVM) throws Exception {
        return userExVM != UserExVM.Companion.getNULL();
    }

    /**
     * Final sentinel check, so callers never receive NULL from getUserExByIdAsync.
     */
    private static boolean isValidUserExVM(UserExVM userExVM) throws Exception {
        return userExVM != UserExVM.Companion.getNULL();
    }

    /**
     * 根据userID获取UserExVM对象
     *
     * @param uniqueId : 用户 id
     * @return UserExVM
     */
    public UserExVM findUserExVM(int uniqueId) {
        // Synchronous: tries the cache user map, then the member map, then a blocking userExDb
        // read on the calling thread. On a DB miss it may start a server fetch in the background,
        // but it still returns the sentinel right away.
        UserExVM userExVM = cache.getUser(uniqueId);
        // Both null and the sentinel count as a miss.
        if (userExVM == null || userExVM == UserExVM.Companion.getNULL()) {
            userExVM = cache.getMember(uniqueId);
        }
        if (userExVM != null && userExVM != UserExVM.Companion.getNULL()) {
            return userExVM;
        }
        // Unlike getUserExByIdAsync, the dialog-linked table in userDb is not consulted here.
        userExVM = userExDb.getUserExVMById(uniqueId);
        //服务端加载过时，数据库中没有则从服务端拉取
        if (userExVM == UserExVM.Companion.getNULL() &&
            SharedPrefsHelper.getPref("user_loaded_from_server", false)) {
            // Only after the full list has been loaded from the server, so a miss means the user
            // is really absent. The result and errors are ignored; applyDepartmentAndCache updates
            // the cache when the fetch succeeds.
            loadUserExFromServer(uniqueId).subscribe(userEx -> { }, throwable -> { });
        }
        return userExVM;
    }

    /**
     * 根据uniqueId 获取用户entity
     * 只从db加载
     * @param uniqueId :uniqueId
     */
    public UserEx findUserEx(int uniqueId) {
        // Reads the DB on the calling thread, trying the member table and then dialog-linked
        // users; the result may be the UserEx sentinel when neither has the id.
        UserEx userEx = userExDb.getUserExById(uniqueId);
        // 通讯录中没有时，从 dialog 关联用户中查找
        if (userEx == UserEx.NULL) {
            return userDb.getDialogRelatedUserExById(uniqueId);
        }
        return userEx;
    }

    /**
     * 根据uniqueId获取UserExVM对象
     * 先从缓存获取，取不到时调用 findUserExVM
     *
     * @param uniqueId : 用户 id
     */
    public UserExVM getUserExVM(int uniqueId) {
        // Only a null from getMember triggers the fallback; any non-null value is returned as is.
        UserExVM userExVM = cache.getMember(uniqueId);
        if (userExVM == null) {
            return findUserExVM(uniqueId);
        }

        return userExVM;
    }


    /**
     * An empty table yields an empty Maybe, which getAllUserExVMs treats the same as a missing
     * server load.
     */
    private Maybe<List<UserExVM>> loadUserExVMsFromDbAsync() {
        return
            Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(ignore -> userExDb.getUserExVMList())
                .observeOn(getScheduler())
                .filter((Predicate<List>) l -> l.size() > 0);
    }

    /****************更新用户的信息**************************************************************************/

    /**
     * 更新用户头像
     */
    public Maybe<Avatar> loadAvatar(FileLocation localUri) {
        // Also the final step of loadFileAvatar, which passes the uploaded file's location.
        return rpcApi.updateAvatar(localUri);
    }

    /**
     * 更新手机号码
     */
    public Maybe<String> queryUserInfo(String originPhone, String phone) {
        return rpcApi.updatePhone(originPhone, phone);
    }

    /**
     * 更新用户名称
     */
    public Maybe<String> fetchUserField(String nickName) {
        return rpcApi.updateNickName(nickName);
    }

    /**
     * 更新用户邮件地址
     */
    public Maybe<String> fetchUserValue(String originEmail, String email) {
        return rpcApi.updateEmail(originEmail, email);
    }
    /****************更新用户的信息**************************************************************************/


    /***************搜索UserExVM***********************************************************************/
    /**
     * 搜索 UserExVM
     *
     * @param searchString: 用来搜索匹配
     */
    public Maybe<List<UserExVM>> searchUserExVMs(String searchString) {
        // Searches userExDb on the DB scheduler; no matches complete the Maybe empty, otherwise
        // the list is sorted in place by match position.
        return
            Maybe
                .just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(c -> userExDb.searchUserExVMList(searchString))
                .observeOn(getScheduler())
                .filter((Predicate<List>) l -> l.size() > 0)
                .map(users -> sortBySearchString(searchString, users));
    }

    /**
     * Collections.sort is stable, so users with the same match position keep the DB order.
     */
    private static List sortBySearchString(String searchString, List users) throws Exception {
        Collections.sort((List<UserExVM>) users, (a, b) -> compareBySearchIndex(searchString, a, b));
        return users;
    }

    /**
     * Orders by where the query first appears in each search string: for query "li", "lina" (0)
     * comes before "ali" (1). A string without the query gives -1 and sorts before every match.
     */
    private static int compareBySearchIndex(String searchString, UserExVM a, UserExVM b) {
        return Integer.compare(a.getSearchString().indexOf(searchString), b.getSearchString().indexOf(searchString));
    }


    /**
     * Unlike searchUserExVMs, an empty result is emitted as an empty list instead of completing
     * empty.
     */
    public Maybe<List<UserExVM>> searchUserExVMsAsync(String searchString) {
        return
            Maybe
                .just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(ignore -> userExDb.searchUserExVMList(searchString))
                .observeOn(getScheduler())
                .map(l -> sortBySearchStringList(searchString, l));
    }

    /**
     * Same stable in-place ordering as sortBySearchString.
     */
    private static List sortBySearchStringList(String searchString, List userExVMS) throws Exception {
        Collections.sort((List<UserExVM>) userExVMS, (a, b) -> compareBySearchIndexList(searchString, a, b));
        return userExVMS;
    }

    /**
     * Same comparison as compareBySearchIndex: earliest match first, with -1 for no match.
     */
    private static int compareBySearchIndexList(String searchString, UserExVM a, UserExVM b) {
        return Integer.compare(a.getSearchString().indexOf(searchString), b.getSearchString().indexOf(searchString));
    }
    /****************搜索UserExVM**********************************************************************/


    /**
     * 验证邮件地址是否已存在
     */
    public Maybe<Boolean> checkUserFlag(String email) {
        return rpcApi.checkEmailAvailable(email);
    }

    /**
     * 根据邮件地址获取成员信息
     */
    public Maybe<String> fetchUserInfo(String email) {
        return rpcApi.verifyEmail(email);
    }

    /**
     * 验证手机号码是否已存在
     */
    public Maybe<Boolean> checkUserStatus(String phone) {
        return rpcApi.checkPhoneAvailable(phone);
    }

    /**
     * 根据手机号码获取成员信息
     */
    public Maybe<String> fetchUserName(String phone) {
        return rpcApi.verifyPhone(phone);
    }

    /*****************************************user的本地数据更改***********************************************************/


    /**
     * 修改下user的部门
     */
    public void changeUserDept(int uniqueId, String department) {
        // Department is the only local change that updates the cache here before the DB write;
        // cache listeners see it even if the write fails.
        cache.updateDepartment(uniqueId, department);
        Maybe
            .just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) c -> updateDeptInDb(uniqueId, department, c))
            .subscribe(UserManager::onDeleteDone, this::logUpdateDeptError);
    }
    /**
     * Written to both tables, since the user may live in either.
     */
    private void updateDeptInDb(int uniqueId, String department, Integer c) throws Exception {
        userExDb.updateUserDept(uniqueId, department);
        userDb.updateUserDept(uniqueId, department);
    }

    /**
     * Same report as the other DB error handlers, with this operation's name in it.
     */
    private void logUpdateDeptError(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage("UserManager：处理 updateUserDept 时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 updateUserDept 时操作 db 异常, error: " + errorStr);
        throwable.printStackTrace();
    }

    /**
     * 修改用户电话号码
     */
    public void changeUserPhone(int uniqueId, String phone) {
        // Writes userExDb only; applyPhoneChanged updates the cache before calling this.
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) c -> updatePhoneInDb(uniqueId, phone, c))
            .subscribe(UserManager::onSyncDone, this::logChangePhoneError);
    }



    /**
     * The dummy Integer is the value the Maybe started from.
     */
    private void updatePhoneInDb(int uniqueId, String phone, Integer c) throws Exception {
        userExDb.updateUserPhone(uniqueId, phone);
    }

    /**
     * Reports the phone write failure to SdkApi and the log, then prints the trace.
     */
    private void logChangePhoneError(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage("UserManager：处理 changePhoneDB 时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 changePhoneDB 时操作 db 异常, error: " + errorStr);
        throwable.printStackTrace();
    }




    /**
     * 修改用户昵称
     */
    public void changeUserNick(int uniqueId, String nickName) {
        // Writes only userExDb; applyNickChanged updates the cache and broadcasts before this
        // runs.
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) c -> updateNickInDb(uniqueId, nickName, c))
            .subscribe(UserManager::onPhoneStored, this::logChangeNickError);
    }

    private void updateNickInDb(int uniqueId, String nickName, Integer c) throws Exception {
        userExDb.updateUserNick(uniqueId, nickName);
    }

    /**
     * Reports the nick write failure with the recycled-state prefix.
     */
    private void logChangeNickError(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage("UserManager：处理 changeNickDB updateUserNick时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 changeNickDB updateUserNick时操作 db 异常, error: " + errorStr);
        throwable.printStackTrace();
    }




    /**
     * 修改用户邮件地址
     */
    public void changeUserEmail(int uniqueId, String newEmail) {
        // Writes userExDb only; any cache change happens in the caller.
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) c -> updateEmailInDb(uniqueId, newEmail, c))
            .subscribe(UserManager::onNickStored, this::logDiffProcessError);
    }

    private void updateEmailInDb(int uniqueId, String newEmail, Integer c) throws Exception {
        userExDb.updateUserEmail(uniqueId, newEmail);
    }

    /**
     * Reports the email write failure.
     */
    private void logDiffProcessError(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage("UserManager：处理 changeEmailDB 时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 changeEmailDB 时操作 db 异常, error: " + errorStr);
        throwable.printStackTrace();
    }




    /**
     * 修改用户本地名称
     */
    public void changeUserLocalName(int uniqueId, String localName) {
        // Nothing updates the cache for local names, neither here nor in applyLocalNameChanged, so
        // cached view models keep the old value until reloaded.
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) c -> updateLocalNameInDb(uniqueId, localName, c))
            .subscribe(UserManager::onEmailStored, this::onDiffSubscribeError);
    }

    private void updateLocalNameInDb(int uniqueId, String localName, Integer c) throws Exception {

        userExDb.updateUserLocalName(uniqueId, localName);
    }


    /**
     * Unlike several handlers above, this one does not print the stack trace.
     */
    private void onDiffSubscribeError(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage("UserManager：处理 changeLocalNameDB 时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 changeLocalNameDB 时操作 db 异常, error: " + errorStr);
    }



    /**
     * 修改用户头像
     */
    public void changeUserAvatar(int uniqueId, Avatar Avatar) {
        // Takes the model Avatar already converted from the API form by applyAvatarChanged.
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) c -> updateAvatarInDb(uniqueId, Avatar, c))
            .subscribe(UserManager::onAvatarStored, this::logUpdateEnqueueError);
    }
    private void updateAvatarInDb(int uniqueId, Avatar Avatar, Integer c) throws Exception {

        userExDb.updateUserAvatar(uniqueId, Avatar);
    }

    /**
     * Reports the avatar write failure without printing the trace.
     */
    private void logUpdateEnqueueError(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage("UserManager：处理 changeAvatarDB updateUserAvatar时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 changeAvatarDB updateUserAvatar时操作 db 异常, error: " + errorStr);
    }


    /**
     * 修改用户扩展信息
     */
    public void changeUserExtValue(int uniqueId, MapValue value) {
        // Like local names, ext values go to userExDb only and are not pushed into the cache.
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) c -> updateExtValueInDb(uniqueId, value, c))
            .subscribe(UserManager::onUserExStored, this::logUpdateProcessError);
    }

    private void updateExtValueInDb(int uniqueId, MapValue value, Integer c) throws Exception {
        userExDb.updateUserExtValue(uniqueId, value);
    }
    /**
     * Reports the ext write failure.
     */
    private void logUpdateProcessError(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);

        SdkApi.getInstance().sendMessage("UserManager：处理 changeExtValueDB 时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 changeExtValueDB 时操作 db 异常, error: " + errorStr);
    }




    /*****************************************user的本地数据更改***********************************************************/




    /*****************************************dialog 相关的 user***********************************************************/




    /**
     * 将 dialog 相关的 user 清单存入缓存和数据库
     *
     * @param users dialog 相关的用户
     */
    public void enqueueSavedUpdates(List<User> users) {
        // The cache is filled at once on the calling thread; the userDb write follows on the DB
        // scheduler and its failure is only reported.
        cache.cacheUsers(users);
        Maybe.just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) c -> saveDialogRelatedUsersToDb(users, c))
            .subscribe(UserManager::onDialogUsersDone, this::onUpdateSubscribeError);
    }
    /**
     * These rows are what queryDialogUserExVMById and findUserEx read as their second source.
     */
    private void saveDialogRelatedUsersToDb(List users, Integer c) throws Exception {
        userDb.saveDialogRelatedUser(users);
    }
    /**
     * Reports a failed dialog-user save.
     */
    private void onUpdateSubscribeError(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage("UserManager：处理 saveDialogRelatedUser 时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 saveDialogRelatedUser 时操作 db 异常, error: " + errorStr);
    }

    /****************************************缓存订阅*****************************************************************/

    /**
     * 获取用户缓存的UserExVM变更
     *
     * @return 用户缓存
     */
    public Subject<WrapChangeDate<UserExVM>> getUserExVMUpdates() {
        // The cache's change stream; each emission wraps a changed UserExVM.
        return cache.getChanges();
    }


    /**
     * 获取用户缓存的UserExVM， key = 用户 id
     *
     * @return 用户缓存
     */
    public Subject<HashMap<Integer, UserExVM>> getUserExVMMap() {
        // Emits the cache's full uid-to-view-model map.
        return cache.getUserMapSubject();
    }


    public void removeCachedUserEx(int userId) {
        // Passes userId to setLoadVersion; whatever getLoadVersion then returns is the threshold
        // checkMemberCount compares the DB count against.
        cache.setLoadVersion(userId);
    }

    /*****************************************Updates 相关***********************************************************/

    /**
     * 更新推送
     *
     * @param cls：更新类
     * @return 是否可以处理对应{@code cls}的更新
     */
    @Override
    public boolean canHandleClass(Class cls) {
        // Matched by exact class, so subclasses of these updates are not accepted.
        return cls == UpdateUserExtChanged.class
            || cls == UpdateUserAvatarChanged.class
            || cls == UpdateUserLocalNameChanged.class
            || cls == UpdateUserEmailChanged.class
            || cls == UpdateUserPhoneChanged.class
            || cls == UpdateUserNickChanged.class;
    }

    /**
     * 处理服务端更新消息
     *
     * @param mtprotoUpdate：更新，具体的 pb 类型
     * @return 是否处理成功
     */
    @Override
    public boolean handleUpdate(MtprotoUpdate mtprotoUpdate) {
        // Dispatches on the update's header key and casts to the class paired with that key in
        // each case, so key and class must agree. Each handled update returns true.
        switch (mtprotoUpdate.getHeaderKey()) {
            case 209:
                applyNickChanged((UpdateUserNickChanged) mtprotoUpdate);
                return true;
            case 34070:
                applyPhoneChanged((UpdateUserPhoneChanged) mtprotoUpdate);
                return true;
            case 34080:
                applyEmailChanged((UpdateUserEmailChanged) mtprotoUpdate);
                return true;
            case 51:
                applyLocalNameChanged((UpdateUserLocalNameChanged) mtprotoUpdate);
                return true;
            case 16:
                applyAvatarChanged((UpdateUserAvatarChanged) mtprotoUpdate);
                return true;
            case 218:
                applyExtChanged((UpdateUserExtChanged) mtprotoUpdate);
                return true;
            default:
                // Keys not listed here are left for other handlers.
                return false;
        }
    }

    /**
     * 应用昵称变更
     */
    private void applyNickChanged(UpdateUserNickChanged message) {
        // The update's fields are read again on the following lines; the locals only feed the
        // title update.
        int uniqueId = message.getUid();
        String nickName = message.getNickname();
        // The cache is patched first so the user-map broadcast already holds the new nick.
        cache.updateNick(message.getUid(), message.getNickname());
        UpdateDispatcher.getInstance().sendInnerUpdate(new UserLoadOrChangedUpdate(cache.getUserMap()));
        //通知会话标题变更
        UpdateDispatcher.getInstance().sendInnerUpdate(new DialogTitleChangeUpdate(
            uniqueId, nickName, true
        ));
        // The DB write runs last and on its own scheduler, so broadcast listeners may see the new
        // nick before it is stored.
        changeUserNick(message.getUid(), message.getNickname());
    }
    /**
     * 应用电话号变更
     */
    private void applyPhoneChanged(UpdateUserPhoneChanged message) {
        // Cache and DB only; no inner update is broadcast for phone changes.
        cache.updatePhone(message.getUserid(), message.getNewPhone());
        changeUserPhone(message.getUserid(), message.getNewPhone());
    }
    /**
     * 应用Email变更
     */
    private void applyEmailChanged(UpdateUserEmailChanged message) {
        cache.updateEmail(message.getUserid(), message.getNewEmail());
        changeUserEmail(message.getUserid(), message.getNewEmail());
    }
    /**
     * 应用localName变更
     */
    private void applyLocalNameChanged(UpdateUserLocalNameChanged message) {
        // Goes straight to the DB; the cache is not updated.
        String localName = message.getLocalName();
        changeUserLocalName(message.getUid(), localName);
    }
    /**
     * 应用avatar变更
     */
    private void applyAvatarChanged(UpdateUserAvatarChanged message) {
        // The cache takes the API avatar while the dialog broadcast and DB get the converted model
        // Avatar.
        cache.updateAvatar(message.getUid(), message.getAvatar());
        // The fully qualified name is needed because the local variable named Avatar hides the
        // class name.
        Avatar Avatar = io.jalnetix.sdk.dao.dialog.model.Avatar.fromApi(message.getAvatar());
        int uid = message.getUid();
        UpdateDispatcher.getInstance().sendInnerUpdate(new DialogAvatarChangeUpdate(uid, Avatar));
        changeUserAvatar(uid, Avatar);
    }
    /**
     * 应用ext变更
     */
    private void applyExtChanged(UpdateUserExtChanged message) {
        // Converted from the API form, then written to userExDb only.
        MapValue value = MapValue.fromApi(message.getExt());
        changeUserExtValue(message.getUid(), value);
    }
    /*****************************************Updates 相关***********************************************************/



    /**
     * 服务端获取
     *
     * @param userId : id
     * @return UserEx
     */
    private Maybe<UserEx> loadUserExFromServer(int userId) {
        // Id 0 short-circuits to the sentinel with no RPC and no retry count.
        if (userId == 0) {
            return Maybe.just(UserEx.NULL);
        }

        // Checked before recordRetry, so with counts 0,1,2,3,4 a uid gets five server attempts and
        // the sixth call returns the sentinel until the debounced cleanup removes its entry.
        if (isRetryExhausted(userId)) {
            return Maybe.just(UserEx.NULL);
        }
        // Counted on every attempt, successful or not.
        recordRetry(userId);

        // Tries loadMember first; a sentinel result falls back to a private-peer search. The user
        // then gets the cached department, goes into the cache with a UserChangeUpdate, is added
        // to userExDb on the DB scheduler, and is emitted on the processor scheduler. Errors are
        // logged and still passed on.
        return rpcApi
            .loadMember(userId)
            .observeOn(getScheduler())
            .filter(UserManager::isValidUserEx)
            .switchIfEmpty(Maybe.defer(() -> loadPeerUser(userId)))
            .map(userEx -> applyDepartmentAndCache(userId, userEx))
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess(this::addUserToDb)
            .observeOn(getScheduler())
            .doOnError(UserManager::logLoadSavedUpdatesError);
    }
    /**
     * Filters out the sentinel loadMember returns, so the peer fallback runs.
     */
    private static boolean isValidUserEx(UserEx userEx) throws Exception {
        return userEx != UserEx.NULL;
    }

    /**
     * Looks the id up as a PRIVATE peer when the member lookup finds nothing.
     */
    private io.reactivex.MaybeSource<UserEx> loadPeerUser(int userId) throws Exception {
        return rpcApi
            .searchUserByPeer(new Peer(PeerType.PRIVATE, userId))
            .map(apiUser -> toUserEx(apiUser));
    }

    private static UserEx toUserEx(ApiUser apiUser) throws Exception {
        // Wraps the API user with six empty string fields, since the peer search gives only the
        // base user.
        return new UserEx(User.fromApi(apiUser), "", "", "", "", "", "");
    }

    /**
     * A non-empty department already in the cache overrides the fetched one, so a department set
     * locally through changeUserDept survives a refetch.
     */
    private UserEx applyDepartmentAndCache(int userId, UserEx userEx) throws Exception {
        Logger2.info("userManager", "userEx : " + userEx.toString());
        String department = cache.getDepartment(userId);
        // Null or empty cached departments leave the fetched value as it is.
        if (department != null && department.length() > 0) {
            userEx.setDepartment(department);
        }
        UserExVM userExVM = UserExVM.Companion.buildUserExVM(userEx);
        cache.updateUser(userExVM);
        // Broadcast before the DB write, so listeners can see the user before it is stored.
        UpdateDispatcher.getInstance().sendInnerUpdate(new UserChangeUpdate(userExVM));
        return userEx;
    }

    /**
     * After each single-user insert the counts are rechecked, which can trigger a full reload or
     * resync.
     */
    private void addUserToDb(UserEx userEx) throws Exception {
        userExDb.addUser(userEx);
        // Runs on the DB scheduler; refreshMemberCount hops back to the processor scheduler
        // itself.
        refreshMemberCount();
    }

    /**
     * Logs only the message; callers decide whether the error also ends their chain.
     */
    private static void logLoadSavedUpdatesError(Throwable throwable) throws Exception {
        Logger2.error("UserManager", "load comm member error " +
            throwable.getMessage());
    }

    /**
     * 刷新并检测通讯录用户数量
     */
    private void refreshMemberCount() {
        // The cache size is captured now, on the calling thread, and compared later with the DB
        // count read on the DB scheduler.
        final int orgMemberCount = cache.getUserMap().size();
        Maybe
            .just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .map(this::loadSavedUpdates)
            .observeOn(getScheduler())
            .doOnSuccess((Consumer<Integer>) dbMemberCount -> checkMemberCount(orgMemberCount, dbMemberCount))
            .subscribe();
    }

    /**
     * Ignores the dummy value and returns userExDb's row count.
     */
    private Integer loadSavedUpdates(Integer ignored) throws Exception {
        return userExDb.getDatasCount();
    }

    /**
     * Three cases, with load version 50: DB 48 starts an RPC resync; DB 52 with cache 50 reloads
     * the cache from DB; DB 50 with cache 50 does nothing.
     */
    private void checkMemberCount(int orgMemberCount, Integer dbMemberCount) throws Exception {
        Logger2.info(
            "UserManager",
            String.format(
                Locale.CHINESE,
                "缓存中通讯录成员数量为：%d，数据库数量为：%d。orgMemberCount为：%d",
                orgMemberCount,
                dbMemberCount,
                cache.getLoadVersion()));
        // The DB holds at least as many rows as the load version, so the server need not be asked.
        if (dbMemberCount >= cache.getLoadVersion()) {//数据库数量不少于组织成员数量
            // The DB has rows the cache lacks; the cache list is replaced with the DB rows.
            if (dbMemberCount > orgMemberCount) {//数据库数据比缓存多，用数据库数据刷新缓存
                Logger2.info("UserManager", "缓存与数据库数据不一致，刷新缓存。");
                Maybe
                    .just(2)
                    .observeOn(SchedulerProvider.getDbScheduler2())
                    .map(this::clearErrorDB)
                    .observeOn(getScheduler())
                    .doOnSuccess(this::cacheBuiltUserExs)
                    .subscribe();
            }

            // Returns whether or not the cache was reloaded, so a resync only happens when the DB
            // falls short.
            return;
        }

        // A resync is already marked as running.
        if (syncingMemberCount) {
            return;
        }
        // Set before the disposable check; clearSyncFlag resets it when the RPC chain ends.
        syncingMemberCount = true;
        // A still-active earlier subscription also blocks a new sync.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            return;
        }
        Logger2.info("UserManager", "缓存与communityMemberCount数据不一致，Rpc RequestGetOrgMembers 同步成员数据。");
        // The cache is refreshed with sorted view models as soon as the server answers, then the
        // raw list is saved and the preference set on the DB scheduler; doFinally clears the flag
        // whether it succeeds or fails.
        syncDisposable =
            rpcApi
                .loadOrgMembers(null)
                .doOnSuccess(this::cacheRpcUserExs)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(this::saveUserExs)
                .observeOn(getScheduler())
                .doFinally(this::clearSyncFlag)
                .subscribe(UserManager::onListDone, UserManager::logLoadSavedUpdatesError);
    }

    /**
     * Despite its name, only reads all userExDb rows for the cache reload.
     */
    private List clearErrorDB(Integer c) throws Exception {
        return userExDb.getUserExs();
    }

    /**
     * Replaces the cache list without the pinyin sort.
     */
    private void cacheBuiltUserExs(List userExs) throws Exception {
        List userExVMS = UserExVM.Companion.buildUserExVMList(userExs);
        cache.refreshUsers(userExVMS);
    }

    /**
     * Runs on the RPC emission thread, since it comes before observeOn.
     */
    private void cacheRpcUserExs(List userExs) throws Exception {
        List userExVMS = UserExVM.Companion.buildUserExVMList(userExs);
        UserCache.sortByPinYin(userExVMS);
        cache.refreshUsers(userExVMS);
    }

    /**
     * Saves a copy of the list, and the preference is set only after the save returns.
     */
    private List saveUserExs(List users) throws Exception {
        userExDb.saveUserExs(new ArrayList<>(users));
        //记录用户已从服务端加载过
        SharedPrefsHelper.putPref("user_loaded_from_server", true);
        return users;
    }

    /**
     * Lets the next count check start another resync.
     */
    private void clearSyncFlag() throws Exception {
        syncingMemberCount = false;
    }

    /*********************************通讯录成员新增、或者离开组织，缓存更新并回调****************************************************/
    public void refreshUserEx(int userUniqueId) {
        // Refetches one user into cache and DB; the retry limit still applies, and the result and
        // errors are ignored.
        loadUserExFromServer(userUniqueId).subscribe(userEx -> { }, throwable -> { });
    }

    /**
     * 通讯录成员离开组织，缓存更新并回调
     *
     * @param userId 用户 id
     */
    public void onMemberOutOrg(int userId) {
        // The UserChangeUpdate is sent even when the user was not cached, and then it carries the
        // sentinel.
        UserExVM userExVM = cache.getUser(userId);
        if (userExVM != UserExVM.Companion.getNULL()) {
            cache.removeUser(userId);
        }
        // Sent after the cache removal, so listeners reading the cache no longer find the user.
        UpdateDispatcher.getInstance().sendInnerUpdate(new UserChangeUpdate(userExVM));
        Maybe
            .just(1)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) c -> removeUserExFromDb(userId, c))
            .subscribe(UserManager::noop, this::logDeleteLocalDataError);
    }

    /**
     * Moves the row rather than dropping it: it is deleted from userExDb and inserted into userDb,
     * so dialog lookups can still resolve the user. A missing row ends the step with no change.
     */
    private void removeUserExFromDb(int userId, Integer c) throws Exception {
        UserEx userEx = userExDb.getUserExById(userId);
        if(userEx == UserEx.NULL) {
            return;
        }
        // The row was read before this delete, so it can still be inserted below.
        userExDb.deleteUserEx(userId);
        // 加入userDb
        userDb.insertUser(userEx);
    }


    /**
     * Reports a failed move of a departed member.
     */
    private void logDeleteLocalDataError(Throwable throwable) throws Exception {
        String appRecycled = "检查应用是否被回收状态 = " + isAppRecycled() + "  \n";
        String errorStr = appRecycled + Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage("UserManager：处理 onMemberOutOrg 时操作 db 异常, error: " + errorStr);
        Logger2.error("UserManager", "处理 onMemberOutOrg 时操作 db 异常, error: " + errorStr);
    }
    /*********************************通讯录成员新增、或者离开组织，缓存更新并回调****************************************************/



    /**
     * 记录该 uid 位置的 user 验证次数
     *
     * @param uid 用户 id
     */
    public void recordRetry(int uid) {
        // Lazily created, since the first use may come through either this method or
        // isRetryExhausted.
        if (retryCounts == null) {
            retryCounts = new HashMap<>();
        }

        // The first record stores 0 and each later one adds 1, so four attempts leave 3 and a
        // fifth leaves 4.
        Integer count = retryCounts.get(uid);
        if (count == null) {
            count = 0;
        } else {
            count++;
        }
        retryCounts.put(uid, count);
    }

    /**
     * 此 uid 位置 user 验证是否已用完
     *
     * @param uid 用户 id
     * @return 是否已用完
     */
    public boolean isRetryExhausted(int uid) {
        if (retryCounts == null) {
            retryCounts = new HashMap<>();
        }

        Integer count = retryCounts.get(uid);
        // Only counts above 3 are exhausted; a uid with no entry is never exhausted.
        boolean retryExhausted = count != null && count > 3;
        // 验证次数用完后，延迟清理计数
        if (retryExhausted) {
            // Each exhausted hit pushes the debounced cleanup back another 120 seconds.
            refreshSubject.onNext(uid);
        }
        return retryExhausted;
    }


    /**
     * retryCounts is non-null here, because refreshSubject only gets uids from isRetryExhausted,
     * which creates the map first, and reset only clears it.
     */
    private void removeExhaustedRetries() {
        // Removes through the iterator, as the map cannot be changed by other means during
        // iteration.
        Iterator<Map.Entry<Integer, Integer>> iterator = retryCounts.entrySet().iterator();
        while (iterator.hasNext()) {
            Integer count = iterator.next().getValue();
            if (count != null && count > 3) {
                iterator.remove();
            }
        }
    }


    /**
     * 根据 peer 获取用户信息
     */
    public Maybe<ApiUser> getPeerUser(Peer peer) {
        return rpcApi.searchUserByPeer(peer);
    }

    /**
     * 根据 peer 查询
     */
    public Maybe<Long> getPeerUserId(Peer peer) {
        return rpcApi.searchAccessHashByPeer(peer);
    }

    public Maybe<Avatar> loadFileAvatar(String uri) {
        // A fresh random id keys this upload so its results can be told apart in
        // observeUploadResult.
        long rid = RandomUtils.nextRandomLong();
        // Starts the upload before subscribing to its results.
        FileTransferManager.getInstance().retryUpload(0, rid, uri);

        // Keeps only result types 2, 3 and 4; types 3 and 4 end the Maybe with an error. Of the
        // remaining results, the first one with a location is sent to loadAvatar to set the avatar
        // on the server.
        return
            FileTransferManager
                .getInstance()
                .observeUploadResult(0, rid, uri)
                .filter(UserManager::isTransferActive)
                .doOnNext(UserManager::failOnTransferError)
                .filter(UserManager::dispatchUpdate)
                .firstElement()
                .flatMap(this::loadAvatarFromTask);
    }

    /**
     * Other result types are ignored and the wait goes on.
     */
    private static boolean isTransferActive(TaskResult taskResult) throws Exception {
        return
            taskResult.getResultType() == 2
                || taskResult.getResultType() == 4
                || taskResult.getResultType() == 3;
    }

    /**
     * Throwing here turns the stream into an error, which the Maybe passes to its subscriber.
     */
    private static void failOnTransferError(TaskResult taskResult) throws Exception {
        if (taskResult.getResultType() == 4
        || taskResult.getResultType() == 3) {
            throw new Exception("file stopped or error");
        }
    }
    /**
     * Only type 2 results reach here, and they are cast to UploadResult; one without a location is
     * skipped.
     */
    private static boolean dispatchUpdate(TaskResult taskResult) throws Exception {
        UploadResult uploadResult = (UploadResult) taskResult;
        return uploadResult.getLocation() != null;
    }
    /**
     * Uses the uploaded location as the new avatar source.
     */
    private io.reactivex.MaybeSource loadAvatarFromTask(TaskResult taskResult) throws Exception {
        UploadResult uploadResult = (UploadResult) taskResult;
        return loadAvatar(uploadResult.getLocation());
    }
    /**
     * True when any of cache, userDb or rpcApi is null; the DB error reports include this result.
     */
    private boolean isAppRecycled() {
        return ObjectChecks.INSTANCE.hasNull(cache, userDb, rpcApi);
    }

    /**
     * Empty success callback for onMemberOutOrg; the work happens in doOnSuccess.
     */
    private static void noop(Integer c) throws Exception {

    }

    /**
     * Returns the server load flag and ignores the list, so DB rows are used only after a server
     * load.
     */
    private static boolean resolveCacheFlag(boolean userLoadFromServer, List hasList) throws Exception {
        return userLoadFromServer;
    }

    /**
     * Empty success callbacks for the fire-and-forget chains; each chain does its work in
     * doOnSuccess or map, so the emitted value needs no handling.
     */
    private static void onDialogUsersDone(Integer c) throws Exception {

    }
    private static void onUserExStored(Integer c) throws Exception {

    }
    private static void onAvatarStored(Integer c) throws Exception {

    }
    private static void onEmailStored(Integer c) throws Exception {}
    private static void onNickStored(Integer c) throws Exception {}
    private static void onPhoneStored(Integer c) throws Exception {}
    private static void onSyncDone(Integer c) throws Exception {}
    private static void onDeleteDone(Integer c) throws Exception {}
    private static void onListDone(List c) throws Exception {}
    private static void onLoadDone(Integer c) throws Exception {}
}
