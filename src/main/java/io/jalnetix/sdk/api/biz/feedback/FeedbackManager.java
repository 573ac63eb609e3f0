/*
 * Coordinates customer-feedback data for the SDK: app lists and feedback records are read from the
 * local database first and fetched from the server through FeedbackApi only when the database
 * query returns nothing, with each fetched result written back. Server pushes arrive through
 * handleUpdate, which uses the header key to pick a handler. Most handlers look up the feedback
 * (in-memory cache, then database, then server), change its state, and store it in the cache. The
 * current user's own feedback is then written as JSON to shared preferences, and other feedback
 * goes to the database. Results reach other modules through inner updates from UpdateDispatcher
 * and through several PublishSubjects, which deliver only events emitted after a subscriber
 * attaches.
 */
package io.jalnetix.sdk.api.biz.feedback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.GroupOutPeer;
import io.jalnetix.sdk.api.data.UserOutPeer;
import io.jalnetix.sdk.api.data.feedback.Customer;
import io.jalnetix.sdk.api.data.update.AppFeedBackUpdate;
import io.jalnetix.sdk.api.data.update.FeedbackDialogPeerGetUpdate;
import io.jalnetix.sdk.api.data.update.FeedbackFinishedUpdate;
import io.jalnetix.sdk.api.data.update.HasUserFeedBackUpdate;
import io.jalnetix.sdk.api.data.update.NewAppFeedbackUpdate;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.Order;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.db.FeedbackDBManager;
import io.jalnetix.sdk.dao.feedback.model.AppForService;
import io.jalnetix.sdk.dao.feedback.model.AppState;
import io.jalnetix.sdk.dao.feedback.model.CustomerAntBot;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;
import io.jalnetix.sdk.data.ApiAppForService;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.updates.UpdateAppOfTeamChanged;
import io.jalnetix.sdk.data.updates.UpdateFeedbackFinished;
import io.jalnetix.sdk.data.updates.UpdateFeedbackIntercepted;
import io.jalnetix.sdk.data.updates.UpdateFeedbackNeedHelp;
import io.jalnetix.sdk.data.updates.UpdateFeedbackStarted;
import io.jalnetix.sdk.data.updates.UpdateFeedbackSuspend;
import io.jalnetix.sdk.data.updates.UpdateNewFeedBack;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 客服业务 Manager
 */
public class FeedbackManager extends UpdateProcessor implements UpdateHandler {

    /**
     * Prefix for log lines and for the error reports sent through SdkApi.sendMessage.
     */
    private static final String TAG = FeedbackManager.class.getSimpleName();

    /**
     * Every network call goes through this object, which also stores customer bots locally via
     * handleBot.
     */
    private FeedbackApi remoteService;
    /**
     * In-memory store, checked before the database. It is refreshed after every state change, and
     * its subject feeds getFeedbackUpdates.
     */
    private FeedBackCache cache;
    /**
     * Database access for app-for-service and feedback tables; every use in this class is moved
     * onto the DB scheduler first.
     */
    private FeedbackDBManager dbManager;

    /**
     * Marked volatile so the double-checked lock in getInstance never exposes a partly built
     * instance to another thread.
     */
    private volatile static FeedbackManager instance;

