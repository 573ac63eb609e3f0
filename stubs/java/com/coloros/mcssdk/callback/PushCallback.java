// Stand-in for the OPPO push SDK's com.coloros.mcssdk.callback.PushCallback (the SDK is not served): results of
// the push calls (register, aliases, tags, status). Code 0 is success. Only the callbacks the app implements.
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public interface PushCallback {

    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);

    void onGetAliases(int responseCode, List<SubscribeResult> aliases);

    void onSetAliases(int responseCode, List<SubscribeResult> aliases);

    void onUnsetAliases(int responseCode, List<SubscribeResult> aliases);

    void onSetTags(int responseCode, List<SubscribeResult> tags);

    void onUnsetTags(int responseCode, List<SubscribeResult> tags);

    void onGetTags(int responseCode, List<SubscribeResult> tags);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);
}
