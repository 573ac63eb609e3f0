/*
 * Receives Meizu push SDK callbacks as an MzPushMessageReceiver subclass. Only onRegisterStatus
 * changes app state: it saves the push id as the push token through PreferenceUtils.setPushToken,
 * the same store that PushUtil's other vendor paths write to. Every other handler either logs what
 * it received or does nothing. Message payloads and notification events are only written to the
 * log and trigger no further behaviour.
 */
package io.jalnetix.push.flyme;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;

public class PushMsgReceiver extends MzPushMessageReceiver {

    /**
     * Deprecated callback that only logs the id; the token is stored from onRegisterStatus
     * instead.
     */
    @Override
    @Deprecated
    public void onRegister(Context context, String pushID) {
        Logger.e("PushMsgReceiver", "onRegister pushID " + pushID);
    }

    @Override
    public void onMessage(Context context, String message) {
        Logger.e("PushMsgReceiver", "onMessage " + message);
    }


    /**
     * Logs a fixed text only; nothing is read from the intent.
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        Logger.e("PushMsgReceiver", "flyme3 onMessage " + "");
    }

    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        Logger.e("PushMsgReceiver", "onMessage " + message + " platformExtra " + platformExtra);
    }

    /**
     * Deprecated callback that logs the flag only; no stored token is cleared here.
     */
    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {
        Logger.e("PushMsgReceiver", "onUnRegister " + b);
    }

    /**
     * The only check is for null, so an empty push id would still be stored and overwrite any
     * earlier token.
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus s) {
        String token = s.getPushId();
        if (s.getPushId() != null) {
            Logger.e("PushMsgReceiver", "token: " + token + " , packageName: " + context.getPackageName());
            PreferenceUtils.setPushToken(token);
        }
    }

    /**
     * The unregister result is only logged, so the token saved by onRegisterStatus stays in
     * preferences.
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Logger.e("PushMsgReceiver", "onUnRegisterStatus " + unRegisterStatus + " " + context.getPackageName());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Logger.e("PushMsgReceiver", "onSubTagsStatus " + subTagsStatus + " " + context.getPackageName());

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Logger.e("PushMsgReceiver", "onSubAliasStatus " + subAliasStatus + " " + context.getPackageName());
    }

    /**
     * Only logs the click package name; the builder is not modified here.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        Logger.e("PushMsgReceiver", "current clickpacakge " + builder.getClickPackageName());
    }

    /**
     * The arrival, click and delete handlers each log the title, content, self-defined content and
     * notify id and take no further action.
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        Logger.e("PushMsgReceiver", "onNotificationArrived title " + message.getTitle() + "content " + message.getContent() + " selfDefineContentString " + message.getSelfDefineContentString() + " notifyId " + message.getNotifyId());
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        Logger.e("PushMsgReceiver", "onNotificationClicked title " + message.getTitle() + "content " + message.getContent() + " selfDefineContentString " + message.getSelfDefineContentString() + " notifyId " + message.getNotifyId());
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage message) {
        Logger.e("PushMsgReceiver", "onNotificationDeleted title " + message.getTitle() + "content " + message.getContent() + " selfDefineContentString " + message.getSelfDefineContentString() + " notifyId " + message.getNotifyId());
    }

    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        Logger.e("PushMsgReceiver", "onNotifyMessageArrived messsage " + message);
    }

    /**
     * Push switch status is ignored.
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

}
