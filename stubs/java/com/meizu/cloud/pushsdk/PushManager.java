// Stand-in for Meizu push's com.meizu.cloud.pushsdk.PushManager (the SDK is not served). Registering makes a push
// id from the package name and the app id and hands it to the app's receivers as a RegisterStatus.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    /**
     * As the real SDK, answers later on the main thread, with onRegisterStatus to every MzPushMessageReceiver
     * the manifest declares.
     */
    public static void register(Context context, String appId, String appKey) {
        RegisterStatus status = new RegisterStatus();
        status.setPushId(UUID.nameUUIDFromBytes((context.getPackageName() + ":" + appId).getBytes(StandardCharsets.UTF_8)).toString());
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
                if (info.receivers == null) {
                    return;
                }
                for (ActivityInfo declared : info.receivers) {
                    Class<?> type = Class.forName(declared.name, true, context.getClassLoader());
                    if (MzPushMessageReceiver.class.isAssignableFrom(type)) {
                        ((MzPushMessageReceiver) type.getDeclaredConstructor().newInstance()).onRegisterStatus(context, status);
                    }
                }
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
