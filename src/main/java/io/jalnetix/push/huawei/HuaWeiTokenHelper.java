/*
 * Fetches an HMS push token on a new background thread, stores a non-empty result with
 * PreferenceUtils.setPushToken, and broadcasts it to the app's own package. Callers such as
 * PushUtil.registerHuawei get control back at once, before the token exists.
 */
package io.jalnetix.push.huawei;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.sdk.core.log.Logger2;

public class HuaWeiTokenHelper {

    public static void fetchToken(final Activity activity) {
        // create a thread to obtain the token.
        new Thread() {
            @Override
            public void run() {
                try {
                    // read the app id from the configuration.
                    String appId = com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
                    // The token is requested synchronously, which is why this runs off the calling
                    // thread. An ApiException is logged and leaves the stored token unchanged.
                    String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                    Logger2.info("HuaWeiPushLog", String.format("appId = %s, token = %s", appId, token));
                    if (!TextUtils.isEmpty(token)) {
                        Logger2.info("HuaWeiPushLog", "getToken 保存token 到share中");
                        PreferenceUtils.setPushToken(token);
                        Intent intent = new Intent();
                        intent.setAction("com.huawei.codelabpush.action");
                        // setPackage limits delivery to receivers inside this app, and the token
                        // travels in the TOKEN extra.
                        intent.setPackage(activity.getPackageName());
                        intent.putExtra("TOKEN", token);
                        activity.sendBroadcast(intent);
                    }
                } catch (ApiException e) {
                    Logger2.error("HuaWeiPushLog","get token failed, " + e);
                }
            }
        }.start();
    }

}
