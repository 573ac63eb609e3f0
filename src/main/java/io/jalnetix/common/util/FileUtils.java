/*
 * Builds every app folder from the application's external files directory, and getFolder creates a
 * folder on first access so callers can write into the returned File at once. Deletion is
 * recursive and only logs the files it cannot remove. openFile hands a file to another app,
 * choosing between a content uri and a plain file uri by platform version.
 */
package io.jalnetix.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import io.jalnetix.MainApplication;
import io.jalnetix.retrofitsdk.object.AppUpdateInfo;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.core.log.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own folders (all under its external files directory) and the file actions the
 * screens share. The folder getters create a missing folder.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Root of the app's files.
     */
    public static File getJalnetixFile() {
        return MainApplication.getInstance().getExternalFilesDir(null);
    }

    public static File getImageSaveFile() {
        return getFolder("image");
    }

    public static File getApkDownloadFile() {
        return getFolder("apk");
    }

    /**
     * One file per version, for example apk/io.jalnetix_2.3.1.apk.
     */
    public static String getNewVersionApkFilePath(Context context, AppUpdateInfo updateInfo) {
        // Builds the path only; no file is created here.
        return getApkDownloadFile().getPath() + "/" + context.getPackageName() + "_" + updateInfo.getVersionName() + ".apk";
    }

    /**
     * Removes every file in the apk folder, so an installed update does not stay on the device.
     */
    public static void deleteDownloadApk(Context context) {
        File[] files = getApkDownloadFile().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Each entry goes through deleteFile, so subfolders are removed as well.
            deleteFile(file);
        }
    }

    /**
     * A folder is deleted with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first, since File.delete fails on a folder that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // A failed delete is logged, and the walk continues with the rest.
        if (!file.delete()) {
            Logger2.error(TAG, "删除文件失败：" + file.getAbsolutePath());
        }
    }

    /**
     * Today's log file, the one the SDK's file logger writes, so a crash lands beside the day's
     * log and is sent with it.
     */
    public static File getLogsFile() {
        return new File(FileHelper2.getDailyLogPath(MainApplication.getInstance()));
    }

    /**
     * Paths of the files in the log folder, in the order the folder lists them.
     */
    public static List<String> getLogFilesPath(Context context) {
        List<String> paths = new ArrayList<>();
        // The folder FileHelper2.getDailyLogPath writes the daily logs into.
        File[] files = context.getExternalFilesDir("log").listFiles();
        // listFiles returns null when the folder cannot be listed, and the result is then an empty
        // list.
        if (files == null) {
            return paths;
        }
        for (File file : files) {
            // Subfolders are skipped, not searched.
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * Opens the file in an app that shows its type; without one it is only logged.
     */
    public static void openFile(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N, a file uri handed to another app is refused, so the file goes through
        // the FileProvider with a read grant. The authority is the package name plus
        // APP_AUTHORITIES_PATH and has to match the provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + StringConstants.APP_AUTHORITIES_PATH, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The MIME type comes from the file name's extension, through FileHelper2.
        intent.setDataAndType(uri, FileHelper2.getMimeType(file.getName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(TAG, "没有可以打开该文件的应用：" + filePath);
        }
    }

    private static File getFolder(String name) {
        File folder = new File(getJalnetixFile(), name);
        // Created together with any missing parent folders.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
