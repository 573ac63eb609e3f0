/*
 * Shows the app's about screen: the installed version, any pending update with its change log and
 * download progress, and actions for dialing support, opening the user agreement and starting a
 * feedback chat, plus a hidden test panel that can send log files. Update data comes from an
 * intent extra or stored preferences at creation. Each onResume checks it again, either comparing
 * the stored record with the installed version or first fetching one from the server, and the
 * result shows or hides the update views. Download progress comes back through the
 * CheckNewVersionUtils callbacks, which are bound only once an update is shown. Logo taps turn on
 * test mode and then reveal the panel, which loads the admin peers and log paths that the later
 * log upload reads.
 */
package io.jalnetix.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.CheckNewVersionUtils;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.retrofitsdk.netsubscribe.MobileAppManage;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnListener;
import io.jalnetix.retrofitsdk.netutils.OnNormalReturnSub;
import io.jalnetix.retrofitsdk.object.AppUpdateInfo;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Implements both download listener interfaces so CheckNewVersionUtils can report download
 * progress and results back to this screen.
 */
public class AboutActivity extends BaseToolbarActivity implements CheckNewVersionUtils.DownloadListener, CheckNewVersionUtils.DownloadTimerListener {
    private static final String TAG = "AboutActivity";

    /**
     * These fields have no modifier so the generated injector in this package can assign them;
     * they stay null until ButterKnife.inject runs.
     */
    TextView mineCustomerPhoneNumberTv;
    RelativeLayout textModuleRL;
    RelativeLayout mineAboutBackLayout;
    TextView currentVersionNameTV;
    CustomerMineFragmentItemView customerFeedBackLayout;
    TextView updateBtnTV;
    View underLineView;
    ProgressBar upgradeProgressBar;
    ScrollView updateContentSV;
    TextView updateContentTV;
    TextView updateVersionNameTV;
    MaterialProgressBar updateLoadingView;
    Button sendLogBtn;


    /**
     * Starts from the stored test flag and is then changed by logo taps and the exit button.
     */
    private boolean testMode;
    private String currentVersionName;
    private AppUpdateInfo appUpdateInfo;
    /**
     * Starts at 1 and goes up on each logo tap while test mode is off. Taps 1 to 9 raise it to 10,
     * the tenth tap finds 10 > 9 and turns test mode on, and an eleventh tap reveals the panel.
     */
    private int testModeClickCount = 1;
    /**
     * Filled by loadAdminUsers when the test panel is revealed, then read by the log upload.
     */
    private List<String> logFilePaths;
    private Peer firstAdminPeer;
    /**
     * Each access hash stays 0 until its user is found locally; sendLogToAdmin treats 0 as unknown
     * and skips that admin.
     */
    private long firstAdminAccessHash;
    private Peer secondAdminPeer;
    private long secondAdminAccessHash;
    private Peer thirdAdminPeer;
    private long thirdAdminAccessHash;

