/*
 * Assembles a plain-text error report, one "KEY = value" line per item ended by CRLF. It records
 * the time, the caller's comment and network text, OS version, brand, model, display info,
 * data-partition storage, total RAM, app version and package, the logged-in account, and the
 * throwable's stack trace. Most lines are written only when StringUtils.hasText accepts the value;
 * the date and account lines are always written. Storage sizes come from StatFs on the data
 * directory, RAM from ActivityManager, and both are formatted with Formatter.formatFileSize.
 */
package io.jalnetix.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import io.jalnetix.sdk.api.biz.auth.AuthBizApi;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class ErrorLogBuilder {

    private static final String APP_USER_NAME = "APP_USER_NAME";
    private static final String APP_PACKAGE_NAME = "APP_PACKAGE_NAME";
    private static final String APP_VERSION_CODE = "APP_VERSION_CODE";
    private static final String APP_VERSION_NAME = "APP_VERSION_NAME";
    private static final String PHONE_AVAILABLE_STORAGE = "PHONE_AVAILABLE_STORAGE";
    private static final String PHONE_TOTAL_STORAGE = "PHONE_TOTAL_STORAGE";
    private static final String NETWORK_STATE = "NETWORK_STATE";
    private static final String PHONE_DISPLAY = "PHONE_DISPLAY";
    private static final String PHONE_MODEL = "PHONE_MODEL";
    private static final String PHONE_BRAND = "PHONE_BRAND";
    private static final String ANDROID_VERSION = "ANDROID_VERSION";
    /**
     * Separator and line end together give lines like "ANDROID_VERSION = 10\r\n".
     */
    private static final String EQUAL = " = ";
    private static final String WRAP = "\r\n";
    private static final String USER_COMMENT = "USER_COMMENT";
    private static final String APP_STACK_TRACE = "APP_STACK_TRACE";
    private static final String RUNNING_MEMORY = "RUNNING_MEMORY";
    private static final String LOG_DATE = "LOG_DATE";

   /**
    * userComment and netWorkInfo are taken as given from the caller; the order of appends fixes
    * the order of lines in the report.
    */
   public static String buildErrorLog(Context context, String userComment, String netWorkInfo, Throwable ex){
        StringBuilder sb = new StringBuilder();
        sb.append(LOG_DATE).append(EQUAL).append(DatetimeUtils.format(new Date(System.currentTimeMillis()))).append(WRAP);
        if (StringUtils.hasText(userComment)) {
            sb.append(USER_COMMENT).append(EQUAL).append(userComment).append(WRAP);
        }

        String androidVersion = Build.VERSION.RELEASE;
        if (StringUtils.hasText(androidVersion)) {
            sb.append(ANDROID_VERSION).append(EQUAL).append(androidVersion).append(WRAP);
        }

        String phoneBrand = Build.BRAND;
        if (StringUtils.hasText(phoneBrand)) {
            sb.append(PHONE_BRAND).append(EQUAL).append(phoneBrand).append(WRAP);
        }

        String phoneModel = Build.MODEL;
        if (StringUtils.hasText(phoneModel)) {
            sb.append(PHONE_MODEL).append(EQUAL).append(phoneModel).append(WRAP);
        }

        String phoneDisplayInfo = DensityUtils.getDisplayInfo(context);
        if (StringUtils.hasText(phoneDisplayInfo)) {
            sb.append(PHONE_DISPLAY).append(EQUAL).append(phoneDisplayInfo).append(WRAP);
        }

        if (StringUtils.hasText(netWorkInfo)) {
            sb.append(NETWORK_STATE).append(EQUAL).append(netWorkInfo).append(WRAP);
        }

        String phoneTotalStorage = getPhoneTotalMemorySize(context);
        if (StringUtils.hasText(phoneTotalStorage)) {
            sb.append(PHONE_TOTAL_STORAGE).append(EQUAL).append(phoneTotalStorage).append(WRAP);
        }

        String phoneAvailableStorage = getPhoneAvailableMemorySize(context);
        if (StringUtils.hasText(phoneAvailableStorage)) {
            sb.append(PHONE_AVAILABLE_STORAGE).append(EQUAL).append(phoneAvailableStorage).append(WRAP);
        }

        String runningMemory = getRunningMemorySize(context);

        if (StringUtils.hasText(runningMemory)) {
            sb.append(RUNNING_MEMORY).append(EQUAL).append(runningMemory).append(WRAP);
        }

        // If the package lookup fails, the error is logged and all three app-info lines are left
        // out.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage());
        }

        if (packageInfo != null) {
            if (StringUtils.hasText(packageInfo.versionName)) {
                sb.append(APP_VERSION_NAME).append(EQUAL).append(packageInfo.versionName).append(WRAP);
            }
            // A versionCode of 0 is treated as missing and skipped.
            if (packageInfo.versionCode != 0) {
                sb.append(APP_VERSION_CODE).append(EQUAL).append(packageInfo.versionCode).append(WRAP);
            }
            if (StringUtils.hasText(packageInfo.packageName)) {
                sb.append(APP_PACKAGE_NAME).append(EQUAL).append(packageInfo.packageName).append(WRAP);
            }
        }

        // Written with no check, so a null account appears as the text "null".
        sb.append(APP_USER_NAME).append(EQUAL).append(AuthBizApi.getInstance().getAccount()).append(WRAP);

        String throwableMessage = getStackTrace(ex);

        if (StringUtils.hasText(throwableMessage)) {
            sb.append(APP_STACK_TRACE).append(EQUAL).append(throwableMessage).append(WRAP);
        }

        return sb.toString();

    }

    /**
     * Prints the throwable and then each cause reached through getCause() into one buffer; a null
     * throwable skips the loop and yields an empty string.
     */
    private static String getStackTrace(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = throwable;
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        final String result = writer.toString();
        // The text is already copied by toString, so closing the writer afterwards does not change
        // the result.
        printWriter.close();
        return result;
    }

    /**
     * 手机剩余存储空间
     * @param context
     * @return
     */
    private static String getPhoneAvailableMemorySize(Context context) {
        File pathFile = Environment.getDataDirectory();
        StatFs sf = new StatFs(pathFile.getPath());
        // The int block size is widened to long, so the product stays exact past the int range,
        // e.g. 4096 × 1,000,000 = 4,096,000,000 bytes.
        long blockSize = sf.getBlockSize();
        long availableCount = sf.getAvailableBlocks();
        // Available blocks are those usable by apps, which can be fewer than the free blocks.
        return Formatter.formatFileSize(context, availableCount * blockSize);
    }

    /**
     * 手机总容量
     * @param context
     * @return
     */
    private static String getPhoneTotalMemorySize(Context context) {
        File pathFile = Environment.getDataDirectory();
        StatFs sf = new StatFs(pathFile.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        // Total blocks times block size gives the full capacity of the data partition, in bytes,
        // before formatting.
        return Formatter.formatFileSize(context, blockCount * blockSize);
    }

    /**
     * 运行内存总容量
     * @param context
     * @return
     */
    private static String getRunningMemorySize(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // totalMem is the device's total RAM, not the amount currently free.
        return Formatter.formatFileSize(context, mi.totalMem);
    }
}
