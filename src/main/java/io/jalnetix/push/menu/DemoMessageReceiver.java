/*
 * Receives the Xiaomi push SDK callbacks and keeps the latest topic, alias, registration id,
 * account and accept-time window in instance fields. The message callbacks record the message's
 * topic and fall back to its alias. The command callbacks change a field only when the result code
 * is 0. onReceiveRegisterResult is the only path that saves the registration id through
 * PreferenceUtils. onRequirePermissions opens PermissionActivity, which asks for the permissions
 * and then registers again.
 */
package io.jalnetix.push.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;

import java.util.List;

public class DemoMessageReceiver extends PushMessageReceiver {
    private String account;
    private String alias;
    private String regId;
    private String topic;
    /**
     * Start and end come from the first and second arguments of the accept-time command and are
     * kept as the raw strings, unparsed.
     */
    private String acceptStartTime;
    private String acceptEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Topic is checked first, so a message that carries both a topic and an alias updates only
        // the topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

   @Override
   public void onNotificationMessageClicked(Context context, MiPushMessage message) {
       if (!TextUtils.isEmpty(message.getTopic())) {
           topic = message.getTopic();
       } else if (!TextUtils.isEmpty(message.getAlias())) {
           alias = message.getAlias();
       }
       Message msg = Message.obtain();
   }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Same topic-then-alias choice as the other message callbacks, and the chosen value is
        // also logged at error level.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
            Logger.e("DemoMessageReceiver"," mTopic:"+topic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
            Logger.e("DemoMessageReceiver"," mAlias:"+alias);
        }
        Message msg = Message.obtain();
    }

   //用来接收客户端向服务器发送命令后的响应结果。
   @Override
   public void onCommandResult(Context context, MiPushCommandMessage command) {
       String cmd = command.getCommand();   //获取命令名
       List<String> arguments = command.getCommandArguments();  //获取执行命令需要的参数
       // A null or short argument list gives null here instead of throwing; for example, a
       // successful register result with no arguments sets regId to null.
       String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);  //获取命令执行需要的第一个参数
       String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);  //获取命令执行需要的第二个参数
       if ("register".equals(cmd)) {   //注册命令
           // Fields change only when getResultCode() returns 0. Any other result leaves the previous value in
           // place.
           if (command.getResultCode() == 0L) {     //获取响应结果代码
               regId = cmdArg1;
           }
       } else if ("set-alias".equals(cmd)) {  //设置别名命令
           if (command.getResultCode() == 0L) {
               alias = cmdArg1;
           }
       } else if ("unset-alias".equals(cmd)) {   //移除别名命令
           if (command.getResultCode() == 0L) {
               alias = cmdArg1;
           }
       } else if ("set-account".equals(cmd)) {  //设置Account命令
           if (command.getResultCode() == 0L) {
               account = cmdArg1;
           }
       } else if ("unset-account".equals(cmd)) {   //移除Account命令
           if (command.getResultCode() == 0L) {
               account = cmdArg1;
           }
       } else if ("subscribe-topic".equals(cmd)) {  //订阅Topic命令
           if (command.getResultCode() == 0L) {
               topic = cmdArg1;
           }
       } else if ("unsubscibe-topic".equals(cmd)) {   //取消订阅Topic命令
           if (command.getResultCode() == 0L) {
               topic = cmdArg1;
           }
       } else if ("accept-time".equals(cmd)) {  //设置接收消息的时间段
           if (command.getResultCode() == 0L) {
               // accept-time is the only command that reads a second argument, and it becomes the
               // end of the window.
               acceptStartTime = cmdArg1;
               acceptEndTime = cmdArg2;
           }
       } else {
           // An unrecognised command changes no field; its reason is read and then dropped.
           command.getReason();
       }
   }

    /**
     * This overload handles only the register command. The id is handed to
     * PreferenceUtils.setPushToken, and every other command goes to getReason().
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
        String cmd = command.getCommand();   //获取命令名
        List<String> arguments = command.getCommandArguments();  //获取执行命令需要的参数
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);  //获取命令执行需要的第一个参数
        if ("register".equals(cmd)) {   //注册命令
            if (command.getResultCode() == 0L) {     //获取响应结果代码
                regId = cmdArg1;
                // The id is stored only after a successful register result, so a failed
                // registration keeps any token saved earlier.
                PreferenceUtils.setPushToken(regId);
                Logger.e("DemoMessageReceiver"," token received");
            }
        } else {
            command.getReason();
        }

        Message msg = Message.obtain();
    }

    //在应用缺少相应系统权限时，引导用户开启权限
    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        // Both the device and the app's target SDK must be at least M for runtime permissions to
        // apply; otherwise only the superclass handling runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            // The key "permissions" must match the extra that PermissionActivity reads.
            intent.putExtra("permissions", permissions);
            intent.setComponent(new ComponentName(context.getPackageName(), PermissionActivity.class.getCanonicalName()));
            // NEW_TASK is needed because the context here is a receiver's context, not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }


}
