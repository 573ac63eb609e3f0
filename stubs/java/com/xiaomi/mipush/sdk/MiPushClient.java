// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushClient (the SDK is not served). Registering makes a
// registration id from the package name and the app id and hands the "register" result to the app's receivers.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {

    private static final String COMMAND_REGISTER = "register";

    /**
     * As the real SDK, answers later on the main thread, to every PushMessageReceiver the manifest declares:
     * onCommandResult and onReceiveRegisterResult with result code 0 and the registration id as argument.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        // The real SDK gets its registration id from Xiaomi's push service; here it is a
        // name-based UUID of package name and app id, so it is the same on every call, and appKey
        // is ignored.
        String regId = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + appId).getBytes(StandardCharsets.UTF_8)).toString();
        MiPushCommandMessage message = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (PushMessageReceiver receiver : declaredReceivers(context)) {
                receiver.onCommandResult(context, message);
                receiver.onReceiveRegisterResult(context, message);
            }
        });
    }

    private static List<PushMessageReceiver> declaredReceivers(Context context) {
        List<PushMessageReceiver> receivers = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return receivers;
            }
            for (ActivityInfo declared : info.receivers) {
                Class<?> type = Class.forName(declared.name, true, context.getClassLoader());
                if (PushMessageReceiver.class.isAssignableFrom(type)) {
                    receivers.add((PushMessageReceiver) type.getDeclaredConstructor().newInstance());
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return receivers;
    }
}
