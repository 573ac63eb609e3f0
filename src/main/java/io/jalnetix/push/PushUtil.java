/*
 * Registers the device with one vendor push service picked by PushBrandDetector, records the brand
 * through PreferenceUtils, then hands off to that vendor's SDK. The token arrives later through
 * callbacks that write it with PreferenceUtils.setPushToken. The Huawei and Meizu branches exclude
 * each other, while the Xiaomi check runs on its own afterwards. Each vendor's credential pair is
 * chosen by comparing the running package name with "io.jalnetix". The pushCallback adapter treats
 * a result code of 0 as success in every handler that checks it.
 */
package io.jalnetix.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.jalnetix.MainApplication;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.push.huawei.HuaWeiTokenHelper;

import java.util.List;

public class PushUtil {
    public static String TOKEN_KEY = "push_token";



    public static String BRAND_KEY = "push_client_brand";

    /**
     * Most handlers only log; onRegister and onUnRegister keep the stored token in step with the
     * mcssdk registration state, and onSetPushTime and onGetPushStatus do nothing.
     */
    private static PushCallback pushCallback = new com.coloros.mcssdk.callback.PushAdapter() {

        @Override
        public void onRegister(int i, String s) {
            // On code 0, s is the register id and is saved as the push token; any other code
            // leaves the earlier stored token in place.
            if (i == 0) {
                PreferenceUtils.setPushToken(s);
                Logger.e("PushUtil", "registerId:" + s);
            } else {
                Logger.e("PushUtil", "注册失败:" + s);
            }
        }

        @Override
        public void onUnRegister(int i) {
            if (i == 0) {
                // Clears the stored token to an empty string so no old id is left behind after a
                // successful unregister.
                PreferenceUtils.setPushToken("");
                Logger.e("PushUtil", "注销成功:" + i);
            } else {
                Logger.e("PushUtil", "注销失败:");
            }
        }

        @Override
        public void onGetAliases(int i, List<SubscribeResult> list) {
            if (i == 0) {
                Logger.e("PushUtil", "获取别名成功:");
            } else {
                Logger.e("PushUtil", "获取别名失败:");
            }
        }

        @Override
        public void onSetAliases(int i, List<SubscribeResult> list) {
            if (i == 0) {
                Logger.e("PushUtil", "设置别名成功:");
            } else {
                Logger.e("PushUtil", "设置别名失败:");
            }
        }

        @Override
        public void onSetPushTime(int i, String s) {

        }

        @Override
        public void onUnsetAliases(int i, List<SubscribeResult> list) {
            if (i == 0) {
                Logger.e("PushUtil", "取消别名成功:");
            } else {
                Logger.e("PushUtil", "取消别名失败:");
            }
        }


        @Override
        public void onSetTags(int i, List<SubscribeResult> list) {
            if (i == 0) {
                Logger.e("PushUtil", "设置标签成功:");
            } else {
                Logger.e("PushUtil", "设置标签失败:");
            }
        }

        @Override
        public void onUnsetTags(int i, List<SubscribeResult> list) {
            if (i == 0) {
                Logger.e("PushUtil", "取消标签成功:");
            } else {
                Logger.e("PushUtil", "取消标签失败:");
            }
        }

        @Override
        public void onGetTags(int i, List<SubscribeResult> list) {
            if (i == 0) {
                Logger.e("PushUtil", "获取标签成功:");
            } else {
                Logger.e("PushUtil", "获取标签失败:");
            }
        }

        @Override
        public void onGetPushStatus(int i, int i1) {

        }

        @Override
        public void onGetNotificationStatus(int i, int i1) {
            // Counts as normal only when both values are 0; a nonzero value in either one logs the
            // error line.
            if (i == 0 && i1 == 0) {
                Logger.e("PushUtil", "通知状态正常:");
            } else {
                Logger.e("PushUtil", "通知状态错误:");
            }
        }

    };

    /**
     * Huawei takes priority over Meizu because of the else-if. The Xiaomi test is separate, so if
     * a Huawei or Meizu check and the Xiaomi check both pass, both SDKs register and the saved
     * brand ends up as XIAOMI, since it is written last.
     */
    public static void registerPush(Activity activity) {
        if (PushBrandDetector.isHuawei()) {
            // fetchToken returns at once and gets the token on a background thread, so the brand
            // is saved here before any token exists.
            registerHuawei(activity);
            Logger.e("当前手机为： 华为");
            PreferenceUtils.setPushClientBrand("HUAWEI");
        } else if (PushBrandDetector.isMeizu()) {
            Logger.e("当前手机为： 魅族");
            PreferenceUtils.setPushClientBrand("MEIZU");
            registerMeizu(activity);
        }

        if (PushBrandDetector.isXiaomi()) {
            PreferenceUtils.setPushClientBrand("XIAOMI");
            registerXiaomi(activity);
        }
    }

    public static void registerXiaomi(Context context) {
        String APP_ID;
        String APP_KEY;
        // The credential pair depends on the package name. Any package other than exactly
        // "io.jalnetix" gets the second pair.
        if (MainApplication.getInstance().getPackageName().equals("io.jalnetix")) {
            APP_ID = "XIAOMI_APP_ID_PLACEHOLDER";
            APP_KEY = "XIAOMI_APP_KEY_PLACEHOLDER";
        } else {
            APP_ID = "XIAOMI_ALT_APP_ID_PLACEHOLDER";
            APP_KEY = "XIAOMI_ALT_APP_KEY_PLACEHOLDER";
        }
        // Registration runs only from the main process; a call from any other process of the app
        // skips MiPush without logging anything.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, APP_ID, APP_KEY);
        }
    }

    private static void registerMeizu(Context context) {
        String mAppId;
        String mAppKey;
        // Uses the same package-name rule as registerXiaomi, but there is no main-process check
        // before registering.
        if (MainApplication.getInstance().getPackageName().equals("io.jalnetix")) {
            mAppId = "MEIZU_APP_ID_PLACEHOLDER";
            mAppKey = "MEIZU_APP_KEY_PLACEHOLDER";
        } else {
            mAppId = "MEIZU_ALT_APP_ID_PLACEHOLDER";
            mAppKey = "MEIZU_ALT_APP_KEY_PLACEHOLDER";
        }
        PushManager.register(context, mAppId, mAppKey);
    }

    private static void registerHuawei(Activity activity) {
        HuaWeiTokenHelper.fetchToken(activity);

    }

    // Whether the current process is the app's main process.
    private static boolean isMainProcess(Context context) {
        // Returns false when the activity manager service is unavailable, which makes
        // registerXiaomi skip registration.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // Matches only an entry that has this process's pid and a name equal to the package name.
        // For example, a secondary process named io.jalnetix:push shares the package but has a
        // different process name, so it yields false.
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