    // 获取实例
    public static FeedbackManager getInstance() {
        // The first check avoids locking once the instance exists, and the second check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers itself as its own update handler and builds its collaborators. The subjects are
     * created before cache.onStart, so nothing emitted during start-up meets a null subject.
     */
    public FeedbackManager() {
        setHandler(this);
        remoteService = new FeedbackApi(SdkApi.getInstance().getSdkCore());
        cache = new FeedBackCache();
        dbManager = FeedbackDBManager.Companion.getInstance();
        feedBackNumSubject = io.reactivex.subjects.PublishSubject.create();
        hasUserUpdateSubject = io.reactivex.subjects.PublishSubject.create();
        joinedUserIdSubject = io.reactivex.subjects.PublishSubject.create();//我的反馈，接入顾问的id广播
        // Paired with cache.onStop in reset.
        cache.onStart();
    }

    /**
     * Runs the database query on the DB scheduler, then filters on the default scheduler. A null
     * or empty list leads to a deferred server call with the given state and limit, so the network
     * is used only when the database has nothing. The limit is applied only to the server call.
     */
    public Maybe<List<AppForService>> loadAppForServices(AppState state, int limit) {
        // first await DB
        final Maybe<List<AppForService>> dbObs = Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(r -> {
                    return dbManager.queryAppForServiceList(state);
                });

        // A remote result is saved before it is emitted, so the next call is served from the
        // database; in that case it arrives on the DB scheduler thread rather than the default
        // one.
        return dbObs.observeOn(SchedulerProvider.getDefaultScheduler()).filter(data -> data != null && data.size() > 0)
                .switchIfEmpty(Maybe.defer(() -> {
                    // then await HTTP
                    return remoteService.listApps(state, limit)
                            .observeOn(SchedulerProvider.getDbScheduler2())
                            .doOnSuccess(data -> {
                                // persist data
                                dbManager.saveAppForService(data);
                            });
                }));
    }

    public Maybe<List<AppForService>> getAllAppForServices() {
        return remoteService.listAllApps();
    }

    /**
     * Tries up to three sources. First it reads the team's apps from the database. If that list is
     * empty, it loads the full app list, which also fills the database, and queries by team again.
     * If the result is still empty, it asks the server for the team's apps and inserts or updates
     * them.
     */
    public Maybe<List<AppForService>> loadAppForServicesByTeam(String teamId, int limit) {
        // first await DB
        final Maybe<List<AppForService>> dbObs = Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(r -> {
                    return dbManager.queryAppForServiceListByTeamId(teamId);
                });

        // get latest data
        return dbObs.observeOn(SchedulerProvider.getDefaultScheduler()).filter(data -> !UserPeerUtils.isListEmpty(data))
                .switchIfEmpty(Maybe.defer(() -> {
                    // The state is null and the limit is 0, so the team-specific limit is not used
                    // here. The emitted list is discarded by the map below, which re-reads the
                    // database by team id.
                    return (io.reactivex.MaybeSource<List<AppForService>>) loadAppForServices(null, 0);
                }).observeOn(SchedulerProvider.getDbScheduler2())
                        .map(appForServices -> {
                            return dbManager.queryAppForServiceListByTeamId(teamId);
                        }))
                .filter(data -> data.size() > 0)
                .switchIfEmpty(remoteService.listAppsInTeam(limit)
                        .observeOn(SchedulerProvider.getDbScheduler2())
                        .doOnSuccess(data -> {
                            dbManager.insertOrUpdateApp(data);
                        }));
    }

    /**
     * Same as loadAppForServicesByTeam.
     */
    public Maybe<List<AppForService>> getAppsForService(String teamId, int limit) {
        return loadAppForServicesByTeam(teamId, limit);
    }

    /**
     * Same as loadFeedbacksByTeam.
     */
    public Maybe<List<FeedBack>> getFeedbacksByState(int teamId, long hash, FeedBackState state) {
        return loadFeedbacksByTeam(teamId, hash, state);
    }

    public Maybe<Boolean> updateGroupFeedbackMembers(GroupOutPeer groupPeer, List<String> adminUids, List<String> memberUids) {
        return remoteService.editAppInTeam(groupPeer, adminUids, memberUids);
    }

    /**
     * The database query uses only the group id, type, start date, limit and order. searchStr,
     * customerId, projectId and processorId reach only the server call, so a non-empty database
     * page is returned without those filters applied.
     */
    public Maybe<List<FeedBack>> loadFeedbackList(GroupOutPeer groupPeer, String searchStr, long startDate, int limit,
                                              FeedBackState type, Integer customerId, Integer projectId,
                                              String processorId, Order order) {
        // first await DB
        final Maybe<List<FeedBack>> dbObs = Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(r -> {
                    return dbManager.queryFeedbackList(groupPeer.getGroupId(), type, startDate, limit, order, false);
                });

        return dbObs.observeOn(SchedulerProvider.getDefaultScheduler()).filter(data -> data != null && data.size() > 0)
                .switchIfEmpty(Maybe.defer(() -> {
                    // then await HTTP
                    return remoteService.listFeedback(groupPeer, searchStr, startDate, limit, type,
                            customerId, projectId, processorId, order)
                            .observeOn(SchedulerProvider.getDbScheduler2())
                            .doOnSuccess(data -> {
                                // persist data
                                dbManager.saveFeedback(data);
                            });
                }));
    }

    public Maybe<List<FeedBack>> loadFeedbacksByTeam(int teamId, long hash, FeedBackState state) {
        // first await DB
        final Maybe<List<FeedBack>> dbObs = Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(r -> {
                    return dbManager.queryFeedbackListByTeamIdAndState(teamId, state);
                });

        return dbObs.observeOn(SchedulerProvider.getDefaultScheduler())
                .filter(data -> data != null && data.size() > 0)
                .switchIfEmpty(Maybe.defer(() -> {
                    // The fallback fetches a fixed page of 20 records starting from the current
                    // time, with no search, customer, project, processor or order filters. That
                    // page is saved before it is emitted.
                    return remoteService.listFeedback(new GroupOutPeer(teamId, hash), null,
                            System.currentTimeMillis(), 20, state, null, null, null, null)
                            .observeOn(SchedulerProvider.getDbScheduler2())
                            .doOnSuccess(data -> {
                                // persist data
                                dbManager.saveFeedback(data);
                            });
                }));
    }

    /**
     * Unlike the other loaders, this one has no switch back to the default scheduler after the
     * query, so the filter and a database hit are delivered on the DB scheduler thread. The server
     * call passes the stored auth flag in the position where loadFeedbackList passes projectId.
     */
    public Maybe<List<FeedBack>> loadMyAccessedFeedbacks(GroupOutPeer groupPeer, String searchStr, long startDate, int limit,
                                                     FeedBackState type, String processorId, Order order) {

        // first await DB
        final Maybe<List<FeedBack>> dbObs = Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(r -> {
                    return dbManager.getMyAccessedFeedBackList(groupPeer.getGroupId(), type, startDate, limit, order);
                });

        return dbObs.filter(data -> data != null && data.size() > 0)
                .switchIfEmpty(Maybe.defer(() -> {
                    // then await HTTP
                    return remoteService.listFeedback(groupPeer, searchStr, startDate, limit, type,
                            null, AuthBizApi.getInstance().getStoredFlag(), processorId, order)
                            .observeOn(SchedulerProvider.getDbScheduler2())
                            .doOnSuccess(data -> {
                                // persist data
                                dbManager.saveFeedback(data);
                            });
                }));
    }


    /**
     * Delegates to FeedbackApi.processFeedback with the id and hash.
     */
    public Maybe<Boolean> updateFeedbackRecord(String feedbackId, long hash) {
        return remoteService.processFeedback(feedbackId, hash);
    }

    /**
     * 加载反馈记录：依次从缓存、本地数据库、远端加载
     *
     * @param feedBackId FeedBackId
     * @return FeedBack
     */
    public Maybe<FeedBack> loadFeedback(String feedBackId) {
        // The cache is read inside map, so the lookup happens at subscription time. FeedBack.NULL
        // counts as a miss and moves the lookup to the database.
        return Maybe.just(1).map(r -> {
            return cache.getFeedBack(feedBackId);
        }).filter(t -> t != FeedBack.NULL).switchIfEmpty(Maybe.defer(() -> {
            return fetchFeedbackFromServer(feedBackId);
        })).switchIfEmpty(Maybe.defer(() -> {
            // Reached only when neither the cache nor the database has the record. The server
            // result is written to the database on the DB scheduler, then delivery returns to the
            // default scheduler.
            return remoteService.getFeedbackById(feedBackId);
        }).observeOn(SchedulerProvider.getDbScheduler2()).doOnSuccess(data -> {
            dbManager.updateFeedback(data);
        }).observeOn(SchedulerProvider.getDefaultScheduler())).doOnSuccess(data -> {
            cache.updateFeedBack(data);
        });
    }

    /**
     * Reads the local database despite the method's name, and turns the FeedBack.NULL sentinel
     * into an empty Maybe so that loadFeedback can fall through to the server.
     */
    private Maybe<FeedBack> fetchFeedbackFromServer(String feedBackId) {
        return Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .map(r -> {
                    return dbManager.queryFeedback(feedBackId);
                }).observeOn(SchedulerProvider.getDefaultScheduler()).filter(data -> data != FeedBack.NULL);
    }

    /**
     * 加载顾问信息
     */
    public Maybe<Customer> getCustomer(int uid) {
        // Each of the public methods from here down to setFeedbackPending passes its arguments to
        // a single FeedbackApi call and returns that call's Maybe unchanged.
        return remoteService.getCustomer(uid);
    }

    /**
     * 加载顾问 ANTBot 信息
     */
    public Maybe<CustomerAntBot> getCustomerAntBot(String botId) {
        return remoteService.joinFeedback(botId);
    }

    public Maybe<UserOutPeer> getCustomerUserPeer(String botId) {
        return remoteService.restartCustomerService(botId);
    }

    /**
     * 根据 botId 判断顾问是否存在
     */
    public Maybe<Boolean> checkCustomerExists(String botId) {
        return remoteService.finishFeedback(botId);
    }

    /**
     * 校验 key 和 botId 是否绑定核实
     */
    public Maybe<Boolean> checkCustomerBinding(String key, String botId) {
        return remoteService.needHelp(key, botId);
    }

    /**
     * 根据 key 获取顾问 ANTBot
     */
    public Maybe<CustomerAntBot> getCustomerAntBotByKey(String key, String userFlag) {
        return remoteService.interceptFeedback(key, userFlag);
    }

    /**
     * 获取客服对话
     */
    public Maybe<CustomerAntBot> loadCustomerServiceDialog(String deviceId) {
        // Each successful response does three things before the bot is emitted: it sends a
        // FeedbackDialogPeerGetUpdate carrying the service bot user, converts that user into a
        // CustomerAntBot, and stores the bot through remoteService.handleBot.
        return remoteService.getCustomerServiceDialog(deviceId)
                .map(response -> {
                    ApiUser apiUser = response.getServiceBot();
                    Logger2.debug(TAG + " apiUser:", apiUser.toString());
                    Logger2.info("onlineFeedback", "getCusstomerServiceDialog " + apiUser.getId());
                    UpdateDispatcher.getInstance().sendInnerUpdate(new FeedbackDialogPeerGetUpdate(apiUser));
                    // 缓存 bot
                    CustomerAntBot bot = CustomerAntBot.buildCustomerByApiUser(apiUser);
                    remoteService.handleBot(bot);
                    return bot;
                });
    }

    /**
     * 根据 feedId 加载反馈记录：优先加载本地缓存数据
     *
     * @param feedBackId FeedBackId
     * @return FeedBack
     */
    public Maybe<FeedBack> getFeedbackById(String feedBackId) {
        // The cache is checked when this method is called, not when it is subscribed to. A hit
        // returns at once without touching the database.
        FeedBack cacheFeedBack = cache.getFeedBack(feedBackId);
        if (cacheFeedBack != FeedBack.NULL) {
            return Maybe.just(cache.getFeedBack(feedBackId));
        }
        // 加载本地数据库
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2()).map(r -> {
                    return dbManager.queryFeedback(feedBackId);
                });
    }

