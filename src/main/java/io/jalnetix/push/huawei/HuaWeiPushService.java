package io.jalnetix.push.huawei;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.sdk.core.log.Logger2;

/**
 * 华为推送通道，继承HmsMessageService类，处理push token更新等回调方法
 */
public class HuaWeiPushService extends HmsMessageService {

    /**
     * Called when a new token is generated.
     *
     * @param token token
     */
    @Override
    public void onNewToken(String token) {
        // The token is logged before the emptiness check, so a null or empty value still shows in
        // the log.
        Logger2.info("HuaWeiPushLog", "received refresh token:" + token);

        // Null or empty tokens are skipped so they never replace a previously stored token.
        if (!TextUtils.isEmpty(token)) {
            Logger2.info("HuaWeiPushLog", "onNewToken 保存token 到share中");
            PreferenceUtils.setPushToken(token);
        }
    }

    /**
     * Called when message received.
     *
     * @param message RemoteMessage that called.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The message payload is not read; the call is only logged.
        Logger2.info("HuaWeiPushLog", "onMessageReceived is called");
    }

    /**
     * Called when message sent to server success.
     *
     * @param message id of the sent message
     */
    @Override
    public void onMessageSent(String message) {
        Logger2.info("HuaWeiPushLog", "onMessageSent called, Message id:" + message);
    }

    /**
     * Called when message sent to server error.
     *
     * @param message id of the message
     * @param sendException the error that occurred
     */
    @Override
    public void onSendError(String message, Exception sendException) {
        Logger2.info("HuaWeiPushLog", "onSendError called, Message id:" + message);
    }
}
