// Stand-in for the OPPO push SDK's com.coloros.mcssdk.callback.MessageCallback (the SDK is not served): receives
// the three kinds of pushed message. PushService implements it.
package com.coloros.mcssdk.callback;

import android.content.Context;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public interface MessageCallback {

    void processMessage(Context context, AppMessage message);

    void processMessage(Context context, CommandMessage message);

    void processMessage(Context context, SptDataMessage message);
}
