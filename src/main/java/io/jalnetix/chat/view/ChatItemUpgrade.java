/*
 * Renders a chat message that announces a new app version and drives its upgrade button through
 * several states. doShow hands the message to doUpdate, which reads the version, size and
 * changelog, compares the new version with the installed one and with a stored value, and then
 * picks one of the show methods. Those methods set widget visibility and the button's style and
 * click handler, which starts or cancels a download through CheckNewVersionUtils.
 * CheckNewVersionUtils reports back through the listener callbacks to update progress, size and
 * speed. Those callbacks reuse the fields doUpdate fills in, such as size and changeLog, so
 * doUpdate must run first.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.CheckNewVersionUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.retrofitsdk.object.AppUpdateInfo;
import io.jalnetix.sdk.dao.message.model.AppType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.TextExAppChangelog;

/**
 * Description:升级消息类
 */

public class ChatItemUpgrade extends RelativeLayout implements MessageDisplay, CheckNewVersionUtils.DownloadListener, CheckNewVersionUtils.DownloadTimerListener {
    /**
     * Filled in by ButterKnife.inject from initView, so these are set once the constructor
     * returns.
     */
    public TextView upgradeLogTV;
    public TextView upgradeBtn;
    public TextView upgradeFailedTV;

    public TextView upgradeTotalSizeTV;
    public TextView upgradeGetSizeTV;
    public TextView upgradeSpeedTV;
    public ProgressBar upgradeProgressBar;

    /**
     * Total app size in bytes, derived from the raw size string. It is 0 when that string is
     * empty, which makes every progress and speed label read 0.00 KB.
     */
    private long appSizeLong;
    /**
     * Holds the raw size text only briefly: doUpdate overwrites it with the formatted form that
     * setSize and the download request use.
     */
    private String size;
    private String changeLog;
    private String versionName;
    private int versionCode;
    private AppType apiAppType;
    private boolean isForced;

    private CheckNewVersionUtils.DownloadListener downloadListener;

    private Context context;

    public ChatItemUpgrade(Context context) {
        super(context);
        initView(context);
    }