    /**
     * 根据 ANTBotId 获取当前反馈
     */
    public Maybe<List<FeedBack>> loadFeedbackListForPeer(GroupOutPeer groupPeer, String botId, long start) {
        // Fixed page of 20 records in descending order, filtered only by the bot id passed as
        // processorId. It always goes to the server and is not saved.
        return remoteService.listFeedback(groupPeer, null, start, 20, null, null, null, botId, Order.DESC);
    }

    /**
     * 标记该反馈记录为 Finished 状态
     */
    public Maybe<Boolean> setFeedbackDone(String feedBackId) {
        return remoteService.subscribeFeedbackMessage(feedBackId);
    }

    /**
     * 标记该反馈记录为 Pending 状态
     */
    public Maybe<Boolean> setFeedbackPending(String feedBackId) {
        return remoteService.unsubscribeFeedbackMessage(feedBackId);
    }


    /**
     * 保存新的反馈 peer id，之前的 id 记为 old id（没有旧值时使用新 id）
     */
    public void updateFeedbackPeerId(int appFeedBackPeerId) {

        // Keeps the previous peer id as the old one. Example: a stored id of 12 and a new id of 15
        // store old=12 and current=15. With nothing stored (INVALID_ID), a new id of 15 stores
        // old=15 and current=15, so the old id is never left invalid after this call.
        int oldAppFeedBackPeerId = getFeedbackPeerId();
        Logger2.info("onlineFeedback", "updateAppFeedBackPeerId getAppFeedBackPeerId: " + oldAppFeedBackPeerId);
        if (oldAppFeedBackPeerId == SharedPrefsHelper.INVALID_ID) {
            oldAppFeedBackPeerId = appFeedBackPeerId;
        }

        Logger2.info("onlineFeedback", "updateAppFeedBackPeerId oldId: " + oldAppFeedBackPeerId + " appFeedBackPeerId: " + appFeedBackPeerId);
        SharedPrefsHelper.putPref("ant_me_old_feedBack_id", oldAppFeedBackPeerId);
        SharedPrefsHelper.putPref("ant_me_feedBack_peer_id", appFeedBackPeerId);

    }


