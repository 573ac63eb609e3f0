/*
 * Drives the SDK session lifecycle as a singleton state machine. Connection changes, base-data
 * load completion from the database or server, sync progress and diff completion each become an
 * event on eventSubject. handleStateEvent applies an event only when currentState allows it,
 * publishes each new state on stateSubject and starts the next step, such as loading data,
 * starting state sync or subscribing the update processors. isFirstLogin picks the path: a first
 * login loads base data over RPC, while a later session loads it from the database and then
 * handles the server diff. start must run before events are handled.
 */
package io.jalnetix.sdk.api.state;

import io.jalnetix.sdk.api.DiffSyncManager;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateProcessorManager;
import io.jalnetix.sdk.api.biz.attendance.AttendanceBiz;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.RedEnvelopesPlugs;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.connect.event.AppDataLoadedEvent;
import io.jalnetix.sdk.api.connect.event.BaseEvent;
import io.jalnetix.sdk.api.connect.event.ConnectFailEvent;
import io.jalnetix.sdk.api.connect.event.ConnectSuccessEvent;
import io.jalnetix.sdk.api.connect.event.DiffUpdateDealedEvent;
import io.jalnetix.sdk.api.connect.event.GetDiffSuccessEvent;
import io.jalnetix.sdk.api.connect.event.LocalDataLoadedEvent;
import io.jalnetix.sdk.api.connect.event.LoginSuccessEvent;
import io.jalnetix.sdk.api.connect.event.ReloadDataSuccessEvent;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class StateMachine {
    private static final String logTag = StateMachine.class.getCanonicalName();
    private static volatile StateMachine instance = null;

    /**
     * Handles for the subscriptions made in subscribeListeners and subscribeSeqChanges. Each is
     * checked for null or disposed before resubscribing, so repeated start calls don't stack
     * duplicate listeners, and reset disposes all eight.
     */
    private Disposable stateEventDisposable;
    private Disposable connectDisposable;
    private Disposable dbLoadDisposable;
    private Disposable rpcLoadDisposable;
    private Disposable diffCompletedDisposable;
    private Disposable diffLengthDisposable;
    private Disposable stateDisposable;
    private Disposable seqDisposable;


    /**
     * Set once the first-login app data load completes. onSeqChanged then clears isFirstLogin as
     * soon as a persisted seq other than -1 arrives, which covers the case where the seq was still
     * -1 at that moment.
     */
    private volatile boolean needSetFirstLogin = false;

    /**
     * True once all four managers report their database load done. It lets login_success emit
     * LocalDataLoadedEvent at once when the database load finished before login, and it is cleared
     * whenever a new load starts.
     */
    private volatile boolean localDataLoaded;

    /**
     * Apart from its initial value, only handleStateEvent and reset assign this; each case of
     * handleStateEvent reads it to accept or ignore an event.
     */
    private volatile SessionState currentState = SessionState.NONE;

    /**
     * True selects the RPC path and false the database-then-diff path; it also decides whether an
     * all-loaded RPC signal means the initial app load or a forced reload.
     */
    private volatile boolean isFirstLogin = true;



    /**
     * Internal event bus: every emit method pushes here and onStateEvent consumes. As a
     * PublishSubject it drops events sent while nothing is subscribed, for example before start or
     * after reset.
     */
    private PublishSubject<BaseEvent> eventSubject = PublishSubject.create();
    /**
     * Public view of the state. A BehaviorSubject hands each new subscriber the latest state
     * first, and it outlives reset, so outside subscribers keep receiving states after a restart.
     */
    private BehaviorSubject<SessionState> stateSubject = BehaviorSubject.create();


    /**
     * Latest persisted seq; -1 means none is known yet, which defers clearing isFirstLogin.
     */
    private volatile int persistenceSeq ;


    /**
     * Private, so the only instance comes from getInstance.
     */
    private StateMachine() {

    }


    /**
     * Subscribes the event handler first and then each input stream. The order matters: an input
     * that emits during its own subscribe call already finds onStateEvent listening, whereas the
     * PublishSubject would drop it otherwise. Each guard skips a subscription that is still live.
     */
    private void subscribeListeners() {
        Logger2.info(logTag, "initJalnetixSateMachineListener。");

        if (stateEventDisposable == null || stateEventDisposable.isDisposed()) {
            stateEventDisposable = this.eventSubject.subscribe(this::onStateEvent);
        }

        if (connectDisposable == null || connectDisposable.isDisposed()) {
            connectDisposable = SdkApi.getInstance().getConnectionStatusStream()
                    .subscribe(this::onConnectionChanged);
        }


        if (diffCompletedDisposable == null || diffCompletedDisposable.isDisposed()) {
            Logger2.info(logTag, "初始化 diffProcessCompletedDisposable。");
            // The filter lets only true values of the syncing stream through, so only those become
            // DiffUpdateDealedEvent; false values are dropped.
            diffCompletedDisposable = DiffSyncManager.getInstance().getSyncingStream()
                    .filter(StateMachine::isTrue)
                    .subscribe(this::onDiffProcessCompleted);
        }


        if (dbLoadDisposable == null || dbLoadDisposable.isDisposed()) {
            Logger2.info(logTag, "初始化 baseBizDataLoadedFromDBDisposable。");
            dbLoadDisposable = subscribeDbBaseData();
        }


        if (rpcLoadDisposable == null || rpcLoadDisposable.isDisposed()) {
            Logger2.info(logTag, "初始化 baseBizDataLoadedFromRPCDisposable。");
            rpcLoadDisposable = subscribeRpcBaseData();
        }



        if (diffLengthDisposable == null || diffLengthDisposable.isDisposed()) {
            Logger2.info(logTag, "初始化 diffLengthDisposable。");
            diffLengthDisposable = SdkApi.getInstance().getSyncProgressStream()
                    .subscribe(this::onDiffLengthLoaded);
        }



        if (stateDisposable == null || stateDisposable.isDisposed())
            stateDisposable = this.stateSubject.subscribe(StateMachine::logStateChange);



        // Reads the persisted seq once. Only when it is -1 is the seq stream watched, so that
        // onSeqChanged can record a real value later.
        persistenceSeq = SdkApi.getInstance().getPersistenceSeq2();
        if (persistenceSeq == -1) {
            Logger2.info(logTag, "SdkAPINew.getInstance().getPersistenceSeq() =  -1 需要 addSeqChangeSubject 监听值变化。");
            subscribeSeqChanges();
        }

    }



    private void onStateEvent(BaseEvent stateEvent) throws Exception {
        Logger2.info(logTag, "当前状态 currentState = "+ currentState.name());
        this.handleStateEvent(stateEvent);
    }


    /**
     * Every state other than CONNECTED, not just a clean disconnect, is reported as
     * ConnectFailEvent.
     */
    private void onConnectionChanged(ConnectionState connectionState) throws Exception {
        if (connectionState == ConnectionState.CONNECTED) {
            emitConnectSuccess();
        } else {
            emitConnectFail();
        }
    }

    private static boolean isTrue(Boolean b) throws Exception {
        return b;
    }


    private void onDiffProcessCompleted(Boolean result) throws Exception {
        Logger2.info(logTag, "状态机接收到 diffProcessCompleted result = " + result);
        emitDiffCompleted();
    }


    /**
     * Each sync progress value becomes GetDiffSuccessEvent; handleStateEvent ignores it unless the
     * state is ONLINE or ONLINE_APP_DATA_LOADED.
     */
    private void onDiffLengthLoaded(Integer diffLength) throws Exception {
        Logger2.info(logTag, "diffLengthDisposable 长度获取成功,diffLength = " + diffLength);
        emitDiffLength(diffLength);
    }


    private static void logStateChange(SessionState sessionState) throws Exception {
        Logger2.info(logTag, "状态机 进入状态 = " + sessionState.name());
    }


    private void subscribeSeqChanges() {
        if (seqDisposable == null || seqDisposable.isDisposed()) {
            seqDisposable = SdkApi.getInstance().getSeqAndStateStream()
                    .subscribe(this::onSeqChanged, this::onSeqError);
        }
    }

    /**
     * A seq of -1 is ignored. Any other value is stored, and if the app-data load already finished
     * without a seq, isFirstLogin turns false here, so later RPC all-loaded signals count as
     * reloads.
     */
    private void onSeqChanged(SeqAndState seqAndState) throws Exception {
        int seq = seqAndState.getSeq();
        if (seq != -1) {
            persistenceSeq = seq;
            if (needSetFirstLogin) {
                Logger2.info(logTag, "isNeedSetFirstLogin2False =  true 需要 设置isFirstLogin = false。");
                isFirstLogin = false;
            }
        }
    }

    /**
     * After an error the subscription has ended and seqDisposable reports disposed, so
     * subscribeSeqChanges makes a fresh one instead of skipping.
     */
    private void onSeqError(Throwable throwable) throws Exception {
        Logger2.info(logTag, "seqChangeSubject 监听时出现错误，重新调用 addSeqChangeSubject监听 error = " + throwable.getMessage());
        subscribeSeqChanges();
    }


    /**
     * combineLatest waits until each of the four managers' RPC streams has emitted at least once,
     * then re-evaluates on every later emission from any of them.
     */
    private Disposable subscribeRpcBaseData() {
        return Observable.combineLatest(
                DialogManager.getInstance().getRpcLoadedStream(),
                MessageManager.getInstance().getRpcLoadedStream(),
                CommunityManager2.getInstance().getRpcLoadedStream(),
                UserManager.getInstance().getRpcLoadedStream(),
                StateMachine::isRpcDataLoaded)
                .subscribe(this::onRpcDataLoaded, this::onRpcDataError);
    }

    /**
     * True only when all four flags are true. Example: dialog true, message true, community false
     * and user true give false, so onRpcDataLoaded returns without emitting.
     */
    private static Boolean isRpcDataLoaded(Boolean isDialogLoaded, Boolean isMessageLoaded,
                                           Boolean isCommunityLoaded, Boolean isUserLoaded) throws Exception {
        Logger2.info(logTag, String.format("基础模块初始数据从服务端获取完成的监听，dialogLoaded = %s, messageLoaded = %s, communityLoaded = %s, userLoaded = %s "
                , isDialogLoaded, isMessageLoaded, isCommunityLoaded, isUserLoaded));
        return isDialogLoaded && isMessageLoaded && isCommunityLoaded && isUserLoaded;
    }


    /**
     * The same all-loaded signal means different things by mode. On first login it completes the
     * initial app load; afterwards it marks the forced reload after a long diff as done. Nothing
     * is emitted until the combined value is true.
     */
    private void onRpcDataLoaded(Boolean b) throws Exception {
        if (!b) {
            return;
        }
        if (!this.isFirstLogin) {
            Logger2.info(logTag, "基础模块初始数据从服务端获取完成,此时 isFirstLogin = false, 调用 reloadDataSuccess();");
            emitReloadDataSuccess();
        } else {
            Logger2.info(logTag, "基础模块初始数据从服务端获取完成,此时 isFirstLogin = true, 调用 appDataLoadSuccess();");
            emitAppDataLoaded();
        }
    }

    /**
     * An error ends the combined stream, so it is rebuilt and the new handle replaces the old one
     * in rpcLoadDisposable.
     */
    private void onRpcDataError(Throwable throwable) throws Exception {
        Logger2.info(logTag, "基础模块初始数据RPC获取出错 error = " + throwable.getMessage());
        rpcLoadDisposable = subscribeRpcBaseData();
    }


    /**
     * The same combination as subscribeRpcBaseData, built over the managers' database-load
     * streams.
     */
    private Disposable subscribeDbBaseData() {

        return Observable.combineLatest(
                DialogManager.getInstance().getDbLoadedStream(),
                MessageManager.getInstance().getDbLoadedStream(),
                CommunityManager2.getInstance().getDbLoadedStream(),
                UserManager.getInstance().getDbLoadedStream(),
                StateMachine::isDbDataLoaded)
                .subscribe(this::onDbDataLoaded, this::onDbDataError);
    }

    private static Boolean isDbDataLoaded(Boolean isDialogLoaded, Boolean isMessageLoaded,
                                          Boolean isCommunityLoaded, Boolean isUserLoaded) throws Exception {
        Logger2.info(logTag, String.format("基础模块初始数据从数据库获取完成的监听，dialogLoaded = %s, messageLoaded = %s, communityLoaded = %s, userLoaded = %s "
                , isDialogLoaded, isMessageLoaded, isCommunityLoaded, isUserLoaded));
        return isDialogLoaded && isMessageLoaded && isCommunityLoaded && isUserLoaded;
    }

    private void onDbDataLoaded(Boolean b) throws Exception {
        if (!b) {
            return;
        }
        // Completion is recorded even before login. LocalDataLoadedEvent is emitted here only on
        // the later-session path once LOGIN_ON has been reached; otherwise login_success emits it
        // later, based on this flag.
        localDataLoaded = true;
        if (!isFirstLogin && currentState == SessionState.LOGIN_ON) {
            Logger2.info(logTag, "基础模块初始数据从数据库获取完成,此时 isFirstLogin = false, 调用 loadLocalDataSuccess();");
            emitLocalDataLoaded();
        } else {
            Logger2.info(logTag, "基础模块初始数据从数据库获取完成,此时 isFirstLogin = " + isFirstLogin
                    + "，状态机当前状态 = " + currentState.name() + " isLocalDataLoadSuccess 置为 true");
        }
    }

    private void onDbDataError(Throwable throwable) throws Exception {
        Logger2.info(logTag, "基础模块初始数据数据库获取出错 error = " + throwable.getMessage());
        // Rebuilt after an error in the same way as the RPC combination.
        dbLoadDisposable = subscribeDbBaseData();
        throwable.printStackTrace();
    }



    /**
     * Dispatches on the event's name string. Each case checks the current state, and usually
     * isFirstLogin, and leaves the state untouched when the check fails; names without a case are
     * ignored.
     */
    private void handleStateEvent(BaseEvent stateEvent) {
        switch (stateEvent.getEventName()) {
            case "login_success":
                // Login is accepted only from NONE or OFFLINE, so a repeated login event while
                // already online changes nothing.
                if (currentState != SessionState.NONE && currentState != SessionState.OFFLINE) {
                    Logger2.info(logTag, "状态机设置状态 LOGIN_ON 时，不为 NONE 或者 OFFLINE，不赋值给当前状态。stateEvent = LoginSuccessEvent");
                    break;
                }
                Logger2.info(logTag, "状态机进入 LOGIN_ON 状态。");
                currentState = SessionState.LOGIN_ON;
                stateSubject.onNext(currentState);
                // On first login the machine passes through LOGIN_ON straight into ONLINE and
                // starts the RPC loads; their all-loaded signal comes back later as
                // AppDataLoadedEvent.
                if (isFirstLogin) {
                    Logger2.info(logTag, "第一次登录状态机进入 ONLINE 状态。loadAppData()");
                    currentState = SessionState.ONLINE;
                    stateSubject.onNext(currentState);

                    loadAppData();
                    break;
                }

                // If the database load finished before login, the next step is emitted now;
                // otherwise onDbDataLoaded emits it when loading ends, because it then sees
                // LOGIN_ON. PublishSubject delivers synchronously, so the emitted event is handled
                // re-entrantly before this case returns.
                if (localDataLoaded) {
                    Logger2.info(logTag, "免登状态机进入 LOGIN_ON 状态。此时本地数据已经加载完成 loadLocalDataSuccess()");
                    emitLocalDataLoaded();
                } else {
                    Logger2.info(logTag, "免登状态机进入 LOGIN_ON 状态。此时本地数据已经加载完成标记 = " + localDataLoaded);
                }
                break;
            case "local_data_loaded":
                if (isFirstLogin) {
                    Logger2.info(logTag, "状态机设置状态 LOCAL_DATA_LOADED 时，isFirstLogin = true ，不赋值给当前状态。stateEvent = LocalDataLoadedEvent。");
                    break;
                }
                if (currentState != SessionState.LOGIN_ON) {
                    Logger2.info(logTag, "状态机设置状态 LOCAL_DATA_LOADED 时，不为 LOGIN_ON ，不赋值给当前状态。stateEvent = LocalDataLoadedEvent");
                    break;
                }
                Logger2.info(logTag, "状态机进入 LOCAL_DATA_LOADED 状态。startSyncState() 开始同步状态。");
                // LOCAL_DATA_LOADED is published and then immediately replaced by ONLINE, so
                // subscribers see both in order. State sync starts in between, and the diff length
                // from the sync progress stream then arrives as GetDiffSuccessEvent.
                currentState = SessionState.LOCAL_DATA_LOADED;
                stateSubject.onNext(currentState);

                currentState = SessionState.ONLINE;
                SdkApi.getInstance().startSyncState2();
                stateSubject.onNext(currentState);

                break;
            case "get_diff_success":
                GetDiffSuccessEvent diffLengthEvent = (GetDiffSuccessEvent) stateEvent;

                // Accepted from ONLINE on a later session, or from ONLINE_APP_DATA_LOADED on first
                // login.
                if (currentState != SessionState.ONLINE
                        && currentState != SessionState.ONLINE_APP_DATA_LOADED) {
                    Logger2.info(logTag, "收到 GetDiffSuccessEvent 状态机设置状态 ONLINE_DIFF||ONLINE_PREPARED 时，不为 ONLINE || ONLINE_APP_DATA_LOADED ，不赋值给当前状态。currentState = " + currentState.name());
                    break;
                }
                currentState = SessionState.ONLINE_DIFF;
                Logger2.info(logTag, "状态机进入 ONLINE_DIFF 状态。");

                // A value above 1200 forces a reload of all four base modules and waits for
                // ReloadDataSuccessEvent before the diff is processed; otherwise diff processing
                // starts at once. Example: 1500 reloads, while 1200 or 300 go straight to
                // subscribeDiffTriggers.
                if (diffLengthEvent.getSeq() > 1200) {
                    Logger2.info(logTag, "状态机进入 ONLINE_DIFF 状态, 开始 forceReloadData()。");
                    SdkApi.getInstance().sendMessage("状态机中，获取到的diff长度 >= 1200, 需要forceReloadData");
                    forceReloadBizData();
                } else {
                    Logger2.info(logTag, "状态机进入 ONLINE_DIFF 状态, 调用开始处理diffUpdate的方法，开始处理diffUpdate, startProcessDiff()");
                    UpdateProcessorManager.getInstance().subscribeDiffTriggers();

                }
                // ONLINE_DIFF is published only after the chosen path has been started.
                stateSubject.onNext(currentState);

                break;
            case "app_data_loaded_success":
                // Only meaningful on first login; on a later session onRpcDataLoaded routes the
                // same RPC signal as ReloadDataSuccessEvent instead.
                if (!isFirstLogin) {
                    Logger2.info(logTag, "状态机设置状态 ONLINE_APP_DATA_LOADED 时，isFirstLogin = false ，不赋值给当前状态。stateEvent = AppDataLoadedEvent。");
                    break;
                }
                if (currentState != SessionState.ONLINE) {
                    Logger2.info(logTag, "状态机设置状态 ONLINE_APP_DATA_LOADED 时，不为 ONLINE ，不赋值给当前状态。stateEvent = AppDataLoadedEvent");
                    break;
                }
                Logger2.info(logTag, "状态机进入 ONLINE_APP_DATA_LOADED 状态，startSyncState() 开始同步状态。");
                currentState = SessionState.ONLINE_APP_DATA_LOADED;

                SdkApi.getInstance().startSyncState2();
                stateSubject.onNext(currentState);

                // currentState is read again because startSyncState2 and the stateSubject emission
                // run other code first. If that code delivered an event that moved the machine,
                // for example get_diff_success taking it to ONLINE_DIFF, the switch to
                // ONLINE_UPDATING is skipped.
                boolean noDiffYet = currentState == SessionState.ONLINE_APP_DATA_LOADED;
                if (noDiffYet) {
                    currentState = SessionState.ONLINE_UPDATING;
                    stateSubject.onNext(currentState);
                }

                // Both branches leave needSetFirstLogin true. With a known seq isFirstLogin flips
                // now; with -1 it stays true until onSeqChanged sees a real seq, and until then an
                // RPC all-loaded signal is still treated as app data loading.
                needSetFirstLogin = true;
                if (persistenceSeq != -1) {
                    isFirstLogin = false;
                } else {
                    Logger2.info(logTag, "状态机进入 ONLINE_APP_DATA_LOADED 状态，" +
                            "将 isFirstLogin = false 时， localSeq值 = -1，等待seq有值时再处理。");
                    // SeqAndState 中没有值时，等监听到 seq 有值后再将 isFirstLogin 置为 false
                    needSetFirstLogin = true;
                }
                // Normal update processing is subscribed here only when the machine moved to
                // ONLINE_UPDATING above; otherwise the diff_update_dealed case subscribes it
                // later.
                if (noDiffYet) {
                    UpdateProcessorManager.getInstance().subscribeUpdateTriggers();
                    Logger2.info(logTag, "状态机进入 ONLINE_UPDATING 状态。开始接收及处理normalUpdate");
                }
                break;
            case "diff_update_dealed":
                // Accepted after diff processing began (ONLINE_DIFF, ONLINE_PREPARED) or straight
                // from ONLINE_APP_DATA_LOADED; any state outside these three is left alone.
                if (currentState != SessionState.ONLINE_DIFF
                        && currentState != SessionState.ONLINE_APP_DATA_LOADED
                        && currentState != SessionState.ONLINE_PREPARED) {
                    Logger2.info(logTag, "状态机设置状态 ONLINE_UPDATING 时，不为 ONLINE_DIFF||ONLINE_APP_DATA_LOADED||ONLINE_PREPARED ，不赋值给当前状态。stateEvent = DiffUpdateDealedEvent currentState = " + currentState.name());
                    break;
                }
                currentState = SessionState.ONLINE_UPDATING;
                stateSubject.onNext(currentState);

                UpdateProcessorManager.getInstance().subscribeUpdateTriggers();
                Logger2.info(logTag, "状态机进入 ONLINE_UPDATING 状态。开始接收及处理normalUpdate");

                break;

            case "reload_data_success_event":
                // Only a later session's forced reload, which left the machine in ONLINE_DIFF,
                // leads to ONLINE_PREPARED, and diff processing then starts on the reloaded data.
                if (isFirstLogin) {
                    Logger2.info(logTag, "状态机设置状态 ONLINE_PREPARED 时，isFirstLogin = true ，不赋值给当前状态。stateEvent = ReloadDataSuccessEvent currentState = " + currentState.name());
                    break;
                }
                if (currentState != SessionState.ONLINE_DIFF) {
                    Logger2.info(logTag, "状态机设置状态 ONLINE_PREPARED 时，不为 ONLINE_DIFF ，不赋值给当前状态。stateEvent = ReloadDataSuccessEvent currentState = " + currentState.name());
                    break;
                }
                Logger2.info(logTag, "状态机进入 ONLINE_PREPARED 状态。开始接收机处理Diff startProcessDiff()");
                currentState = SessionState.ONLINE_PREPARED;

                UpdateProcessorManager.getInstance().subscribeDiffTriggers();
                stateSubject.onNext(currentState);

                break;

            case "connect_success":
                // Reconnecting from OFFLINE returns to plain ONLINE rather than to the online
                // state held before. On first login the module data is loaded again; otherwise
                // state sync restarts and the diff path runs anew.
                if (currentState == SessionState.OFFLINE) {
                    Logger2.info(logTag, "与服务端的重连成功，状态机进入 ONLINE 状态。");
                    currentState = SessionState.ONLINE;
                    Logger2.info(logTag, "状态机从OFFLINE进入 OFFLINE 状态。调用BizProcessorManager中 init，重置 update相关数据与监听。");
                    if (isFirstLogin) {
                        Logger2.info(logTag, "与服务端的重连成功，isFirstLogin = true 加载模块数据loadBaseManagerData()。");
                        loadBizModules();
                    } else {
                        Logger2.info(logTag, "与服务端的重连成功，isFirstLogin = false startSyncState() 开始同步状态。");
                        SdkApi.getInstance().startSyncState2();
                    }
                    stateSubject.onNext(currentState);
                    break;
                } else if (currentState == SessionState.NONE && !isFirstLogin) {
                    Logger2.info(logTag, "与服务端的重连成功，currentState == JalnetixState.NONE && !isFirstLogin 认为可以进入LOGIN_ON状态，调用 loginOnSuccess 方法。");
                    emitLoginOnSuccess();
                    break;
                }

                Logger2.info(logTag, "状态机设置状态 ONLINE 时，不为 OFFLINE 或者 NONE，不赋值给当前状态。stateEvent = ReConnectSuccessEvent currentState = " + currentState.name() + " ,isFirstLogin = " + isFirstLogin);

                break;
            case "connect_fail":
                // Worked cases: any ONLINE state drops to OFFLINE, which a later connect_success
                // resumes from; LOGIN_ON or LOCAL_DATA_LOADED fall back to NONE; OFFLINE and NONE
                // stay put without a new emission.
                if (currentState == SessionState.ONLINE ||
                        currentState == SessionState.ONLINE_DIFF ||
                        currentState == SessionState.ONLINE_APP_DATA_LOADED ||
                        currentState == SessionState.ONLINE_PREPARED ||
                        currentState == SessionState.ONLINE_UPDATING) {
                    Logger2.info(logTag, "状态机进入 OFFLINE 状态。currentState = " + currentState.name());
                    currentState = SessionState.OFFLINE;
                    Logger2.info(logTag, "状态机进入 OFFLINE 状态。调用BizProcessorManager中 resetUpdateQueue方法，重置 update相关数据与监听。");
                } else if (currentState == SessionState.OFFLINE) {
                    Logger2.info(logTag, "服务连接失败，但是已经是 currentState = JalnetixState.OFFLINE 状态，此时不能再进入 NONE状态。");
                    break;
                } else if (currentState == SessionState.NONE) {
                    Logger2.info(logTag, "服务连接失败，但是已经是 currentState = JalnetixState.NONE 状态，此时不需要再进入 NONE状态。");
                    break;
                } else {
                    Logger2.info(logTag, "状态机进入 NONE 状态。currentState = " + currentState.name());
                    currentState = SessionState.NONE;
                }
                stateSubject.onNext(currentState);
                break;
        }
    }


    /**
     * Returns the subject itself, so callers can subscribe to it and can also push values into it.
     */
    public BehaviorSubject<SessionState> getStateSubject() {
        return stateSubject;
    }


    /**
     * Disposes every subscription, restores all flags to their initial values and publishes NONE.
     * eventSubject and stateSubject are kept, so outside stateSubject subscribers stay attached.
     * With startNow the machine restarts as a first login through start(true).
     */
    public void reset(boolean startNow) {
        Logger2.info(logTag, "reset 重置状态机状态");

        if (stateEventDisposable != null && !stateEventDisposable.isDisposed()) {
            stateEventDisposable.dispose();
        }
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
        }
        if (dbLoadDisposable != null && !dbLoadDisposable.isDisposed()) {
            dbLoadDisposable.dispose();
        }
        if (rpcLoadDisposable != null && !rpcLoadDisposable.isDisposed()) {
            rpcLoadDisposable.dispose();
        }
        if (diffCompletedDisposable != null && !diffCompletedDisposable.isDisposed()) {
            diffCompletedDisposable.dispose();
        }
        if (diffLengthDisposable != null && !diffLengthDisposable.isDisposed()) {
            diffLengthDisposable.dispose();
        }
        if (stateDisposable != null && !stateDisposable.isDisposed()) {
            stateDisposable.dispose();
        }
        if (seqDisposable != null && !seqDisposable.isDisposed()) {
            seqDisposable.dispose();
        }

        isFirstLogin = true;
        currentState = SessionState.NONE;
        stateSubject.onNext(currentState);
        needSetFirstLogin = false;
        localDataLoaded = false;
        // Set back to the unknown value; subscribeListeners reads it again on the next start and
        // watches the seq stream if it is still -1.
        persistenceSeq = -1;
        Logger2.info(logTag, "重置之后，重新初始化状态机");
        if (startNow) {
            getInstance().start(true);
        }
    }

    /**
     * A retry after a failed load: starts again as a first login, which fetches the data anew.
     */
    public void reconnect() {
        reset(true);
    }

    /**
     * 通过这个方法获取状态机
     * @return 状态机
     */
    public static StateMachine getInstance() {
        // Double-checked locking; the volatile field ensures that other threads see a fully
        // constructed instance.
        if (instance == null) {
            synchronized (StateMachine.class) {
                if (instance == null) {
                    instance = new StateMachine();
                }
            }
        }
        return instance;
    }


    /**
     * 通过这个方法开启状态机
     * @param afterLogin 是否为首次登录
     */
    public void start(boolean afterLogin) {
        // The flag is set before subscribing, so the first RPC or database signal is routed by the
        // right mode. For a later session the database load starts before subscribeListeners runs.
        this.isFirstLogin = afterLogin;
        if (!afterLogin) {
            Logger2.info(logTag, "状态机设置 isFirstLogin = false, loadAppLocalData");
            loadLocalAppData();
        } else {
            Logger2.info(logTag, "状态机设置 isFirstLogin = true ");
        }
        this.subscribeListeners();
    }



    public void emitLoginOnSuccess() {
        eventSubject.onNext(new LoginSuccessEvent());
    }


    private void emitDiffLength(int diffLength) {
        eventSubject.onNext(new GetDiffSuccessEvent(diffLength));
    }


    private void emitDiffCompleted() {
        eventSubject.onNext(new DiffUpdateDealedEvent());
    }


    private void emitLocalDataLoaded() {
        eventSubject.onNext(new LocalDataLoadedEvent());
    }


    private void emitReloadDataSuccess() {
        eventSubject.onNext(new ReloadDataSuccessEvent());
    }


    private void emitAppDataLoaded() {
        eventSubject.onNext(new AppDataLoadedEvent());
    }

    private void emitConnectSuccess() {
        Logger2.info(logTag, "与服务端的连接成功，发送 ConnectSuccessEvent currentState = " + currentState.name());
        eventSubject.onNext(new ConnectSuccessEvent());
    }


    private void emitConnectFail() {
        Logger2.info(logTag, "与服务端的连接断开，发送 ConnectFailEvent currentState = " + currentState.name());
        eventSubject.onNext(new ConnectFailEvent());
    }



    /**
     * Calling subscribe() with no callbacks only triggers each load; the results aren't consumed
     * here.
     */
    private void loadBizModules() {
        // 通知系统数据
        NoticeParameterManager.getInstance().loadAllParameters().subscribe();
        // 考勤数据
        AttendanceBiz.getInstance().fetchGroupOfAttendance().subscribe();
        // 获取红包账户信息
        RedEnvelopesPlugs.getInstance().loadAccount();
    }

    /**
     * Runs when the diff value exceeds 1200. The reload_data_success_event case that follows needs
     * the combined RPC-loaded signal, which onRpcDataLoaded turns into ReloadDataSuccessEvent
     * while isFirstLogin is false.
     */
    private void forceReloadBizData() {
        MessageManager.getInstance().forceReloadMessages();
        DialogManager.getInstance().forceReloadDialogs(true);
        CommunityManager2.getInstance().refreshCommunity();
        UserManager.getInstance().reloadUserData();
    }


    private void loadLocalAppData() {
        // Cleared first so that an earlier completion can't count for this load; onDbDataLoaded
        // sets it again once all four database streams report true.
        localDataLoaded = false;

        MessageManager.getInstance().loadUserData(true);
        DialogManager.getInstance().loadDialogsFromDb(false);
        UserManager.getInstance().loadUserDataFromDb();
        CommunityManager2.getInstance().loadLocalData();
    }

    private void loadAppData() {
        // The RPC counterpart used on first login; it also clears localDataLoaded and then loads
        // the extra modules.
        localDataLoaded = false;
        MessageManager.getInstance().loadUserData(false);
        DialogManager.getInstance().requestRpcDialogSync();
        UserManager.getInstance().loadUserDataFromRpc(true);
        CommunityManager2.getInstance().loadRemoteData(true);
        loadBizModules();
    }
    public void startProcessDiff2(){
        // Dialog part of diff processing: fetched over RPC on first login, read from the database
        // otherwise.
        if (this.isFirstLogin){
            DialogManager.getInstance().requestRpcDialogSync();
        }else{
            DialogManager.getInstance().loadDialogsFromDb(true);
        }
    }


}
