// Stand-in for the OPPO push SDK's com.coloros.mcssdk.PushService (the SDK is not served): the service the app
// subclasses to receive pushed messages. No message arrives by itself: a test or a run calls processMessage.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service implements MessageCallback {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void processMessage(Context context, AppMessage message) {
    }

    @Override
    public void processMessage(Context context, CommandMessage message) {
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
    }
}
