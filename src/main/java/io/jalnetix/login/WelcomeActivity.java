/*
 * Start-up screen: it sets the app status, goes fullscreen, and finishes at once if it was only
 * brought to front. Otherwise it checks the signature on non-debuggable builds and then requests
 * permissions. After permissions are granted, it sets the device id on the HTTP client and waits
 * for the SDK init stream to emit true, delayed one second. It then routes to ChatActivity when
 * the launch intent names a valid peer, else to RootActivity, or to DualAuthLoginActivity. Each
 * routing ends in finish unless isShowingUpdate is set.
 */
package io.jalnetix.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.draranex.android.signverify.SignVerifier;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.AppStatusManager;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.StatusBarUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.retrofitsdk.netutils.RetrofitHttpMethods;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.PeerType;

import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseToolbarActivity {

    private final String logTag = getClass().getCanonicalName();
    private Intent launchIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate runs, so the status is already in place during any base-class
        // creation work.
        AppStatusManager.Companion.getInstance().setCurrentStatus(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void activityCreate(Bundle savedInstanceStats) {

        super.activityCreate(savedInstanceStats);
        StatusBarUtil.setStatusBarColor(WelcomeActivity.this, R.color.white_color);

        setContentView(R.layout.login_welcome_activity);

        launchIntent = getIntent();
        injectButterKnife();

        // The layout extends under the status bar and hides it; on API 28 and later the window
        // also draws into the short-edge cutout area.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // When an existing task was brought to front, this instance just finishes instead of
        // running start-up again.
        if ((launchIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

            Logger2.info(logTag, "按下返回的问题 处理。");
            finish();
            return;
        }

        // A launch after the app was recycled re-initialises SDK and data before the signature and
        // permission steps that follow.
        boolean isAppRecycle = launchIntent.getBooleanExtra("isAppRecycle", false);
        if (isAppRecycle) {

            Logger2.info(logTag, "来自于应用被回收的跳转。");
            MainApplication.getInstance().initSdkAndData();
        }

        Logger2.info(logTag, "当前的版本号: " + AppUtils.getVersionName());

        NotificationManager notificationManager;
        // Clears all of this app's notifications on launch; the null check covers a missing
        // service.
        if ((notificationManager = (NotificationManager) WelcomeActivity.this.getSystemService(Context.NOTIFICATION_SERVICE)) != null) {

            notificationManager.cancelAll();
        }

        // Debuggable builds skip both the signature check and the downloaded-APK cleanup in
        // initAfterCheck, going straight to the permission steps.
        if (!AppUtils.isApkDebugAble(this)) {

            // 校验 APK 签名，通过后再继续初始化
            SignVerifier signVerifier = new SignVerifier(this, "C2:29:EB:92:A4:A4:07:D8:61:58:35:E7:19:CD:31:2A:D8:9C:5F:D5");
            // Start-up continues only if the verifier invokes this listener; nothing else here
            // moves on from the check.
            signVerifier.setVerifyListener(() -> initAfterCheck());
            signVerifier.verify();
        } else {

            initBasePermission();
            checkPermission();
        }
    }

    /**
     * Reached only through the signature listener; it removes the downloaded APK before the same
     * permission steps the debug path runs.
     */
    private void initAfterCheck() {

        FileUtils.deleteDownloadApk(WelcomeActivity.this);
        initBasePermission();
        checkPermission();
    }

    /**
     * Called once permissions are granted and again after each error on the init stream.
     */
    protected void waitForSdkInit() {
        setupDeviceId();

        // Each emission is held for one second and filter drops false values, so only a true
        // emission routes onward; the subscription is disposed when the activity is destroyed.
        SdkApi.getInstance().getInitStream().delay(1, TimeUnit.SECONDS).compose(CommonRxLifeCycle.schedulers()).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).filter(aBoolean -> aBoolean).subscribe(this::onSdkInitialized, this::onSdkInitError);
    }

    private void onSdkInitialized(Boolean aBoolean) throws Exception {

        Logger2.info(logTag, "接收到 sdk 初始化完成的通知。");
        gotoNextActivity();
    }

    private void onSdkInitError(Throwable throwable) throws Exception {

        Logger2.error(logTag, "订阅 sdk 初始化（指的是各个模块构造方法，而非 init 方法）完成时出错，error:" + throwable.getMessage());
        // 重新等待 sdk 初始化完成
        waitForSdkInit();
    }

    private void setupDeviceId() {

        String deviceId = AppUtils.getDeviceSerial();
        Logger2.info(logTag, "setDeviceId = " + deviceId);
        RetrofitHttpMethods.getInstance().setDeviceImei(deviceId);
    }

    private void gotoNextActivity() {

        // While the update prompt is showing, routing and finish are both skipped.
        if (isShowingUpdate) {
            return;
        }

        Logger2.info(logTag, "gotoNextActivity start");
        // The chat or root branch runs when isLoginFree(true) returns false; a true result leads
        // to DualAuthLoginActivity.
        if (!AuthBizApi.getInstance().isLoginFree(true)) {

            String peerId = launchIntent.getStringExtra("peer_id");
            // Zero means no peer: a missing, empty or non-numeric peer_id leaves it 0, e.g. "abc"
            // logs an error and keeps 0.
            int toChatPeerId = 0;
            if (StringUtils.hasText(peerId)) {

                try {
                    toChatPeerId = Integer.valueOf(peerId);
                } catch (NumberFormatException e) {

                    Logger2.error(logTag, String.format("解析推送中的消息pushPeerId为：%s , 转换成peerId时，出错。", peerId));
                    e.printStackTrace();
                }
            }

            String peerType = launchIntent.getStringExtra("peer_type");
            PeerType toChatPeerType = null;
            if (peerType != null && StringUtils.hasText(peerType)) {
                // Upper-cased before valueOf, which matches enum constant names exactly; an
                // unknown name leaves toChatPeerType null.
                peerType = peerType.toUpperCase();
                try {

                    toChatPeerType = PeerType.valueOf(peerType);
                } catch (IllegalArgumentException e) {

                    Logger2.error(logTag, String.format("解析推送中的消息pushPeerType为：%s , 转换成PeerType时，出错。", peerType));
                    e.printStackTrace();
                }
            }

            // Opening a chat needs both a parsed type and a non-zero id; anything else falls
            // through to RootActivity.
            if (toChatPeerType != null && toChatPeerId != 0) {

                // msgId and time are optional; a missing or unparsable value stays 0 and its extra
                // is then left off the intent.
                long pushMessageRid = 0;
                String pushMessageRidString = launchIntent.getStringExtra("msgId");
                if (StringUtils.hasText(pushMessageRidString)) {

                    try {

                        pushMessageRid = Long.valueOf(pushMessageRidString);
                    } catch (NumberFormatException e) {

                        Logger2.error(logTag, String.format("解析推送中的消息id为：%s , 转换成Long时，出错。", pushMessageRidString));
                        e.printStackTrace();
                    }
                }

                long pushMessageTime = 0;
                String pushMessageTimeString = launchIntent.getStringExtra("time");
                if (StringUtils.hasText(pushMessageTimeString)) {

                    try {

                        pushMessageTime = Long.valueOf(pushMessageTimeString);
                    } catch (NumberFormatException e) {

                        Logger2.error(logTag, String.format("解析推送中的消息time为：%s , 转换成Long时，出错。", pushMessageTimeString));
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("to_chat_peer_id", toChatPeerId);
                intent.putExtra("to_chat_peer_type", toChatPeerType);
                intent.putExtra("push_click_to_chat_key", true);
                intent.putExtra("intent_extras_of_is_search_message", true);
                if (pushMessageRid != 0) {

                    intent.putExtra("push_message_rid", pushMessageRid);
                }

                if (pushMessageTime != 0) {

                    intent.putExtra("push_message_time", pushMessageTime);
                }

                startActivity(intent);
            } else {

                boolean isLaunchFromShare = launchIntent.getBooleanExtra("launcher_from_share", false);
                Logger2.info(logTag, "gotoNextActivity RootActivity 是否是来自分享 = " + isLaunchFromShare);
                if (isLaunchFromShare) {

                    // setClass changes only the target component, so the shared intent's action,
                    // data and extras travel on to RootActivity.
                    launchIntent.setClass(this, RootActivity.class);
                    launchIntent.putExtra("welcome_to_root_key", true);
                    startActivity(launchIntent);
                } else {

                    Intent intent = new Intent(WelcomeActivity.this, RootActivity.class);
                    intent.putExtra("welcome_to_root_key", true);
                    startActivity(intent);
                }
            }

        } else {

            Logger2.info(logTag, "gotoNextActivity DualAuthLoginActivity");
            Intent intent = new Intent(WelcomeActivity.this, DualAuthLoginActivity.class);
            startActivity(intent);
        }

        // Every routing branch finishes here, so Back from the next screen does not return to the
        // welcome screen.
        finish();
    }

    @Override
    protected void onPermissionGranted(String[] permissions) {
        super.onPermissionGranted(permissions);
        // A permission grant is the trigger shown here for waiting on the SDK and then routing.
        waitForSdkInit();
    }
}
