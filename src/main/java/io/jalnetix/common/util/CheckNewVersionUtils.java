/*
 * Downloads a new APK and launches the package installer when the download finishes. handleNew
 * creates a download task, wires its result and progress callbacks, restarts a one-second Timer
 * and runs the task against a fixed URL. Progress callbacks store the latest value, and each timer
 * tick reports the change since the previous tick. Success, failure and cancelDownload reset the
 * counters and stop the timer. All state is static, so one download is tracked at a time, and the
 * task is held only through a weak reference.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.config.AppConfig;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.retrofitsdk.object.AppUpdateInfo;
import io.jalnetix.sdk.core.log.Logger2;

import update.download.task.DownloadNewVersionTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CheckNewVersionUtils extends AppConfig {

    /**
     * Read once, when the class is initialised.
     */
    private static final String DOWNLOAD_URL = AppConfig.getApkDownLoadUrl();

    /**
     * Cleared on success, failure and cancel. queryProgress and cancelDownload treat a cleared or
     * collected reference as no active download.
     */
    private static WeakReference<DownloadNewVersionTask> downloadNewVersionTaskWeakReference;

    /**
     * One listener at a time; binding again replaces the previous one.
     */
    private static DownloadListener downloadListener;

    private static DownloadTimerListener downloadTimerListener;

    private static Timer timer;

    private static TimerTask timerTask;

    /**
     * 当前是否正在下载
     */
    private static boolean isDownloading = false;

    /**
     * 下载进度
     * 当前一秒的第一个数值
     */
    private static int preSencondProgress = 0;

    /**
     * 当前下载进度
     */
    private static int currentSencondProgress = 0;


    /**
     * 处理新版本
     *
     * @param updateInfo
     */
    public static void handleNew(final Context context, AppUpdateInfo updateInfo) {
        // The same path is used for the download target and, on success, for the installer.
        final String filePath = FileUtils.getNewVersionApkFilePath(context, updateInfo);
        final DownloadNewVersionTask downloadNewVersionTask = new DownloadNewVersionTask(context, filePath);
        downloadNewVersionTaskWeakReference = new WeakReference<>(downloadNewVersionTask);
        downloadNewVersionTask.setOnDownloadListener(new DownloadNewVersionTask.OnDownloadListener() {
            @Override
            public void onDownLoadSuccess() {
                if (downloadListener != null) {
                    downloadListener.onDownLoadSuccess();
                }
                //成功，安装
                installNewVersion(context, filePath);

                // Clearing the reference makes queryProgress return -1 and turns cancelDownload
                // into a no-op.
                downloadNewVersionTaskWeakReference.clear();
                synchronized (CheckNewVersionUtils.class) {
                    currentSencondProgress = 0;
                    preSencondProgress = 0;
                }
                if (timer != null) {
                    timer.cancel();
                }
                // Even if a tick is already queued, it returns early once this flag is false.
                isDownloading = false;
            }

            @Override
            public void onDownLoadFailed(String errorMeg) {
                if (downloadListener != null) {
                    downloadListener.onDownLoadFailed();
                }
                CustomToast.makeText(context, R.string.error_msg_download_new_version_failed, Toast.LENGTH_LONG).show();

                downloadNewVersionTaskWeakReference.clear();
                synchronized (CheckNewVersionUtils.class) {
                    currentSencondProgress = 0;
                    preSencondProgress = 0;
                }
                if (timer != null) {
                    timer.cancel();
                }
                isDownloading = false;
            }
        });

        // The first progress callback sets isDownloading, so timer ticks before it report nothing.
        downloadNewVersionTask.setOnProgressListener(progress -> {
            isDownloading = true;
            if (downloadListener != null) {
                downloadListener.onDownLoading(progress);
            }
            // Guarded by the class lock because the timer thread reads and resets these counters.
            synchronized (CheckNewVersionUtils.class) {
                CheckNewVersionUtils.currentSencondProgress = progress;
            }
        });


        // Stops any timer from an earlier call so that two timers never report at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isDownloading) {
                    return;
                }
                synchronized (CheckNewVersionUtils.class) {
                    if (downloadTimerListener != null) {
                        // For example, if the previous tick saw 40 and progress is now 55,
                        // onTick(15) fires and the baseline becomes 55.
                        downloadTimerListener.onTick(currentSencondProgress - preSencondProgress);
                    }
                    preSencondProgress = currentSencondProgress;
                }
            }
        };
        // Runs immediately, then every 1000 ms.
        timer.schedule(timerTask, 0, 1000);


        Logger2.info("Download", "DOWNLOAD_URL " + DOWNLOAD_URL);
        downloadNewVersionTask.execute(DOWNLOAD_URL);
    }



    public static void installNewVersion(Context context, String filePath) {
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed when the context is not an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the file is shared through a content URI. The authority is the package
            // name plus ".fileProvider", which must match the provider declared for the app, and
            // read permission is granted to the installer.
            fileUri = FileProvider.getUriForFile(context, MainApplication.getInstance().getPackageName() + ".fileProvider", new File(filePath));
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(new File(filePath));
        }
        installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    /**
     * 绑定下载监听
     *
     * @param downloadListener
     */
    public static void bindDownloadListener(DownloadListener downloadListener) {
        CheckNewVersionUtils.downloadListener = downloadListener;
    }

    /**
     * 绑定下载计时监听
     *
     * @param downloadTimerListener
     */
    public static void bindDownloadTimerListener(DownloadTimerListener downloadTimerListener) {
        CheckNewVersionUtils.downloadTimerListener = downloadTimerListener;
    }

    /**
     * 查询下载进度
     */
    public static int queryProgress() {
        // Returns the value recorded at the last timer tick rather than the newest callback. It
        // returns -1 when no task is referenced.
        if (downloadNewVersionTaskWeakReference != null && downloadNewVersionTaskWeakReference.get() != null) {
            return preSencondProgress;
        }
        return -1;
    }

    /**
     * 取消下载
     */
    public static void cancelDownload() {
        // Acts only while the task is still referenced. Unlike the success and failure paths, it
        // also nulls timer and timerTask.
        if (downloadNewVersionTaskWeakReference != null && downloadNewVersionTaskWeakReference.get() != null) {
            isDownloading = false;
            downloadNewVersionTaskWeakReference.get().cancel(true);
            downloadNewVersionTaskWeakReference.clear();

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            synchronized (CheckNewVersionUtils.class) {
                currentSencondProgress = 0;
                preSencondProgress = 0;
            }
        }
    }

    public interface DownloadListener {
        void onDownLoading(int sencondProgress);

        void onDownLoadSuccess();

        void onDownLoadFailed();
    }

    public interface DownloadTimerListener {
        /**
         * Receives the progress gained over the last second, in the task's own progress units.
         */
        void onTick(int diff);
    }

}
