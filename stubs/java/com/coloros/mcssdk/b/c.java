// Stand-in for the OPPO push SDK's message-processor interface (an SDK-internal type under its shrunk name): the
// SDK copies com.coloros.mcssdk.b.a_2/b_2/d implement it, each handing one message type on to a MessageCallback.
package com.coloros.mcssdk.b;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.BaseMode;

public interface c {

    void a(Context context, BaseMode message, MessageCallback callback);
}
