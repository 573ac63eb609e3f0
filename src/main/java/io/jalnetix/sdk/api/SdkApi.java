/*
 * Central entry point of the SDK. It holds the CoreClient, exposes the core's streams, saves keys
 * and seq/state to the auth database, registers the update processors and drives start, reset and
 * restart. initCommonSdk must run first: it sets the context, initializes the DAO layer, builds
 * the core from stored keys and seq/state, and registers processors. Only then does it start the
 * state machine, with diff sync started first unless login-free. The init, network, message and
 * recycle subjects are created once in the constructor and kept for the singleton's lifetime. If
 * the core is missing, getSdkCore signals recycling and falls back to CoreClient.shared.
 */
package io.jalnetix.sdk.api;

import android.content.Context;

import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.ballot.BallotService;
import io.jalnetix.sdk.api.biz.announcement.AnnouncementManager;
import io.jalnetix.sdk.api.biz.attendance.AttendanceBiz;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.feedback.CustomerBotManager;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.api.biz.file.upload.FileTransferManager;
import io.jalnetix.sdk.api.biz.log.BufferedFileLogger;
import io.jalnetix.sdk.api.biz.message.AtMeMessageService;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.RedEnvelopesPlugs;
import io.jalnetix.sdk.api.biz.tags.MessageTagManager;
import io.jalnetix.sdk.api.biz.ticket.UserTicketApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.net.NetBroadcastReceiver;
import io.jalnetix.sdk.api.common.net.NetState;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.state.StateMachine;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.CoreSdk;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.LogPrinter;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.data.DiffUpdate;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.jalnetix.sdk.core.mtproto.data.SessionStatus;
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState;
import io.jalnetix.sdk.core.mtproto.entity.Offline;
import io.jalnetix.sdk.core.mtproto.security.AuthAndTrustedKey;
import io.jalnetix.sdk.core.mtproto.security.AuthKey;
import io.jalnetix.sdk.core.mtproto.security.TrustedKey;
import io.jalnetix.sdk.dao.DaoContext;
import io.jalnetix.sdk.dao.auth.db.AuthDBManager;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public final class SdkApi {

    private final String TAG = getClass().getCanonicalName();
    /**
     * Set only inside initAuthConnection and only while it is null, so a later initCommonSdk
     * reuses the same core.
     */
    private CoreClient sdkCore;
    private static volatile SdkApi instance;
    private Disposable sessionStatusSubscription;
    private Disposable netStatusSubscription;
    private Disposable authKeySubscription;
    private Disposable trustedKeySubscription;
    private Disposable seqStateSubscription;
    /**
     * BehaviorSubject so a new subscriber immediately gets the last reported network state.
     */
    private io.reactivex.subjects.BehaviorSubject<NetState> netStatusSubject;
    /**
     * Emits true at the end of initCommonSdk and false at the start of resetSDK.
     */
    private io.reactivex.subjects.BehaviorSubject<Boolean> initSubject;
    private io.reactivex.subjects.PublishSubject<String> messageSubject;
    private NetBroadcastReceiver netReceiver;
    private io.reactivex.subjects.PublishSubject<Boolean> recycleSubject;

    /**
     * Double-checked locking on the volatile field builds one shared instance.
     */
    public static SdkApi getInstance() {
        if (instance == null) {
            synchronized (SdkApi.class) {
                if (instance == null) {
                    instance = new SdkApi();
                }
            }
        }
        return instance;
    }

    public SdkApi() {
        if (netStatusSubject == null) {
            netStatusSubject = io.reactivex.subjects.BehaviorSubject.create();
        }
        if (initSubject == null) {
            initSubject = io.reactivex.subjects.BehaviorSubject.create();
        }
        if (messageSubject == null) {
            messageSubject = io.reactivex.subjects.PublishSubject.create();
        }
        if (recycleSubject == null) {
            recycleSubject = io.reactivex.subjects.PublishSubject.create();
        }
    }

    public io.reactivex.subjects.BehaviorSubject<Boolean> getInitStream() {
        return initSubject;
    }

    public io.reactivex.subjects.BehaviorSubject<NetState> getNetStatusStream() {
        return netStatusSubject;
    }

    public io.reactivex.subjects.PublishSubject<String> getMessageStream() {
        return messageSubject;
    }

    /**
     * Goes through getRecycleStream, which recreates the subject if it is null, so this call
     * always has a subject to emit on.
     */
    public void notifyAppRecycled() {
        Logger2.info(TAG, "发送 AppIsRecycled = true 的通知。");
        getRecycleStream().onNext(true);
    }

    /**
     * Reads the field once into a local so the null check and the return use the same value. On
     * null it emits a recycle signal on every call before returning CoreClient.shared.
     */
    public CoreClient getSdkCore() {
        CoreClient core = sdkCore;
        if (core == null) {
            Logger2.info(TAG, "getSdkCore时，sdkCore == null。");
            notifyAppRecycled();
            core = CoreClient.shared;
        }
        return core;
    }

    public io.reactivex.subjects.PublishSubject<Boolean> getRecycleStream() {
        if (recycleSubject == null) {
            recycleSubject = io.reactivex.subjects.PublishSubject.create();
        }
        return recycleSubject;
    }

    public void sendMessage(String action) {
        getMessageStream().onNext(action);
    }

    /**
     * SDK 的初始化
     *
     * @param mContext context
     */
    public void initCommonSdk(Context mContext) {
        // Order matters: the context is set before initAuthConnection reads it for init2, the DAO
        // layer is ready before AuthDBManager is queried, and processors are registered before
        // startDiffSync initializes them and DiffSyncManager counts them.
        Logger2.info(TAG, "initCommonSdk");

        //设置 Context
        UpdateDispatcher.getInstance().setContext(mContext);
        //DAO 数据层的初始化
        DaoContext.Companion.getInstance().init(mContext);

        //链接初始化
        initAuthConnection();
        //模块初始化
        initModules();

        Logger2.info(TAG, "initCommonSdk getPersistenceSeq() = " + getPersistenceSeq2());

        // On the login-free path diff sync is not started here; only the state machine starts,
        // with true.
        boolean isLoginFree = AuthBizApi.getInstance().isLoginFree(true);
        if (isLoginFree) {
            StateMachine.getInstance().start(true);
        } else {
            startDiffSync();
            StateMachine.getInstance().start(false);
        }
        // The receiver is created and registered once; repeated initCommonSdk calls keep the first
        // receiver and its listener.
        if (netReceiver == null) {
            netReceiver = new NetBroadcastReceiver();
            netReceiver.register(mContext);
            netReceiver.setListener(netStatus -> pushNetStatus(netStatus));
        }

        //最后通知 sdk 初始化成功
        initSubject.onNext(true);
        // The success signal is sent last, so subscribers to the init stream see true only after
        // connection, modules and sync are set up.
        Logger2.info(TAG, "发送SDK 初始化成功的通知。");
    }

    private void pushNetStatus(NetState netStatus) {
        netStatusSubject.onNext(netStatus);
    }


    /**
     * SDK 的重置，不删数据
     *
     */
    public void resetSDK() {
        // Keeps local data. Disposing the session subscription lets startSyncState2 subscribe
        // again later. The key and seq/state saving subscriptions are left running, and the
        // connection is closed only when a core exists.
        Logger2.info(TAG, "开始重置SDKApi resetSDK");
        if (initSubject != null) {
            initSubject.onNext(false);
        }

        UpdateProcessorManager.getInstance().resetAll();
        DiffSyncManager.getInstance().release();
        UpdateManager.getInstance().release();

        StateMachine.getInstance().reset(false);

        if (sessionStatusSubscription != null && !sessionStatusSubscription.isDisposed()) {
            sessionStatusSubscription.dispose();
        }

        if (sdkCore != null) {
            CoreSdk.getInstance().closeConnection2();
        }

        Logger2.info(TAG, "重置SDKApi resetSDK 完成。");
    }

    /**
     * 初始化连接，并订阅 core 层的消息、key 与 seq&state 通知<br>
     */
    private void initAuthConnection() {
        //init sdk
        if (sdkCore == null) {
            Logger2.info(TAG, "初始化认证相关，创建连接");
            //1. 首先从数据库取出authkey，trustedkey，seq&sate
            AuthDBManager manager = AuthDBManager.Companion.getInstance();
            // Stored auth key, trusted key and seq/state seed the new core, so a restart resumes
            // from the last saved sequence.
            AuthKey authKey = manager.queryAuthKey();
            TrustedKey trustedKey = manager.queryTrustedKey();
            AuthAndTrustedKey authAndTrustedKey = new AuthAndTrustedKey(authKey, trustedKey);

            SeqAndState seqAndState = manager.querySeqAndState();

            CoreSdk sdk = CoreSdk.getInstance();
            sdkCore = sdk.init2(UpdateDispatcher.getInstance().getContext(), authAndTrustedKey, seqAndState, 1200);
        }

        if (netStatusSubscription != null && !netStatusSubscription.isDisposed()) {
            netStatusSubscription.dispose();
        }
        // The offset-seq subscription is always replaced, forwarding each string from the core
        // into the message stream.
        netStatusSubscription = sdkCore.getOffsetSeqSubject2().subscribe(this::onMessage);


        // Each saving subscription is created only when absent or disposed, so repeated calls
        // never register a second writer. Writes run on the DB scheduler rather than the emitting
        // thread.
        if (authKeySubscription == null || authKeySubscription.isDisposed()) {
            Scheduler dbScheduler = SchedulerProvider.getDbScheduler2();
            authKeySubscription = getAuthKeyStream()
                    .observeOn(dbScheduler)
                    .subscribe(authKey -> saveAuthKey(authKey));
        }

        if (trustedKeySubscription == null || trustedKeySubscription.isDisposed()) {
            Scheduler dbScheduler = SchedulerProvider.getDbScheduler2();
            trustedKeySubscription = getTrustedKeyStream()
                    .observeOn(dbScheduler)
                    .subscribe(trustedKey -> saveTrustedKey(trustedKey));
        }

        if (seqStateSubscription == null || seqStateSubscription.isDisposed()) {
            Scheduler dbScheduler = SchedulerProvider.getDbScheduler2();
            seqStateSubscription = getSeqAndStateStream()
                    .observeOn(dbScheduler)
                    .subscribe(seqState -> saveSeqAndState(seqState));
        }
    }

    private void onMessage(String message) throws Exception {
        getMessageStream().onNext(message);
    }

    private void saveAuthKey(AuthKey authKey) throws Exception {
        Logger2.info(TAG, "接收到 auth key 的通知，保存到本地，authId：" + authKey.getKeyId() + "，当前线程名字 = " + Thread.currentThread().getName());
        // Besides the database row, the key id is also kept in shared preferences.
        SharedPrefsHelper.setAuthId(authKey.getKeyId());
        AuthDBManager.Companion.getInstance().updateAuthKey(authKey);
    }

    private void saveTrustedKey(TrustedKey trustedKey) throws Exception {
        Logger2.info(TAG, "接收到 trusted key 的通知，保存到本地");
        AuthDBManager.Companion.getInstance().updateTrustedKey(trustedKey);
    }

    private void saveSeqAndState(SeqAndState seqAndState) throws Exception {
        Logger2.info(TAG,"接收到 seqAndState 的通知，保存到本地, seq = " + seqAndState.getSeq());
        AuthDBManager.Companion.getInstance().updateSeqAndState(seqAndState);
    }

    private void initModules() {
        Logger2.info(TAG, "模块初始化");
        // DiffSyncManager commits a seq only after receiving as many results as there are
        // processors here. Every processor added to this array must therefore report a result for
        // each diff it receives.
        UpdateProcessor[] processors = {AuthBizApi.getInstance(),
                DialogManager.getInstance(),
                CommunityManager2.getInstance(),
                MessageManager.getInstance(),
                UserManager.getInstance(),
                AttendanceBiz.getInstance(),
                ApproveApi.getInstance(),
                BallotService.getInstance(),
                AnnouncementManager.getInstance(),
                NoticeParameterManager.getInstance(),
                AtMeMessageService.getInstance(),
                FileDownloadManager.getInstance(),
                FileTransferManager.getInstance(),
                CustomerBotManager.getInstance(),
                FeedbackManager.getInstance(),
                MessageTagManager.getInstance(),
                UserTicketApi.getInstance(),
                RedEnvelopesPlugs.getInstance(),
        };
        UpdateProcessorManager.getInstance().setProcessors(processors);
    }


    /*********************************** sdk 初始化时模块启动 ************************************************************/
    public void startDiffSync() {
        //sdk 模块启动
        UpdateProcessorManager.getInstance().initializeAll();
        //1. 开始拉 Diff 处理数据，成功更新 seq
        DiffSyncManager.getInstance().init();
        //2. 开始拉 update subject 数据
        UpdateManager.getInstance().init();
    }

    /********************************** sdk 重置动作 ************************************************************/
    /**
     * 重置所有模块并断开连接
     *
     * @param deleteData 是否需要删除本地的数据
     */
    public void resetAndRestart(boolean deleteData) {
        // Local data is deleted before the processors are reset. Unlike resetSDK, this also clears
        // shared data and disconnects through CoreSdk.reset2 instead of closeConnection2.
        if (deleteData) {
            UpdateProcessorManager.getInstance().deleteLocalDataAll();
        }
        UpdateProcessorManager.getInstance().resetAll();
        DiffSyncManager.getInstance().release();
        UpdateManager.getInstance().release();
        StateMachine.getInstance().reset(true);
        if (sessionStatusSubscription != null && !sessionStatusSubscription.isDisposed()) {
            sessionStatusSubscription.dispose();
        }
        AuthBizApi.getInstance().clearShareData(deleteData);
        disconnect();
    }

    /********************************** SDKApiNew 开始同步 ************************************************************/
    /**
     * session 创建后开始同步状态
     */
    public void startSyncState2() {
        // Does nothing while a live subscription exists, so calling it repeatedly starts sync at
        // most once per subscription.
        if (sessionStatusSubscription == null || sessionStatusSubscription.isDisposed()) {
            Logger2.info(TAG, "SDKApiNew 调用 startSyncState();");
            // Only CREATED statuses pass the filter, and each one restarts state sync on the core.
            sessionStatusSubscription = getSdkCore().getSessionStatus2()
                    .filter(status -> isSessionCreated(status))
                    .subscribe(status -> onSessionCreated(status), e -> onSessionError(e));
        }
    }

    private static boolean isSessionCreated(SessionStatus status) throws Exception {
        return status == SessionStatus.CREATED;
    }

    private void onSessionCreated(SessionStatus status) throws Exception {
        getSdkCore().startSyncState3();
        Logger2.info(TAG, "开始 同步 startSyncState();");
    }

    private void onSessionError(Throwable e) throws Exception {
        Logger2.info(TAG, "订阅 core 层的 session status 报错，重新订阅。error：" + e.getMessage());
        // Clearing the field makes the guard in startSyncState2 pass, so the call below subscribes
        // again.
        sessionStatusSubscription = null;
        startSyncState2();
    }

    public io.reactivex.subjects.Subject<Integer> getSyncProgressStream() {
        return getSdkCore().getDiffLengthSubject2();
    }

    public void postSdkEvent(Context context, LogPrinter delegate) {
        // Replaces the global log printer with a buffered file logger that passes output on to the
        // given delegate.
        BufferedFileLogger logger = new BufferedFileLogger(context);
        logger.setDelegate(delegate);
        Logger2.getInstance().setPrinter(logger);
    }


    /************************  CoreSdk Interface *****************************************************************/

    protected Observable<UpdateAndSeqAndState> getUpdateStream() {
        // This and the wrappers below all go through getSdkCore, so each one emits a recycle
        // signal when the core is missing.
        return getSdkCore().getUpdates2();
    }

    protected Observable<DiffUpdate> getDiffStream() {
        return getSdkCore().getDiffUpdates2();
    }

    protected void updateSeqAndState2(SeqAndState seqAndState) {
        getSdkCore().setSeqAndState2(seqAndState);
    }

    public io.reactivex.subjects.Subject<SeqAndState> getSeqAndStateStream() {
        return getSdkCore().getSeqAndState2();
    }

    public int getPersistenceSeq2() {
        return getSdkCore().getPersistenceSeq3();
    }

    public io.reactivex.subjects.Subject<AuthKey> getAuthKeyStream() {
        return getSdkCore().getAuthKey2();
    }

    protected io.reactivex.subjects.Subject<TrustedKey> getTrustedKeyStream() {
        return getSdkCore().getTrustedKey2();
    }

    public void disconnect() {
        CoreSdk.getInstance().reset2();
    }

    public Observable<ConnectionState> getConnectionStatusStream() {
        return getSdkCore().getConnectionStatus2();
    }

    public io.reactivex.subjects.Subject<Boolean> getStateFlagStream() {
        return getSdkCore().getAuthIdInvalidSubject2();
    }

    public io.reactivex.subjects.Subject<Boolean> getSecondaryFlagStream() {
        return getSdkCore().getNeedReLoginSubject2();
    }


    public io.reactivex.subjects.Subject<Offline> getOfflineStream() {
        return getSdkCore().getOfflineSubject2();
    }
}