    /**
     * Each of these three getters returns INVALID_ID when its key is absent.
     */
    public int getFeedbackPeerId() {
        return SharedPrefsHelper.getPref("ant_me_feedBack_peer_id", SharedPrefsHelper.INVALID_ID);
    }

    public int getOldFeedbackId() {
        return SharedPrefsHelper.getPref("ant_me_old_feedBack_id", SharedPrefsHelper.INVALID_ID);
    }

    /**
     * Read from preferences under its own key; this class never writes that key.
     */
    public int getFeedbackNum() {
        return SharedPrefsHelper.getPref("ant_me_feedBack_num", SharedPrefsHelper.INVALID_ID);
    }


    @Override
    public void reset() {
        // Stops the cache started in the constructor after the parent reset has run.
        super.reset();
        cache.onStop();
    }


    @Override
    public void deleteLocalData() {
        // The cleanup runs asynchronously on the DB scheduler, so this method returns before the
        // data is gone. A failure is logged and reported through SdkApi rather than thrown to the
        // caller.
        super.deleteLocalData();

        Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(this::loadSavedUpdates)
                .subscribe(FeedbackManager::clearErrorDB, FeedbackManager::onUpdateSubscribeError);
    }

    /**
     * Clears the own-feedback JSON and the two peer-id preferences first, then deletes the
     * app-for-service rows and the feedback rows. An exception from any step fails the Maybe and
     * goes to onUpdateSubscribeError.
     */
    private void loadSavedUpdates(Integer r) throws Exception {
        // 1. 删除本地缓存
        clearFeedbackPrefs();

        // 2. 删除数据库中的相关数据
        dbManager.deleteAppForServices();
        dbManager.deleteFeedbacks();
    }

    private static void clearErrorDB(Integer r) throws Exception {
        // do nothing
    }

    /**
     * Error branch of deleteLocalData: sends the stack trace as a message and also logs it.
     */
    private static void onUpdateSubscribeError(Throwable throwable) throws Exception {
        String error = Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage(TAG + "：执行 deleteLocalData 时异常, error: " + error);
        Logger2.error(TAG, "执行 deleteLocalData 时异常, error: " + error);
    }

    /**
     * 处理更新处理
     */
    @Override
    public boolean canHandleClass(Class clazz) {
        // Matches exact classes with ==, so a subclass of a listed update type is not accepted.
        boolean canHandle = clazz == AppFeedBackUpdate.class ||
                clazz == HasUserFeedBackUpdate.class ||
                clazz == UpdateNewFeedBack.class ||
                clazz == UpdateFeedbackStarted.class ||
                clazz == UpdateFeedbackIntercepted.class ||
                clazz == UpdateFeedbackNeedHelp.class ||
                clazz == UpdateFeedbackSuspend.class ||
                clazz == UpdateFeedbackFinished.class ||
                clazz == UpdateAppOfTeamChanged.class;
        return canHandle;
    }

    @Override
    public boolean handleUpdate(MtprotoUpdate update) {
        // Each recognised header key casts the update to its matching class and runs the handler,
        // which starts asynchronous work and returns at once; the method then returns true.
        switch (update.getHeaderKey()) {
            // 有人向你反馈
            case -65540:
                handleHasUserFeedBack((HasUserFeedBackUpdate) update);
                return true;
            case -65537:
                handleAppFeedBack((AppFeedBackUpdate) update);
                return true;
            // 新反馈
            case 35070:
                handleNewFeedBack((UpdateNewFeedBack) update);
                return true;
            // 反馈开始
            case 35080:
                handleFeedbackStarted((UpdateFeedbackStarted) update);
                return true;
            // 反馈被拦截
            case 35130:
                handleIntercepted((UpdateFeedbackIntercepted) update);
                return true;
            // 反馈需要帮助
            case 35100:
                handleNeedHelp((UpdateFeedbackNeedHelp) update);
                return true;
            // 反馈挂起
            case 35230:
                handleFeedbackSuspend((UpdateFeedbackSuspend) update);
                return true;
            // 反馈结束
            case 35110:
                handleFeedbackFinished((UpdateFeedbackFinished) update);
                return true;
            // 服务团队的产品数量变化
            case 35170:
                handleAppOfTeamChanged((UpdateAppOfTeamChanged) update);
                return true;
        }
        // Any other header key is left unhandled.
        return false;
    }