    public ChatItemUpgrade(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatItemUpgrade(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with attachToRoot true so the children exist under this view before
        // ButterKnife.inject looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.chat_message_upgrade_item, this, true);
        ButterKnife.inject(this);
    }

    /**
     * No-op: the upgrade card does not depend on the sender side or the peer.
     */
    @Override
    public void setRight(boolean isRight) {

    }

    @Override
    public void setPeerId(int PeerId) {

    }

    /**
     * 设置新版本数据
     */
    public void doUpdate(Message message) {
        TextExAppChangelog textEx = message.getTextExAppChangelog();
        isForced = textEx.isForced();
        size = textEx.getSize();
        // The byte size must be computed before formatSize rewrites size, because getAppSizeLong
        // expects the unit letter as the last character.
        appSizeLong = getAppSizeLong(size);
        size = formatSize(size);
        versionName = textEx.getVersionName();
        versionCode = textEx.getVersionCode();
        apiAppType = textEx.getAppType();
        changeLog = getResources().getString(R.string.upgrade_title, versionName) + textEx.getChangeLog();
        long newVersionLong = 0;
        try {
            // Names of 11 or more characters are cut to their first 10 before parsing, so
            // 12345678901 becomes 1234567890. A name that does not parse leaves newVersionLong at
            // 0.
            if (versionName.length() >= 11) {
                newVersionLong = Long.valueOf(versionName.substring(0, 10));
            } else {
                newVersionLong = Long.valueOf(versionName);
            }
        } catch (Exception ex) {
            Logger.d("version name is not legal");
        }

        String versionNameVar = AppUtils.getVersionName();
        long oldVersionLong = 0;
        try {
            // An installed version name that is not a plain number leaves oldVersionLong at 0, so
            // any parsed positive new version compares as newer.
            oldVersionLong = Long.valueOf(versionNameVar);
        } catch (Exception ex) {
            Logger.d("current version name is not legal");
        }

        long lastVersionData = PreferenceUtils.getLastNewVersionData();
        String lastDataStr = String.valueOf(lastVersionData);
        long lastVersionLong;
        // The stored value is truncated the same way to its first 10 digits when it has 11 or
        // more, so a 13-digit value keeps 10 and is compared on the same scale as newVersionLong.
        if (lastDataStr.length() >= 11) {
            lastVersionLong = Long.valueOf(lastDataStr.substring(0, 10));
        } else {
            lastVersionLong = lastVersionData;
        }

        // Branch order matters. First, a stored value above this message's version marks the
        // message as superseded. Next, only the message whose date equals the stored value and
        // offers a newer version gets live download state. Other messages with a differing version
        // are shown as old, and everything else is shown as handled.
        if (lastVersionLong > newVersionLong) {
            showIsOldVersion(changeLog);
        } else if (newVersionLong > oldVersionLong && message.getDate() == PreferenceUtils.getLastNewVersionData()) {
            // A non-negative progress means a download is already running, so the card resumes at
            // that percentage; otherwise it offers Upgrade now. Binding both listeners afterward
            // routes later progress, speed and result callbacks to this card.
            int progress = CheckNewVersionUtils.queryProgress();
            if (progress >= 0) {
                showDownloading(changeLog, progress);
            } else {
                showIsNewVersion(changeLog);
            }
            CheckNewVersionUtils.bindDownloadListener(this);
            CheckNewVersionUtils.bindDownloadTimerListener(this);
        } else if (newVersionLong != oldVersionLong && message.getDate() != PreferenceUtils.getLastNewVersionData()) {
            showIsOldVersion(changeLog);
        } else {
            showDownloaded(changeLog);
        }
    }

    public void showDownloading(String desc, int progress) {
        upgradeBtn.setVisibility(VISIBLE);
        upgradeProgressBar.setVisibility(View.VISIBLE);
        upgradeFailedTV.setVisibility(View.GONE);

        upgradeTotalSizeTV.setVisibility(View.VISIBLE);
        upgradeGetSizeTV.setVisibility(View.VISIBLE);
        upgradeSpeedTV.setVisibility(View.VISIBLE);
        showLog(desc);
        // The button switches to Cancel first. Then the bar and the downloaded size are filled in,
        // and the speed resets to the 0.00 KB label.
        setShowCancel();
        setProgress(progress);
        setSize(progress);
        setSpeed(0);
    }

    public void showDownloaded(String desc) {
        upgradeBtn.setVisibility(VISIBLE);
        upgradeProgressBar.setVisibility(View.GONE);
        upgradeFailedTV.setVisibility(View.GONE);

        upgradeTotalSizeTV.setVisibility(View.GONE);
        upgradeGetSizeTV.setVisibility(View.GONE);
        upgradeSpeedTV.setVisibility(View.GONE);
        setUpgradeHandled();
        showLog(desc);
    }

    public void showDownloadedFailed(String desc) {
        upgradeProgressBar.setVisibility(View.GONE);
        upgradeBtn.setVisibility(VISIBLE);
        upgradeFailedTV.setVisibility(View.VISIBLE);

        upgradeTotalSizeTV.setVisibility(View.GONE);
        upgradeGetSizeTV.setVisibility(View.GONE);
        upgradeSpeedTV.setVisibility(View.GONE);
        setShowUpgradeNow(desc);
        showLog(desc);
    }

    public void showIsNewVersion(String desc) {
        upgradeProgressBar.setVisibility(View.GONE);
        upgradeBtn.setVisibility(VISIBLE);
        upgradeFailedTV.setVisibility(View.GONE);

        upgradeTotalSizeTV.setVisibility(View.GONE);
        upgradeGetSizeTV.setVisibility(View.GONE);
        upgradeSpeedTV.setVisibility(View.GONE);
        showLog(desc);
        setShowUpgradeNow(desc);
    }

    public void showIsOldVersion(String desc) {
        upgradeProgressBar.setVisibility(View.GONE);
        upgradeBtn.setVisibility(GONE);
        upgradeFailedTV.setVisibility(View.GONE);

        upgradeTotalSizeTV.setVisibility(View.GONE);
        upgradeGetSizeTV.setVisibility(View.GONE);
        upgradeSpeedTV.setVisibility(View.GONE);
        showLog(desc);
    }

    private void showLog(String desc) {
        upgradeLogTV.setText(desc);
    }

    public void setShowUpgradeNow(String desc) {
        setCommonAgreeBrnLongStyle();
        upgradeBtn.setText(R.string.upgrade_now);
        // On click, the info is built from the current versionName, changeLog and formatted size,
        // and the download starts. The card then shows 0 percent at once instead of waiting for
        // the first progress callback.
        upgradeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdateInfo info = new AppUpdateInfo(versionName, changeLog, size);
                CheckNewVersionUtils.handleNew(upgradeLogTV.getContext(), info);
                showDownloading(desc, 0);
            }
        });
    }

    public void setShowCancel() {
        setCommonRefuseBtnStyle();
        upgradeBtn.setText(R.string.upgrade_cancel);
        // Cancelling returns the card to the Upgrade now state with the stored changelog.
        upgradeBtn.setOnClickListener((view) -> {
            CheckNewVersionUtils.cancelDownload();
            showIsNewVersion(changeLog);

        });
    }


    /**
     * The agree style is 70dp wide, while the refuse and handled styles are 50dp wide. All three
     * are 25dp tall and are converted to pixels for the current density.
     */
    private void setCommonAgreeBrnLongStyle() {
        upgradeBtn.setTextAppearance(context, R.style.CommonAgreeBtnLongStyle);
        upgradeBtn.setBackgroundResource(R.drawable.common_agree_btn_bg_selector);
        ViewGroup.LayoutParams layoutParams = upgradeBtn.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(context, 25f);
        layoutParams.width = DensityUtils.dip2px(context, 70f);
        upgradeBtn.setLayoutParams(layoutParams);
    }

    private void setCommonRefuseBtnStyle() {
        upgradeBtn.setTextAppearance(context, R.style.CommonRefuseBtnStyle);
        upgradeBtn.setBackgroundResource(R.drawable.common_refuse_btn_bg_selector);
        ViewGroup.LayoutParams layoutParams = upgradeBtn.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(context, 25f);
        layoutParams.width = DensityUtils.dip2px(context, 50f);
        upgradeBtn.setLayoutParams(layoutParams);
    }

    private void setUpgradeHandledStyle() {
        upgradeBtn.setTextAppearance(context, R.style.CommonHandledBtnStyle);
        upgradeBtn.setBackgroundResource(R.drawable.common_handled_btn_bg_selector);
        ViewGroup.LayoutParams layoutParams = upgradeBtn.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(context, 25f);
        layoutParams.width = DensityUtils.dip2px(context, 50f);
        upgradeBtn.setLayoutParams(layoutParams);
    }


    /**
     * setUpgradeHandled and setCanInstall apply the same handled style and text and both hide the
     * progress bar.
     */
    public void setUpgradeHandled() {
        setUpgradeHandledStyle();
        upgradeBtn.setText(R.string.upgrade_handled);
        upgradeProgressBar.setVisibility(View.GONE);
    }

    public void setCanInstall() {
        setUpgradeHandledStyle();
        upgradeBtn.setText(R.string.upgrade_handled);
        upgradeProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows downloaded over total size. For example, progress 50 on a "10M" app gives "5.00 MB"
     * and " / 10 M".
     */
    private void setSize(int progress) {
        String curSize = getProgressSize(progress);
        upgradeGetSizeTV.setText(curSize);
        upgradeTotalSizeTV.setText(" / " + size);
    }

    public void setProgress(int progress) {
        upgradeProgressBar.setProgress(progress);
    }

    public void setSpeed(int speed) {
        // The speed value goes through the same scaling as progress, so the label shows
        // appSizeLong / 100 times speed, formatted in KB or MB.
        String progressSize = getProgressSize(speed);
        upgradeSpeedTV.setText(getResources().getString(R.string.upgrade_speed, progressSize));
    }

    private String getProgressSize(int speed) {
        // appSizeLong / 100 is long division done before the multiply, so remainders under 100
        // bytes are dropped. For example, 10485760 bytes at 50 gives 104857 * 50 = 5242850 bytes,
        // which is 5119.97 KB; that is over 1024, so the label reads 5.00 MB.
        float curSize = appSizeLong / 100 * speed;
        float unitFactor = 1024;
        String unit = "KB";
        float curSizeKB = curSize * 1.0f / unitFactor;
        if (curSizeKB > 1024) {
            curSizeKB = curSizeKB / unitFactor;
            unit = "MB";
        }
        return String.format("%.2f ", curSizeKB) + unit;
    }

    private long getAppSizeLong(String appSize) {
        if (!StringUtils.hasText(appSize)) {
            return 0;
        }
        // Only a trailing G selects gigabytes; any other final character is stripped and the rest
        // read as megabytes. For example, "12.5M" gives 12.5 * 1048576 = 13107200 bytes. The
        // remainder must parse as a float, or Float.valueOf throws.
        char lastChar = appSize.charAt(appSize.length() - 1);
        if (lastChar == 'G') {
            appSize = appSize.substring(0, appSize.length() - 1);
            return Double.valueOf(Float.valueOf(appSize) * Math.pow(1024, 3)).longValue();
        } else {
            appSize = appSize.substring(0, appSize.length() - 1);
            return Double.valueOf(Float.valueOf(appSize) * Math.pow(1024, 2)).longValue();
        }
    }

    public String formatSize(String size) {
        if (!StringUtils.hasText(size)) return "";
        // Puts a space before the unit letter, so "12.5M" becomes "12.5 M". Input without text
        // returns an empty string.
        char lastChar = size.charAt(size.length() - 1);
        size = size.substring(0, size.length() - 1);
        return size + " " + lastChar;
    }

    @Override
    public void doShow(Message message) {
        doUpdate(message);
    }

    @Override
    public void onDownLoadSuccess() {
        // A finished download puts the card back into the Upgrade now state rather than the
        // handled state.
        showIsNewVersion(changeLog);
    }

    @Override
    public void onDownLoadFailed() {
        // Failure shows the failed label and restores Upgrade now so the download can be started
        // again.
        showDownloadedFailed(changeLog);
    }

    @Override
    public void onDownLoading(int progress) {
        // Progress callbacks update the bar and the downloaded size only; speed arrives separately
        // through onTick.
        setProgress(progress);
        setSize(progress);
    }

    @Override
    public void onTick(int speed) {
        // post queues the label update on the view's UI thread, so the timer can call in from
        // another thread.
        post(() -> setSpeed(speed));
    }

}
