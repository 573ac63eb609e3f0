// Stand-in for Huawei HMS push's com.huawei.hms.push.HmsMessageService (not served): the service the app subclasses.
// Nothing arrives by itself: a test or a run calls its callbacks (a token, a RemoteMessage it made).
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