    /**
     * Converts both change lists into one list for a single database update. Example: two added
     * apps and one removed app give a list of three, with the added ones tagged with the team id.
     */
    private void handleAppOfTeamChanged(UpdateAppOfTeamChanged update) {
        int groupId = update.getTeamId(); // group 值代表了哪个团队。
        List<AppForService> modifiedAppForService = new ArrayList<>();

        List<ApiAppForService> added = update.getAddedApp();
        if (added.size() != 0) {
            Logger2.info(TAG, "客服团队支持的产品数量变化，新增数量：" + added.size());
            for (ApiAppForService apiAppForService : added) {
                Logger2.debug(TAG, "新增：" + apiAppForService.getAppName());
                AppForService appForService = AppForService.fromApi(apiAppForService);
                appForService.setGroupId(groupId);
                modifiedAppForService.add(appForService);
            }
        }
        List<ApiAppForService> deleted = update.getDeletedApp();
        if (deleted.size() != 0) {
            Logger2.info(TAG, "客服团队支持的产品数量变化，移除数量：" + deleted.size());
            for (ApiAppForService diss : deleted) {
                Logger2.debug(TAG, "移除：" + diss.getAppName());
                AppForService appForService = AppForService.fromApi(diss);
                // A removed app is stored with group id 0, which detaches it from this team while
                // keeping it in the same update batch as the additions.
                appForService.setGroupId(0);
                modifiedAppForService.add(appForService);
            }
        }

        // The database write runs on the DB scheduler; a failure is reported with the whole update
        // serialized by Gson.
        Maybe.just(modifiedAppForService).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(list -> {
                    saveAppOfTeamState(list);
                }).subscribe(appForServices -> {
            enqueueSavedUpdates(appForServices);
        }, throwable -> {
            logAppOfTeamChangedError(update, throwable);
        });

    }

    private void saveAppOfTeamState(List<AppForService> list) throws Exception {
        dbManager.updateAppOfTeamState(list);
    }

    /**
     * Success callback for handleAppOfTeamChanged; it does nothing.
     */
    private static void enqueueSavedUpdates(List<AppForService> r) throws Exception {
        // do nothing
    }


