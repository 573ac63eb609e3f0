/*
 * Bootstraps the app process and turns SDK callbacks into app-level events and notifications.
 * onCreate sets a client-info system property and prefs, applies the saved night mode, and
 * installs Sentry, a global RxJava error handler, Retrofit and EventBus, in that order. It then
 * starts the SDK on a background thread, where initCommonSdk subscribes to the SDK's offline,
 * login, error, message, feedback and session streams. Two one-shot pipelines also run: the device
 * serial is saved once emitSignal has fired and the SDK reports initialized, and a version check
 * posts an update event. A list of live activities lets screens ask whether they are on top or
 * whether any remain.
 */
package io.jalnetix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;

import io.jalnetix.common.events.AppUpdateEvent;
import io.jalnetix.common.events.NeedLoginEvent;
import io.jalnetix.common.events.OffLineEvents;
import io.jalnetix.common.notifycation.AndroidNotifications;
import io.jalnetix.common.notifycation.NotificationUtil;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.CustomLogger;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.SentryManager;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.retrofitsdk.RetrofitApplication;
import io.jalnetix.retrofitsdk.netsubscribe.MobileAppManage;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnListener;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnSub;
import io.jalnetix.retrofitsdk.object.AppUpdateInfo;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.data.profile.MessageNoticeWrap;
import io.jalnetix.sdk.api.data.update.HasUserFeedBackUpdate;
import io.jalnetix.sdk.api.data.update.NewDialogUpdate;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.state.SessionState;
import io.jalnetix.sdk.api.state.StateMachine;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.entity.Offline;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.message.model.TextReplaceType;
import io.jalnetix.sdk.dao.parameter.model.NoticyType;
import io.jalnetix.sdk.data.ApiOfflineCause;
import io.reactivex.BackpressureStrategy;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MainApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before the framework has created the
     * application.
     */
    private static MainApplication instance;
    /**
     * Activities are appended at the end, so index 0 holds the earliest-added one still
     * registered; the null checks in the accessors rely on addActivity and clearActivities
     * re-creating the list.
     */
    private List<Activity> activities = new LinkedList<>();
    /**
     * Holds the subscription that runs SDK initialization; initSdk disposes a still-running one
     * before starting another.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Emptied and refilled on every initCommonSdk run, so repeated SDK re-initialization replaces
     * the stream handlers instead of stacking duplicates that would post each event several times.
     */
    private final io.reactivex.disposables.CompositeDisposable streamDisposables = new io.reactivex.disposables.CompositeDisposable();


    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Filled synchronously when the Maybe in onCreate is subscribed; emitSignal depends on it, so
     * it may only be called after onCreate.
     */
    private MaybeEmitter<Boolean> emitter;

    @Override
    public void onCreate() {
        super.onCreate();
        String displayInfo = DensityUtils.getDisplayInfo(this);
        // With the format below the value reads like "APP Android <release> <English app name>
        // resolution:<display info> <version name>".
        System.setProperty("app.client_info", String.format("APP Android %s %s resolution:%s %s",
                Build.VERSION.RELEASE, getString(R.string.app_name_en), displayInfo, AppUtils.getVersionName(this)));
        // Must be set before initSdkAndData runs, because that method reaches the application
        // through getInstance.
        instance = this;
        SharedPrefsHelper.initPrefs(getApplicationContext());

        // Runs before any activity exists, so the first screen is already created in the stored
        // mode.
        applyNightMode();
        //初始化sentry
        SentryManager.initSentry(this);
        SentryManager.setSentryUserInfo();
        // set default error handle
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(MainApplication::reportRxError);
        RetrofitApplication.init(getApplicationContext());
        // init EventBus
        EventBusUtils.init();

        //正常初始化SDK
        initSdkAndData();
        Logger2.info("MainApplication", "执行 onCreate 方法");
        //收到信号且 SDK 初始化完成后，保存设备序列号
        Maybe.create((MaybeOnSubscribe<Boolean>) this::setEmitter)
                .toObservable()
                .zipWith(SdkApi.getInstance()
                                .getInitStream()
                                .filter(MainApplication::isEnabled)
                                .toFlowable(BackpressureStrategy.DROP)
                                .toObservable()
                        , MainApplication::combineFlags)
                .subscribe(MainApplication::saveDeviceSerial);

        //检查新版本
        Maybe.just(1)
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .doOnSuccess((Consumer<Integer>) this::checkUpdateDelayed)
                .subscribe();

    }


    /**
     * Sends the full stack trace to both the log and Sentry so errors caught only globally are
     * still reported.
     */
    private static void reportRxError(Throwable e) throws Exception {
        final String trace = Logger2.getStackTraceText(e);
        Logger2.error("RxJavaPlugins 捕获到异常：", trace);
        SentryManager.sendSentryMessage("RxJavaPlugins 捕获到异常：" + trace);
        e.printStackTrace();
    }

    private void setEmitter(MaybeEmitter emitter) throws Exception {
        this.emitter = emitter;
    }

    private static boolean isEnabled(Boolean initialized) throws Exception {
        return initialized;
    }

    /**
     * The zip is used only for timing, so both values are ignored and the result is always true.
     */
    private static Boolean combineFlags(Boolean signal, Boolean initialized) throws Exception {
        return true;
    }

    private static void saveDeviceSerial(Boolean aBoolean) throws Exception {
        AppUtils.saveDeviceSerial();
    }

    private void checkUpdateDelayed(Integer i) throws Exception {
        //检查新版本
        checkUpdate();
    }


    private void applyNightMode() {
        // Stored values map as follows: -1 follows the system, 1 forces light, 2 forces dark; any
        // other value leaves the AppCompat default untouched.
        int mode = PreferenceUtils.getModeType();
        switch (mode) {
            case -1: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            }
            case 1: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            }
            case 2: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            }
            default:
                break;
        }

    }

    private void initSdk() {
        Logger2.info("MainApplication", "开始执行 initSDK ");


        // init SDK settings
        SdkSettings.getInstance().setPrimaryText("YOUR_APP_KEY");
        // Settings are written before the background init starts so the SDK can read them when it
        // initializes.
        SdkSettings.getInstance().setSecondaryText(getString(R.string.mine_about_customer_feedback_text));
        if (null != disposable && !disposable.isDisposed()) {
            //关闭上一次的流
            disposable.dispose();
        }

        //单独的新的线程执行 SDK 初始化
        disposable = Maybe.just(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe((Consumer<Integer>) this::initCommonSdk);

    }

    private void initCommonSdk(Integer i) throws Exception {
        // A failed SDK init is logged and reported but not rethrown, so the stream subscriptions
        // below are still set up.
        try {
            SdkApi.getInstance().initCommonSdk(getApplicationContext());
            Logger2.info("MainApplication", "开始执行 initCommonSdk ");
        } catch (Exception e) {
            String trace = Logger2.getStackTraceText(e);
            Logger2.error("MainApplication", "initCommonSdk error: "+trace);
            SentryManager.sendSentryMessage("MainApplication initCommonSdk error: "+trace);
        }
        // Clearing first disposes the previous run's subscriptions before the new ones are added.
        streamDisposables.clear();
        streamDisposables.add(SdkApi.getInstance().getOfflineStream().subscribe(MainApplication::onOffline));
        streamDisposables.add(SdkApi.getInstance().getStateFlagStream().subscribe(MainApplication::onAuthIdInvalid));
        streamDisposables.add(SdkApi.getInstance().getSecondaryFlagStream().subscribe(MainApplication::onNeedLogin));
        // collect sdk crash log
        streamDisposables.add(SdkApi.getInstance().getMessageStream().observeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(this::reportSdkError));
        // new message update
        streamDisposables.add(DialogManager.getInstance().getNewDialogObservable().filter(MainApplication::shouldShowNotify)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(MainApplication::onNewMessage));
        streamDisposables.add(FeedbackManager.getInstance().getHasUserUpdates().subscribe(this::onUserFeedback));
        // take(1) limits onLoginEvent to the first LOGIN_ON state that passes the filter in each
        // init run.
        streamDisposables.add(StateMachine.getInstance().getStateSubject().filter(MainApplication::isLoginOn).take(1L).subscribe(MainApplication::onLoginEvent));
    }

    private static void onOffline(Offline offline) throws Exception {
        Logger2.info("NeedLoginEvent", "接收到 OffLine 通知。 ");
        long time = offline.getTime();
        String tip = "";
        // A time of 0 leaves the tip empty instead of formatting the epoch.
        if (time != 0){
            Date date = new Date(time);
            tip = DatetimeUtils.format(date, "yyyy-MM-dd HH:mm");
        }
        ApiOfflineCause cause = offline.getOfflineCause();
        int type = -1;
        // Only three causes map to an event type (LOGOUT 1, other client 3, trusted device deleted
        // 4); any other cause posts no event, yet re-login is still requested below.
        if(cause == ApiOfflineCause.LOGOUT){
            type = 1;
        }else if(cause == ApiOfflineCause.FORCED_OFFLINE_BY_OTHER_CLIENT){
            type = 3;
        }else if(cause == ApiOfflineCause.TRUST_DEVICE_DELETED){
            type = 4;
        }
        if(type != -1){
            EventBusUtils.post(new OffLineEvents(tip, type));
        }
        AppUtils.needReLogin(false);
    }

    private static void onAuthIdInvalid(Boolean aBoolean) throws Exception {
        EventBusUtils.post(new NeedLoginEvent());
        Logger2.info("NeedLoginEvent", "接收到 getAuthIdInvalidSubject ");
        AppUtils.needReLogin(false);
    }

    private static void onNeedLogin(Boolean aBoolean) throws Exception {
        EventBusUtils.post(new NeedLoginEvent());
        Logger2.info("NeedLoginEvent", "接收到 NeedLoginEvent ");
        AppUtils.needReLogin(false);
    }

    private void reportSdkError(String sdkError) throws Exception {
        // authId and myId are appended so each Sentry report identifies the session that produced
        // it.
        sdkError = sdkError + "\nauthId: " + PreferenceUtils.getAuthId() + "\nmyId: " + PreferenceUtils.getMyId();
        Logger2.error(getClass().getSimpleName(), "接收到从 sdk 发送过来需要发送给sentry的错误信息：" + sdkError);
        SentryManager.sendSentryMessage(sdkError);
    }

    /**
     * The update itself is not examined; the filter depends only on current login state.
     */
    private static boolean shouldShowNotify(NewDialogUpdate update) throws Exception {
        return !AuthBizApi.getInstance().canSkipLogin();
    }

    /**
     * Returns at the first rule that suppresses the notification, in order: an excluded peer id,
     * globally closed notices, a group marked "receive_and_no_attention", the chat being open in
     * the foreground, the user's own message, a missing or closed setting for the community, and a
     * group message that does not mention the user.
     */
    private static void onNewMessage(NewDialogUpdate update) throws Exception {
        Logger.d("MainApplication 收到新消息推送。。");
        Peer peer = update.getPeer();
        int sourceId = peer.getPeerId();
        // The peer whose id equals the SDK setting getTypeOne never produces a system
        // notification.
        if (sourceId == SdkSettings.getInstance().getTypeOne())//该会话不弹出系统通知
        {
            return;
        }

        // 判断是否开启了新消息通知
        if (NoticeParameterManager.getInstance().getNoticyType() == NoticyType.CLOSE) {
            Logger2.warn("newMessageUpdate", "接收到新消息，但是全局通知是 CLOSE 状态。");
            return;
        }

        // Stays empty for private chats, so their notice settings are looked up under the empty
        // community id.
        String sourceCommid = "";
        // 判断群里的新消息是否免打扰
        if (PeerType.GROUP == peer.getPeerType()) {
            String peerImportanceValue = NoticeParameterManager.getInstance().getPeerImportanceValue(peer.getPeerId());
            if (peerImportanceValue.equals("receive_and_no_attention")) {
                return;
            }
            sourceCommid = CommunityManager2.getInstance().getCommunityByGroupId(sourceId).getCommId();
        }

        Message message = update.getMessage();
        // A message for the peer currently shown in the foreground needs no notification because
        // the user is already viewing that chat.
        if (AppUtils.isRunningOnForeground() && sourceId == DialogManager.getInstance().getCurrentPeerId()) {
            //如果在这个对话框中，则不需要更新通知中心
        } else {
            if (message.getSenderUid() == AuthBizApi.getInstance().getStoredFlag()) {
                // 如果是用户自己发送的消息就没有必要接受自己发送的消息
            } else {
                MessageNoticeWrap messageNoticeWrap = NoticeParameterManager.getInstance().getNoticeWrap(sourceCommid);
                if (messageNoticeWrap != null && !NoticyType.CLOSE.equals(messageNoticeWrap.getNoticyType())) {
                    // Groups set to At_ME, or with no type set, notify only when mentioned; any
                    // other open type skips this check and notifies for every message.
                    if (PeerType.GROUP == peer.getPeerType() && (NoticyType.At_ME.equals(messageNoticeWrap.getNoticyType()) ||
                            null == messageNoticeWrap.getNoticyType())) {

                        //群消息仅在提到我时通知
                        boolean isMyEmemeber = false;
                        ReplacedAttachments replacedAttachments = message.getReplacedAttachments();
                        if (null != replacedAttachments
                                && null != replacedAttachments.getReplaceAttachmentList() && replacedAttachments.getReplaceAttachmentList().size() > 0) {
                            List<ReplaceAttachment> replaceAttachments = replacedAttachments.getReplaceAttachmentList();

                            for (ReplaceAttachment replaceAttachment : replaceAttachments) {
                                if (replaceAttachment.getTextReplaceType() == TextReplaceType.MENTION) {
                                    int myId = AuthBizApi.getInstance().getStoredFlag();
                                    int callId = Integer.parseInt(replaceAttachment.getContentId());
                                    // A mention counts when its content id equals the user's id or
                                    // Integer.MAX_VALUE and the sender is someone else; for
                                    // example, with my id 42, content "42" from sender 7 sets the
                                    // flag and the loop stops.
                                    if (message.getSenderUid() != myId && (callId == myId || callId == Integer.MAX_VALUE)) {
                                        isMyEmemeber = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!isMyEmemeber) {
                            return;
                        }
                    }
                    Dialog dialog = update.getDialog();
                    NotificationUtil.showNotify(peer, dialog, dialog.getAvatar());
                }
            }
        }
    }

    private void onUserFeedback(HasUserFeedBackUpdate update) throws Exception {
        Logger2.info("feedback subject", "收到用户发送反馈的提醒。");
        Message message = update.getMessage();
        // The sender's uid becomes a private peer so the notification points to a direct chat with
        // that sender.
        Peer peer = new Peer(PeerType.PRIVATE, message.getSenderUid());
        AndroidNotifications.onNotificationHasUserFeedBack(getApplicationContext(), peer, message);
    }

    private static boolean isLoginOn(SessionState state) throws Exception {
        // isLoginFree(true) must be false as well, so a state of LOGIN_ON alone does not pass.
        return state == SessionState.LOGIN_ON && !AuthBizApi.getInstance().isLoginFree(true);
    }

    private static void onLoginEvent(SessionState state) throws Exception {
        Logger2.info("注册厂家推送", " isFirstLogin = " + AuthBizApi.getInstance().isLoginFree(true));

    }

    /**
     * 检测服务器的版本。判断本地版本是否需要更新
     */
    private void checkUpdate() {
        Logger2.info("checkUpdate", "开始检测新版本。");

        final String currentVersion = AppUtils.getVersionName();
        // Empty responses are only logged, and any exception while handling a response is caught
        // here, so a bad reply never reaches the caller.
        MobileAppManage.checkUpdate(null, new OnNormalReturnSub(new OnNormalReturnListener() {
            @Override
            public void onSuccess(String data) {
                if (StringUtils.hasText(data)) {
                    try {
                        handleUpdateInfo(currentVersion, data);
                    } catch (Exception e) {
                        Logger2.error("checkUpdate", "检测新版本,处理时出现异常：" + e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    Logger2.info("checkUpdate", "检测新版本得到得到json为空。");
                }
            }

            @Override
            public void onFault(Exception e) {
                Logger2.info("checkUpdate", "检测新版本失败。" + e);
            }
        }));
    }

    private void handleUpdateInfo(String currentVersion, String data) {
        AppUpdateInfo appUpdateInfo;
        try {
            Logger2.info("checkUpdate", "得到的版本为：" + data);
            appUpdateInfo = new Gson().fromJson(data, AppUpdateInfo.class);
        } catch (Exception e) {
            Logger2.error("checkUpdate", "得到的版本为：" + data
                    + "转换成实体AppUpdateInfo时出错。");
            e.printStackTrace();
            return;
        }

        // Local and remote versions are compared as numbers, so both must parse as long values.
        String remoteVersionName = appUpdateInfo.getVersionName();
        long localVersionCode = 0;
        try {
            localVersionCode = Long.parseLong(currentVersion);
        } catch (NumberFormatException e) {
            Logger2.error("checkUpdate", "local versionName非法。" + currentVersion);
            e.printStackTrace();
            return;
        }
        // Names of 11 or more characters are cut to their first 10, e.g. "12345678901" becomes
        // "1234567890" and is compared as 1234567890.
        if (remoteVersionName.length() >= 11) {
            //远程的版本号只取前 10 位
            remoteVersionName = remoteVersionName.substring(0, 10);
        }
        long newVersionCode = 0;
        try {
            newVersionCode = Long.parseLong(remoteVersionName);
        } catch (NumberFormatException e) {
            Logger2.error("checkUpdate", "remote versionName非法。" + remoteVersionName);
            e.printStackTrace();
            return;
        }
        // Only a strictly larger remote number counts as new; with local 1234567889 and remote
        // 1234567890 the JSON is stored and an AppUpdateEvent is posted, while equal values clear
        // the stored info.
        if (localVersionCode < newVersionCode) {
            Logger2.info("checkUpdate", "有新版本！发送更新的Event, 是否强制更新：" + appUpdateInfo.isForced());
            PreferenceUtils.recordAppUpdateInfoJson(data);
            EventBusUtils.post(new AppUpdateEvent(data, appUpdateInfo.isForced()));
        } else {
            Logger2.info("checkUpdate", "没有新版本。");
            //没有新版本，清空保存的版本信息。
            PreferenceUtils.clearAppUpdateInfoJson();
        }
    }


    public void emitSignal() {
        // Only the first call has any effect, because a Maybe emitter is disposed after its first
        // onSuccess.
        this.emitter.onSuccess(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
        // during startup.
        androidx.multidex.MultiDex.install(this);
    }

    public boolean isTopActivity(Activity activity) {
        // A null list counts every activity as top; otherwise only the earliest-added activity
        // does.
        return activities == null || (activities.size() > 0 && activities.get(0) == activity);
    }

    public boolean hasActivities() {
        return activities != null && activities.size() > 0;
    }

    public int getActivityCount() {
        return UserPeerUtils.isListEmpty(activities) ? 0 : activities.size();
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new LinkedList<>();
        }

        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities == null) {
            return;
        }

        // Matching is by reference and scans from the end, removing only the last occurrence of
        // the activity.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) == activity) {
                activities.remove(i);

                // When the last activity is removed, sticky EventBus events are dropped so that a
                // later screen does not receive stale ones.
                if (activities.size() == 0) {
                    EventBusUtils.removeAllStickyEvents();
                }

                break;
            }
        }
    }
    /**
     * 该方法重新初始化SDK。
     */
    public void initSdkAndData() {
        //先清除临时缓存的 Activity 列表中的 activity
        MainApplication.getInstance().clearActivities();
        // initSdk returns before the SDK init thread finishes, so the event posted below does not
        // wait for initCommonSdk.
        initSdk();
        CustomLogger customLogger = CustomLogger.getInstance();
        SdkApi.getInstance().postSdkEvent(getApplicationContext(), customLogger);
        Logger2.info("MainApplication", "initSDKAndData 执行完成。");
    }
    /**
     * 清空缓存的 Activity 列表。
     */
    public void clearActivities() {
        // Re-creates the list if it is null so later add and query calls find a valid list.
        if (this.activities == null) {
            this.activities = new LinkedList<>();
        } else {
            this.activities.clear();
        }
    }
}