    /**
     * Built once in initDebugInfo and used for both the log line and the clipboard copy.
     */
    private String accountInfo;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.mine_about_activity);
        // Must follow addContentViewBelowToolbar because the injector looks up required views in
        // the inflated layout, and those lookups fail before it exists.
        ButterKnife.inject(this);

        setToolbarLeftTextView(getResources().getString(R.string.mine_about_activity_title));
        currentVersionName = AppUtils.getVersionName();
        currentVersionNameTV.setText(getString(R.string.mine_about_activity_version_name, currentVersionName));

        // An update record passed in by the caller takes precedence over the one stored in
        // preferences.
        String json = getIntent().getStringExtra("app_info_json");
        if (StringUtils.hasText(json)) {
            appUpdateInfo = parseUpdateInfo(json);
        } else {
            appUpdateInfo = PreferenceUtils.getAppUpdateInfo();
        }

        // Runs after inject because it hides textModuleRL.
        initDebugInfo();
    }

    /**
     * With no record, the update views are hidden while the server is queried. With a record,
     * compareVersions gets an empty json, so it reuses appUpdateInfo and stores nothing new.
     */
    private void checkUpdate() {
        if (appUpdateInfo == null) {
            Logger2.info(TAG, "本地没有新版本记录。");
            hideUpdateInfo();
            fetchUpdateInfo(currentVersionName);
        } else {
            Logger2.info(TAG, "本地有新版本记录: " + appUpdateInfo.toString());
            compareVersions(currentVersionName, "");
        }
    }

    private void initDebugInfo() {
        accountInfo = "authId: " + PreferenceUtils.getAuthId() + "\n" + "myId: " + PreferenceUtils.getMyId();
        Logger2.info(TAG, accountInfo);
        testMode = PreferenceUtils.getTestModel();
        // Hidden even when test mode was restored as on; the panel appears only after a logo tap.
        textModuleRL.setVisibility(View.GONE); //测试模式页面默认隐藏
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(TAG, "AboutActivity -> onResume: 开始检测新版本。");
        checkUpdate();
    }

    /**
     * Version names are read as plain decimal numbers and compared as longs. A non-empty json
     * first replaces appUpdateInfo, while an empty one means the record already held is checked
     * again. If either name fails to parse, the method returns and leaves the views as they are.
     */
    private void compareVersions(String currentVersionNameStr, String json) {
        if (StringUtils.hasText(json)) {
            appUpdateInfo = parseUpdateInfo(json);
        }
        // Relies on appUpdateInfo being set, either already or by the json parsed just above.
        String remoteVersionNameStr = appUpdateInfo.getVersionName();
        long currentVersionCode = 0L;
        try {
            currentVersionCode = Long.parseLong(currentVersionNameStr);
        } catch (NumberFormatException e) {
            Logger2.error(TAG, "checkUpdate local versionName非法。" + currentVersionNameStr);
            e.printStackTrace();
            return;
        }
        // A remote name of 11 or more characters is cut to its first 10, so "123456789012" becomes
        // "1234567890"; shorter names are parsed as they are.
        if (remoteVersionNameStr.length() >= 11) {
            remoteVersionNameStr = remoteVersionNameStr.substring(0, 10);
        }

        long remoteVersionCode = 0L;
        try {
            remoteVersionCode = Long.parseLong(remoteVersionNameStr);
        } catch (NumberFormatException e) {
            Logger2.error(TAG, "checkUpdate remote versionName非法。" + remoteVersionNameStr);
            e.printStackTrace();
            return;
        }


        // Only a strictly larger remote number counts as new: local 1005 against remote 1006 shows
        // the update, while equal numbers drop the stored record.
        if (currentVersionCode < remoteVersionCode) {
            Logger2.info(TAG, "checkUpdate 有新版本。" + appUpdateInfo.toString());
            // The record is written to preferences only when it came from the server; a record
            // read from preferences is not written back.
            if (StringUtils.hasText(json)) {
                PreferenceUtils.recordAppUpdateInfoJson(json);
            }
            showUpdateAvailable();
        } else {
            Logger2.info(TAG, "checkUpdate 没有新版本。");
            PreferenceUtils.clearAppUpdateInfoJson();
            hideUpdateInfo();
        }
    }

    /**
     * Also registers this activity for download callbacks, so progress reaches this screen only
     * after an update has been shown.
     */
    private void showUpdateAvailable() {
        updateBtnTV.setVisibility(View.VISIBLE);
        underLineView.setVisibility(View.VISIBLE);
        upgradeProgressBar.setVisibility(View.GONE);
        updateLoadingView.setVisibility(View.GONE);
        updateContentSV.setVisibility(View.VISIBLE);
        updateContentTV.setVisibility(View.VISIBLE);
        updateContentTV.setText(appUpdateInfo.getChangeLog());
        updateVersionNameTV.setText(getString(R.string.mine_about_activity_new_version_name,
                appUpdateInfo.getVersionName()));
        CheckNewVersionUtils.bindDownloadListener(this);
        CheckNewVersionUtils.bindDownloadTimerListener(this);
    }

    private void hideUpdateInfo() {
        updateBtnTV.setVisibility(View.GONE);
        underLineView.setVisibility(View.GONE);
        upgradeProgressBar.setVisibility(View.GONE);
        updateLoadingView.setVisibility(View.GONE);
        updateContentSV.setVisibility(View.GONE);
        updateContentTV.setVisibility(View.GONE);
    }

    /**
     * The result arrives later through the callback. An empty reply leaves the update views
     * hidden, and exceptions from parsing or comparing are caught and logged so they do not escape
     * the callback.
     */
    private void fetchUpdateInfo(final String currentVersionNameStr) {
        Logger2.info(TAG, "本地没有新版本记录，重新从reset检测一次。");
        MobileAppManage.checkUpdate(null, new OnNormalReturnSub(new OnNormalReturnListener() {
            @Override
            public void onSuccess(String json) {
                if (!StringUtils.hasText(json)) {
                    Logger2.info(TAG, "检测新版本得到得到json为空。");
                    return;
                }

                try {
                    compareVersions(currentVersionNameStr, json);
                } catch (Exception e) {
                    Logger2.error("checkUpdate", "检测新版本,处理时出现异常：" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(Exception e) {
                Logger2.info("checkUpdate", "检测新版本失败。" + e);
            }
        }));
    }


    /**
     * Entry point for every listener the injector sets; the view id selects the action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.jalnetixLogoIv:
                // While test mode is off, taps only count up; the tap that turns test mode on does
                // not show the panel yet.
                if (!testMode) {
                    if (testModeClickCount > 9) {
                        PreferenceUtils.recordTestModel(true);
                        testMode = true;
                    } else {
                        testModeClickCount++;
                    }
                } else {
                    // Once the panel is visible, further taps return early, so admin data loads
                    // once per reveal.
                    if (textModuleRL.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    loadAdminUsers();

                    CustomToast.makeText(this, getString(R.string.enter_test_mode_hint_text), Toast.LENGTH_SHORT).show();
                    textModuleRL.setVisibility(View.VISIBLE);
                }

                break;


            case R.id.exitTestModeBtn:
                // Putting the counter back to 1 means ten more logo taps are needed to turn test
                // mode on again.
                testModeClickCount = 1;
                testMode = false;
                CustomToast.makeText(this, getString(R.string.exit_test_mode_hint_text), Toast.LENGTH_SHORT).show();
                PreferenceUtils.recordTestModel(false);
                textModuleRL.setVisibility(View.GONE);
                break;
            case R.id.copyAuthBtn:
                //复制authId和userId
                copyAccountInfo();
                break;

            case R.id.mineCustomerPhoneNumberLl:
                // Dials whatever text the phone view shows; ACTION_DIAL opens the dialer with the
                // number filled in and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mineCustomerPhoneNumberTv.getText()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.mineAboutLayout:
                Intent intent2UserAgreement = new Intent(this, UserAgreenmentActivity.class);
                startActivity(intent2UserAgreement);
                break;
            case R.id.updateBtnTV:
                CustomToast.makeText(this, getString(R.string.mine_about_downloading_new_version), Toast.LENGTH_SHORT).show();
                updateBtnTV.setVisibility(View.GONE);
                updateLoadingView.setVisibility(View.VISIBLE);
                underLineView.setVisibility(View.INVISIBLE);
                upgradeProgressBar.setVisibility(View.VISIBLE);
                // The bar is set to 0 after the download is started; later values arrive through
                // onDownLoading.
                CheckNewVersionUtils.handleNew(this, appUpdateInfo);
                upgradeProgressBar.setProgress(0);
                break;
            case R.id.customerFeedBackLayout:
                int feedbackPeerId = FeedbackManager.getInstance().getFeedbackPeerId();
                Intent toChatActivityIntent = new Intent(AboutActivity.this, ChatActivity.class);
                toChatActivityIntent.putExtra("to_chat_activity_chat_type", DialogBotType.APP_FEEDBACK);
                // -1 means no feedback peer is known, so peer id 0 is passed. Otherwise the
                // private peer's unique id is passed, together with an unread count of 1.
                if (feedbackPeerId == -1) {
                    toChatActivityIntent.putExtra("dialog_to_chat_peer_id", 0L);
                } else {
                    toChatActivityIntent.putExtra("dialogs to privateChatUnReadCount", 1);
                    toChatActivityIntent.putExtra("dialog_to_chat_peer_id", new Peer(PeerType.PRIVATE, feedbackPeerId).getUnuqueId());
                }

                AboutActivity.this.startActivity(toChatActivityIntent);
                break;

            case R.id.sendLogBtn:
                // The upload runs on a new thread so file copying stays off the main thread. The
                // button is hidden at once and nothing else on this screen shows it again.
                Maybe.just(1).observeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .doOnSuccess((trigger) -> {
                            uploadLogFiles();
                        }).subscribe();
                sendLogBtn.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * Fills the log path list when it is empty, then builds a private peer and looks up the access
     * hash for each of three fixed user ids. A hash is updated only when the user is found and is
     * not the shared NULL object, so a user who is not found keeps the earlier value, which starts
     * at 0.
     */
    private void loadAdminUsers() {
        if (UserPeerUtils.isListEmpty(logFilePaths)) {
            logFilePaths = FileUtils.getLogFilesPath(this);
        }

        // 第一个管理员 1470566171
        firstAdminPeer = new Peer(PeerType.PRIVATE, 1470566171);
        final UserExVM firstAdminVm = UserManager.getInstance().findUserExVM(1470566171);

        if (firstAdminVm != null && firstAdminVm != UserExVM.Companion.getNULL()) {
            firstAdminAccessHash = firstAdminVm.getAccessHash();
            Logger2.info(TAG, "1470566171， 得到的hash为：" + firstAdminAccessHash);
        }

        // 第二个管理员 1385710959
        secondAdminPeer = new Peer(PeerType.PRIVATE, 1385710959);
        final UserExVM secondAdminVm = UserManager.getInstance().findUserExVM(1385710959);

        if (secondAdminVm != null && secondAdminVm != UserExVM.Companion.getNULL()) {
            secondAdminAccessHash = secondAdminVm.getAccessHash();
            Logger2.info(TAG, "1385710959， 得到的hash为：" + secondAdminAccessHash);
        }

        // 第三个管理员 1445641756
        thirdAdminPeer = new Peer(PeerType.PRIVATE, 1445641756);
        final UserExVM thirdAdminVm = UserManager.getInstance().findUserExVM(1445641756);

        if (thirdAdminVm != null && thirdAdminVm != UserExVM.Companion.getNULL()) {
            thirdAdminAccessHash = thirdAdminVm.getAccessHash();
            Logger2.info(TAG, "1445641756， 得到的hash为：" + thirdAdminAccessHash);
        }
    }


    /**
     * The TypeToken gives Gson the target type, and each call creates a new Gson instance.
     */
    private AppUpdateInfo parseUpdateInfo(String json) {
        Type type = new TypeToken<AppUpdateInfo>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    @Override
    public void onDownLoadSuccess() {
        // After a finished download the whole update section is hidden.
        hideUpdateInfo();
    }

    @Override
    public void onDownLoadFailed() {
        // After a failed download the update section and its button come back, so the user can
        // start the download again.
        showUpdateAvailable();
    }

    /**
     * Countdown ticks are not used on this screen.
     */
    @Override
    public void onTick(int remainingSeconds) {
    }

    /**
     * A percent of 0 leaves the loading spinner showing, and the first non-zero value hides it.
     * The update button is hidden if it is still visible, so the bar takes its place even when the
     * download did not start from this screen's button.
     */
    @Override
    public void onDownLoading(int percent) {
        if (percent != 0) {
            if (updateLoadingView.getVisibility() == View.VISIBLE) {
                updateLoadingView.setVisibility(View.GONE);
            }
        }

        if (updateBtnTV.getVisibility() == View.VISIBLE) {
            updateBtnTV.setVisibility(View.GONE);
            underLineView.setVisibility(View.INVISIBLE);
        }

        upgradeProgressBar.setVisibility(View.VISIBLE);
        upgradeProgressBar.setProgress(percent);
    }


    /**
     * Runs off the main thread. The result toast is posted before any upload starts, so it reports
     * only whether log paths exist, not whether sending worked. Each log is copied to a sibling
     * file with "_temp" appended, for example "/logs/app.log" to "/logs/app.log_temp", and the
     * copy is sent and then deleted.
     */
    private void uploadLogFiles() {
        runOnUiThread(() -> showLogSendResult());

        // Expects logFilePaths to have been filled by loadAdminUsers when the test panel was
        // revealed.
        int size = logFilePaths.size();
        for (int i = 0; i < size; i++) {
            String fullFilePath = logFilePaths.get(i);
            File normalFile = new File(fullFilePath);
            String parentPath = normalFile.getParent();
            String originalName = normalFile.getName();
            File tempFile = null;
            String tempFileFullPath = "";

            // 以_temp结尾的是临时文件，不处理。
            if (!originalName.endsWith("_temp")) {
                String tempName = originalName + "_temp";
                tempFileFullPath = parentPath + "/" + tempName;
                try {
                    // A failed copy is only printed, which leaves tempFile null, so that log is
                    // skipped.
                    tempFile = FileHelper2.copyFile(normalFile, tempFileFullPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // An effectively final copy, needed because the lambdas below capture it.
            File finalTempFile = tempFile;
            if (finalTempFile != null) {
                Logger2.info(TAG, "需要发送的日志路径 tempFileFullPath = " + tempFileFullPath);

                // Each copy is sent on its own new thread. The chain emits the temp file after the
                // admin sends and deletes it on success, and the error handler deletes it when any
                // send fails.
                Maybe.just(finalTempFile).observeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .flatMap((Function) ((Function<File, MaybeSource>) (temp) -> {
                            return sendLogFiles(temp);
                        })).doOnSuccess((Consumer<File>) AboutActivity::deleteTempLogFile)
                        .subscribe(file -> {
                        }, error -> {
                            Logger2.error(TAG, "日志发送失败：" + error);
                            deleteTempLogFile(finalTempFile);
                        });
            }
        }
    }

    /**
     * Shows a toast, so it must run on the main thread, which uploadLogFiles ensures by posting it
     * with runOnUiThread.
     */
    private void showLogSendResult() {
        if (UserPeerUtils.isListEmpty(logFilePaths)) {
            CustomToast.makeText(this, R.string.mine_has_no_log_file_hint, Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(this, R.string.mine_send_log_file_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maybe.zip waits for all three per-admin sends and then emits the temp file for the delete
     * step; an error from any one of them becomes the zip's error.
     */
    private MaybeSource sendLogFiles(File temp) throws Exception {
        //发送 日志文件
        return Maybe.zip(
                this.sendLogToAdmin(temp, firstAdminAccessHash,
                        "第一个管理员 1470566171 (张三) hash 未获取到。", 1470566171,
                        firstAdminPeer, "管理员1 自己的账号，不发送日志。"),
                this.sendLogToAdmin(temp, secondAdminAccessHash,
                        "第二个管理员 1385710959 (李四) hash 未获取到。", 1385710959,
                        secondAdminPeer, "管理员2 自己的账号，不发送日志。"),
                this.sendLogToAdmin(temp, thirdAdminAccessHash,
                        "第三个管理员 1445641756 (王五) hash 未获取到。", 1445641756,
                        thirdAdminPeer, "管理员3 自己的账号，不发送日志。"),
                (firstResult, secondResult, thirdResult) -> passThroughFile(temp, firstResult, secondResult, thirdResult));
    }

    /**
     * Static so the upload chain can pass it as a method reference.
     */
    private static void deleteTempLogFile(File temp) throws Exception {
        Logger2.info(TAG, "日志发送完成，删除本次的temp文件 = " + temp.getAbsolutePath());
        FileUtils.deleteFile(temp);
    }


    /**
     * Emits 1 at once when the admin's hash is 0 or when the admin id equals the stored auth flag,
     * so the zip still gets a value. Otherwise it returns the send of the file's absolute path to
     * that admin peer through MessageManager.
     */
    private Maybe<Integer> sendLogToAdmin(File temp, long adminAccessHash, String missingHashLog, int adminUserId, Peer adminPeer, String selfAccountLog) {
        if (adminAccessHash == 0) {
            Logger2.warn(TAG, missingHashLog);
            return Maybe.just(1);
        } else {
            if (AuthBizApi.getInstance().getStoredFlag() != adminUserId) {
                return MessageManager.getInstance().sendFile(adminPeer, "", adminAccessHash, temp.getAbsolutePath(), this);
            } else {
                Logger2.info(TAG, selfAccountLog);
                return Maybe.just(1);
            }
        }
    }

    /**
     * Copies the authId and myId text built in initDebugInfo; if the clipboard service is null, it
     * logs a warning and returns.
     */
    private void copyAccountInfo() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cmb == null) {
            Logger2.warn(TAG, "获得到的剪切板对象为空。不能复制。");
            return;
        }
        cmb.setPrimaryClip(ClipData.newPlainText(null, accountInfo));
        CustomToast.makeText(this, R.string.chat_popup_view_operation_copy_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignores the three send results and returns the file, so the chain passes it on to the delete
     * step.
     */
    private static File passThroughFile(File temp, Integer firstResult, Integer secondResult, Integer thirdResult) throws Exception {
        return temp;
    }
}