    /**
     * Reports the failed update as JSON together with the stack trace, both through SdkApi and
     * through the error log.
     */
    private static void logAppOfTeamChangedError(UpdateAppOfTeamChanged update, Throwable throwable) throws Exception {
        String error = Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateAppOfTeamChanged 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + error);
        Logger2.error(TAG, "处理 UpdateAppOfTeamChanged 时操作 db 异常，update: " + new Gson().toJson(update) + ", error: " + error);
        throwable.printStackTrace();
    }


    /**
     * Looks the feedback up (cache, then database, then server), marks it FINISHED with the update
     * time, stores it, and finally sends a FeedbackFinishedUpdate. Because these steps run in
     * sequence, the inner update is sent only after storage succeeds. If any step fails, it is
     * reported and no update is sent.
     */
    private void handleFeedbackFinished(UpdateFeedbackFinished update) {
        String feedbackId = update.getFeedbackId();
        // getFeedbackById may emit FeedBack.NULL, so the filter turns that into empty and the
        // deferred server fetch runs only in that case.
        getFeedbackById(feedbackId)
                .filter(r -> r != FeedBack.NULL)
                .switchIfEmpty(Maybe.defer(() -> {
                    return remoteService.getFeedbackById(feedbackId);
                }))
                .doOnSuccess(r -> {
                    r.setState(FeedBackState.FINISHED);
                    r.setFinishTime(update.getTime());
                    cache.updateFeedBack(r);
                })
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(r -> {
                    // 是自己的反馈，缓存到自己，不是的话，存入本地数据库
                    if (isOwnFeedback(r)) {
                        // Own feedback is stored as one JSON preference value, replacing whatever
                        // own feedback was saved before. Every other record goes to the database.
                        cacheFeedbackJson(r);
                    } else {
                        dbManager.updateFeedback(r);
                    }
                })
                .observeOn(getScheduler())
                .doOnSuccess(r -> {
                    // Delivery switches to the UpdateProcessor scheduler before this step. The
                    // peer in the inner update is the private chat with the feedback's bot user.
                    ApiPeer feedbackPeer = new ApiPeer(ApiPeerType.PRIVATE, r.getBotUserId());
                    FeedbackFinishedUpdate f = new FeedbackFinishedUpdate(r, feedbackPeer, update.getTime());
                    Logger2.info(TAG, "发送 FeedbackFinishedUpdate 内部推送，其他模块处理：" + f.toString());
                    UpdateDispatcher.getInstance().sendInnerUpdate(f);
                })
                .subscribe(r -> {
                    // do nothing
                }, throwable -> {
                    // 处理异常，打印错误日志
                    String error = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateFeedbackFinished 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                    Logger2.error(TAG, "处理 UpdateFeedbackFinished 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                    throwable.printStackTrace();
                });
    }


    /**
     * Same lookup and storage path as the finished handler, but it only sets SUSPEND and sends no
     * inner update.
     */
    private void handleFeedbackSuspend(UpdateFeedbackSuspend update) {
        String feedbackId = update.getFeedbackId();
        getFeedbackById(feedbackId).filter(r -> r != FeedBack.NULL)
                .switchIfEmpty(Maybe.defer(() -> {
                    return remoteService.getFeedbackById(feedbackId);
                })).doOnSuccess(r -> {
            // The cache is updated on the upstream thread before storage moves to the DB
            // scheduler, so cache listeners see the change before it is persisted.
            r.setState(FeedBackState.SUSPEND);
            cache.updateFeedBack(r);
        }).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(r -> {
                    // 是自己的反馈，缓存到自己，不是的话，存入本地数据库
                    if (isOwnFeedback(r)) {
                        cacheFeedbackJson(r);
                    } else {
                        dbManager.updateFeedback(r);
                    }
                }).subscribe(r -> {
            // do nothing
        }, throwable -> {
            // 处理异常，打印错误日志
            String error = Logger2.getStackTraceText(throwable);
            SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateFeedbackSuspend 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
            Logger2.error(TAG, "处理 UpdateFeedbackSuspend 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
            throwable.printStackTrace();
        });
    }

    /**
     * Marks the record NEED_HELP and copies in the issue detail and time. Unlike the finished and
     * suspend handlers, the error branch here does not print the stack trace.
     */
    private void handleNeedHelp(UpdateFeedbackNeedHelp update) {
        String feedbackId = update.getFeedbackId();
        getFeedbackById(feedbackId)
                .filter(r -> r != FeedBack.NULL).switchIfEmpty(Maybe.defer(() -> {
            return remoteService.getFeedbackById(feedbackId);
        })).doOnSuccess(r -> {
            r.setState(FeedBackState.NEED_HELP);
            r.setText(update.getIssueDetail());
            r.setNeedHelpTime(update.getTime());
            cache.updateFeedBack(r);
        }).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(r -> {
                    // 是自己的反馈，缓存到自己，不是的话，存入本地数据库
                    if (isOwnFeedback(r)) {
                        cacheFeedbackJson(r);
                    } else {
                        dbManager.updateFeedback(r);
                    }
                })
                .subscribe(r -> {
                    // do nothing
                }, throwable -> {
                    // 处理异常，打印错误日志
                    String error = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateFeedbackNeedHelp 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                    Logger2.error(TAG, "处理 UpdateFeedbackNeedHelp 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                });

    }

    /**
     * An interception sets the state back to STARTED and records the interceptor as the last
     * service representative.
     */
    private void handleIntercepted(UpdateFeedbackIntercepted update) {
        String feedbackId = update.getFeedbackId();
        getFeedbackById(feedbackId)
                .filter(r -> r != FeedBack.NULL)
                .switchIfEmpty(Maybe.defer(() -> {
                    return remoteService.getFeedbackById(feedbackId);
                })).doOnSuccess(r -> {
            r.setState(FeedBackState.STARTED);
            int interceptorId = update.getInterceptor().getId();
            r.setLastServiceRep(interceptorId);
            List<Integer> passOnIds = r.getPassOnIds();
            if (passOnIds == null) {
                passOnIds = new ArrayList<>();
                r.setPassOnIds(passOnIds);
            }
            // The interceptor is appended even when it is already the last entry. Example: [5, 7]
            // intercepted by 7 becomes [5, 7, 7].
            passOnIds.add(interceptorId);
            cache.updateFeedBack(r);
        })
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(r -> {
                    // 是自己的反馈，缓存到自己，不是的话，存入本地数据库
                    if (isOwnFeedback(r)) {
                        cacheFeedbackJson(r);
                    } else {
                        dbManager.updateFeedback(r);
                    }
                })
                .subscribe(r -> {
                    // do nothing
                }, throwable -> {
                    // 处理异常，打印错误日志
                    String error = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateFeedbackIntercepted 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                    Logger2.error(TAG, "处理 UpdateFeedbackIntercepted 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                });
    }

    /**
     * The joined user id is emitted to subscribers before the feedback is looked up, so they
     * receive it even if the lookup or storage later fails. The record is then set to STARTED with
     * the start time and the joined user as last representative.
     */
    private void handleFeedbackStarted(UpdateFeedbackStarted update) {
        // 广播接入人的 id
        joinedUserIdSubject.onNext(update.getJoinedUserid());
        String feedbackId = update.getFeedbackid();
        getFeedbackById(feedbackId)
                .filter(r -> r != FeedBack.NULL)
                .switchIfEmpty(Maybe.defer(() -> {
                    return remoteService.getFeedbackById(feedbackId);
                })).doOnSuccess(r -> {
            r.setState(FeedBackState.STARTED);
            r.setCreatedTime(update.getStartedTime());
            r.setLastServiceRep(update.getJoinedUserid());
            List<Integer> passOnIds = r.getPassOnIds();
            if (passOnIds == null) {
                passOnIds = new ArrayList<>();
                r.setPassOnIds(passOnIds);
            }
            // Appends the joined user only if that user is not already the last entry. Example:
            // [5, 7] with joined user 7 stays the same, while joined user 5 gives [5, 7, 5].
            if (passOnIds.size() == 0 || passOnIds.get(passOnIds.size() - 1) != update.getJoinedUserid()) {
                passOnIds.add(update.getJoinedUserid());
            }
            cache.updateFeedBack(r);
        }).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(r -> {
                    // 是自己的反馈，缓存到自己，不是的话，存入本地数据库
                    if (isOwnFeedback(r)) {
                        cacheFeedbackJson(r);
                    } else {
                        dbManager.updateFeedback(r);
                    }
                }).observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess(r -> {
                    // Runs on the default scheduler after storage, and only when the update
                    // includes a bot user.
                    if (update.getBotuser()!= null ){
                        ApiUser apiUser =  update.getBotuser();
                        // A bot that already has a non-zero access hash is stored as it is.
                        // Otherwise the full user is fetched first; that fetch has its own
                        // subscription, so its failure is only logged and does not fail this
                        // chain.
                        if (apiUser.getAccessHash() != 0){
                            CustomerAntBot antBot = CustomerAntBot.buildCustomerByApiUser(apiUser);
                            remoteService.handleBot(antBot); // 本地缓存 ANTBot 数据
                        }else {
                            //没有 accessHash 的话，去服务器搜索保存
                            Logger2.info(TAG, "反馈开始中含有机器人，搜索机器人，保存机器人。"+apiUser.toString());
                            UserManager.getInstance().getPeerUser(new Peer(PeerType.PRIVATE, apiUser.getId()))
                                    .doOnSuccess(user -> {
                                        CustomerAntBot antBot = CustomerAntBot.buildCustomerByApiUser(user);
                                        remoteService.handleBot(antBot); // 本地缓存 ANTBot 数据
                                    }).subscribe(r2 -> {
                                // do nothing
                            }, throwable -> {
                                Logger2.error(TAG,"searchApiUserByPeer 时异常，error: "+throwable.getMessage());
                            });
                        }
                    }
                })
                .subscribe(r -> {
                    // do nothing
                }, throwable -> {
                    // 处理异常，打印错误日志
                    String error = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateFeedbackStarted 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                    Logger2.error(TAG, "处理 UpdateFeedbackStarted 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                });
    }

    /**
     * A null conversion stops here before anything is cached or sent.
     */
    private void handleNewFeedBack(UpdateNewFeedBack update) {
        FeedBack feedBack = FeedBack.fromApi(update.getFeedback());
        if (feedBack == null) {
            Logger2.error(TAG, "processUpdateNewFeedBack 中 feedBack == null， return");
            return;
        }

        // 缓存
        cache.updateFeedBack(feedBack);

        // 1. 存入数据库
        Maybe.just(feedBack).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(fb -> {
                    // 是自己的反馈，缓存到自己，不是的话，存入本地数据库
                    if (isOwnFeedback(fb)) {
                        cacheFeedbackJson(fb);
                    } else {
                        // The storage step runs asynchronously, while the ownership check and the
                        // inner update below run immediately. The inner update can therefore go
                        // out before the write has finished.
                        dbManager.updateFeedback(fb);
                    }
                })
                .subscribe(e -> {
                    // do nothing
                }, throwable -> {
                    // 处理异常，打印错误日志
                    String error = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateNewFeedBack 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                    Logger2.error(TAG, "处理 UpdateNewFeedBack 时异常，update: " + new Gson().toJson(update) + ", error: " + error);
                });

        // 2. 不是我创建的反馈，直接返回
        if (feedBack.getCustomerId() != AuthBizApi.getInstance().getStoredFlag()) {
            return;
        }

        //3. 是我创建的反馈, 发送内部推送
        int appPeerId = update.getPeer().getId();
        // Sent only when the feedback's customer id equals the stored auth flag, and it carries
        // the peer id of the incoming update.
        UpdateDispatcher.getInstance().sendInnerUpdate(new NewAppFeedbackUpdate(feedBack, appPeerId));
    }

    /**
     * Resolves the sender's bot to find the feedback id, then, in this order, writes that id into
     * the update, records it per peer, and emits the update. Subscribers therefore always see the
     * id filled in. If the bot lookup fails, nothing is recorded or emitted.
     */
    private void handleHasUserFeedBack(HasUserFeedBackUpdate update) {
        CustomerBotManager.getInstance().loadCustomerAntBot(update.getMessage().getSenderUid())
                .subscribe(antBot -> {
                    update.setFeedBackId(antBot.getFeedBackId());
                    recordHasUserFeedBack(update);
                    hasUserUpdateSubject.onNext(update);
                }, throwable -> {
                    Logger2.error(TAG, "处理 HasUserFeedBackUpdate 时异常，error: " + Logger2.getStackTraceText(throwable));
                });
    }

    /**
     * Forwards the count from the push to getFeedBackNumObservable subscribers; it is not stored.
     */
    private void handleAppFeedBack(AppFeedBackUpdate update) {
        this.feedBackNumSubject.onNext(update.getFeedBackNum());
    }

    /**
     * A record counts as the user's own only when both its customer id matches the stored auth
     * flag and its app id equals the SDK primary text.
     */
    private boolean isOwnFeedback(FeedBack feedBack) {
        return feedBack.getCustomerId() == AuthBizApi.getInstance().getStoredFlag()
                && feedBack.getAppId().equals(SdkSettings.getInstance().getPrimaryText());
    }

    //只缓存自己的FeedBack
    private void cacheFeedbackJson(FeedBack feedBack) {
        // Only one own-feedback record is kept; each call replaces the previous JSON.
        SharedPrefsHelper.setMyFeedBack(new Gson().toJson(feedBack));
    }

    /**
     * Removes the own-feedback JSON and both peer-id keys. The per-peer lists of feedback ids that
     * users started are not removed.
     */
    private void clearFeedbackPrefs() {
        SharedPrefsHelper.clearMyFeedBack();
        SharedPrefsHelper.removePref("ant_me_feedBack_peer_id");
        SharedPrefsHelper.removePref("ant_me_old_feedBack_id");
    }

    /**
     * A missing or empty preference gives a new empty list. Otherwise the stored JSON is parsed
     * into a LinkedList; the TypeToken is needed because Gson cannot recover the String element
     * type from a plain List class. Either way the caller gets a fresh mutable list.
     */
    public List<String> getHasUserFeedbackIds(int peerId) {
        String idsStr = (String) SharedPrefsHelper.getPref("has_user_my_feedBack_" + peerId);
        List<String> ids;
        if (idsStr == null || idsStr.isEmpty()) {
            ids = new ArrayList<>();
        } else {
            Type itemsIdsType = new TypeToken<LinkedList<String>>() {
            }.getType();
            ids = new Gson().fromJson(idsStr, itemsIdsType);
        }
        return ids;
    }

    /**
     * Read, remove, write back. An id that is not in the list leaves the stored content unchanged,
     * although it is still written again.
     */
    public void removeHasUserFeedback(int peerId, String feedBackId) {
        List<String> ids = getHasUserFeedbackIds(peerId);
        ids.remove(feedBackId);
        saveHasUserFeedbackIds(peerId, ids);
    }

    //有用户向你发起了新的反馈
    private io.reactivex.subjects.PublishSubject<HasUserFeedBackUpdate> hasUserUpdateSubject;
    //本次更新包含了新的其他团队成员接入广播
    private io.reactivex.subjects.PublishSubject<Integer> joinedUserIdSubject;

    /**
     * Returns the subject itself, typed as Observable, so callers can subscribe but cannot emit
     * into it.
     */
    public Observable<Integer> getJoinedUserIdObservable() {
        return joinedUserIdSubject;
    }

    /**
     * The database write is asynchronous, and the cache update after it happens immediately. Cache
     * listeners may therefore see the record before it is persisted, and a failed write is only
     * reported; the cache is not rolled back.
     */
    public void saveFeedback(FeedBack feedBack) {
        Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(r -> {
                    dbManager.updateFeedback(feedBack);
                })
                .subscribe(FeedbackManager::noop, throwable -> {
                    // 处理异常，打印错误日志
                    String error = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：保存 FeedBack 到 DB 时异常, error: " + error);
                    Logger2.error(TAG, "保存 FeedBack 到 DB 时异常, error: " + error);
                });
        //然后同步缓存
        cache.updateFeedBack(feedBack);
    }

    /**
     * Success callback for saveFeedback; it does nothing.
     */
    private static void noop(Integer r) throws Exception {
        // do nothing
    }


    //记录用户发起反馈的 FeedBackId
    private void recordHasUserFeedBack(HasUserFeedBackUpdate update) {
        // Keeps each feedback id at most once per peer. An empty-string id or one already in the
        // list returns without writing, so repeated pushes for the same feedback do not grow the
        // list.
        int peerId = update.getPeer().getPeerId();
        String feedBackId = update.getFeedBackId();

        List<String> ids = getHasUserFeedbackIds(peerId);
        if ((feedBackId != null && feedBackId.isEmpty())
                || ids.contains(feedBackId)) {
            return;
        }
        ids.add(update.getFeedBackId());
        saveHasUserFeedbackIds(peerId, ids);

    }

    /**
     * Stores the list as JSON under a key that includes the peer id, so each peer has its own
     * list.
     */
    private void saveHasUserFeedbackIds(int peerId, List<String> ids) {
        SharedPrefsHelper.putPref("has_user_my_feedBack_" + peerId, new Gson().toJson(ids));
    }

    /**
     * Exposes the cache's subject, which emits whenever the cache stores a feedback.
     */
    public io.reactivex.subjects.PublishSubject<FeedBack> getFeedbackUpdates() {
        return cache.getFeedBackSubject();
    }


    //监听应用层通知
    //当前用户对当前app的FeedBackNum更新广播
    private io.reactivex.subjects.PublishSubject<Integer> feedBackNumSubject;

    /**
     * Returned as the concrete PublishSubject, so callers can also emit values into it.
     */
    public io.reactivex.subjects.PublishSubject<Integer> getFeedBackNumObservable() {
        return feedBackNumSubject;
    }

    /**
     * Emits HasUserFeedBackUpdate objects only after their feedback id has been set and recorded.
     */
    public io.reactivex.subjects.PublishSubject<HasUserFeedBackUpdate> getHasUserUpdates() {
        return hasUserUpdateSubject;
    }
}
