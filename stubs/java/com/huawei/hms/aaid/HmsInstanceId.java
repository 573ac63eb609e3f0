// Stand-in for Huawei HMS's com.huawei.hms.aaid.HmsInstanceId (not served): getToken makes the push token from the
// package name and the app id; without an app id it fails with ApiException.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("no app id");
        }
        return UUID.nameUUIDFromBytes((context.getPackageName() + ":" + appId + ":" + scope).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
