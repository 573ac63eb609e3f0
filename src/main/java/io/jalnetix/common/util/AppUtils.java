/*
 * Static helpers that screens call for app-wide facts and actions. Each call reads the package,
 * configuration, window or preferences afresh, and the class keeps no state of its own. The device
 * id methods depend on call order: getDeviceSerial answers from preferences once saveDeviceSerial
 * has stored a value, and from DeviceUtils before that.
 */
package io.jalnetix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import io.jalnetix.LoadCounter;
import io.jalnetix.MainApplication;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.biz.push.PushRegistrar;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.core.log.Logger2;
import io.reactivex.Maybe;

/**
 * App-wide checks and actions: version, build flags, theme, window sizes, device id and the
 * steps around signing out.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    /**
     * Preference key shared by getDeviceSerial and saveDeviceSerial.
     */
    private static final String DEVICE_SERIAL_KEY = "device_serial";

    public static String getVersionName() {
        // Uses the application instance, so it works without a screen.
        return getVersionName(MainApplication.getInstance());
    }

    /**
     * "" when the package cannot be looked up.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error(TAG, "读取版本号时出现错误。" + e.getMessage());
            return "";
        }
    }

    /**
     * Reads the debuggable flag the installed package carries, so it follows the build, not a
     * setting.
     */
    public static boolean isApkDebugAble(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDarkTheme(Context context) {
        // Masks out the other uiMode bits so that only the night setting is compared.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A screen needs the swipe-back view when there is a screen below it to go back to, that is
     * when it is not the root of its task.
     */
    public static boolean isNeedBackView(Activity activity) {
        return !activity.isTaskRoot();
    }

    /**
     * The navigation bar height when the bar takes room on screen (the real display is taller
     * than the part the window gets), otherwise 0.
     */
    public static int getNavigationBarHeightIfRoom(Activity activity) {
        Point realSize = new Point();
        // The real size includes system decorations, while getMetrics gives the window's usable
        // area. For example, a real height of 2340 against 2210 usable pixels means a bar takes
        // room, and the bar's dimension is returned.
        activity.getWindowManager().getDefaultDisplay().getRealSize(realSize);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (realSize.y <= metrics.heightPixels) {
            return 0;
        }
        Resources resources = activity.getResources();
        // Looked up by name among the platform's resources; a missing dimension gives an id of 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * True while one of the app's screens is resumed (counted by LoadCounter).
     */
    public static boolean isRunningOnForeground() {
        return LoadCounter.getInstance().getCount() > 0;
    }

    /**
     * The saved id once saveDeviceSerial has run, so the id the server knows stays the same;
     * before that the id built from the device.
     */
    public static String getDeviceSerial() {
        String saved = SharedPrefsHelper.getPref(DEVICE_SERIAL_KEY, "");
        // An empty saved value counts as none, so the device-built id is used instead.
        if (StringUtils.hasText(saved)) {
            return saved;
        }
        return DeviceUtils.getDeviceId();
    }

    /**
     * Called after a successful sign-in: keeps the id that sign-in used.
     */
    public static void saveDeviceSerial() {
        // Stores whatever getDeviceSerial returns now, so later calls keep returning that value
        // from preferences.
        SharedPrefsHelper.putPref(DEVICE_SERIAL_KEY, getDeviceSerial());
    }

    /**
     * Resets the SDK (and with deleteData its local data), so the next screen starts from the
     * login.
     */
    public static void needReLogin(boolean deleteData) {
        Logger2.info(TAG, "needReLogin, deleteData = " + deleteData);
        SdkApi.getInstance().resetAndRestart(deleteData);
    }

    /**
     * Unregisters this device's push token first, so no push reaches it after sign-out, then
     * emits isSignOut. Without a token it emits at once.
     */
    public static Maybe<Boolean> beforeSignOut(boolean isSignOut) {
        String token = PreferenceUtils.getPushToken();
        if (!StringUtils.hasText(token)) {
            // Emits the flag at once, with no call to the push service.
            return Maybe.just(isSignOut);
        }
        // The client brand is sent along with the token. The unregister result value is discarded,
        // and only isSignOut is emitted.
        return PushRegistrar.getInstance().unregisterPush(token, PreferenceUtils.getPushClientBrand())
                .map(unregistered -> isSignOut);
    }
}
