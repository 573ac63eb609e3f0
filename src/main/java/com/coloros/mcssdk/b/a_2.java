package com.coloros.mcssdk.b;

import android.content.Context;

public final class a_2 implements c {
    @Override
    public final void a(Context context, com.coloros.mcssdk.mode.BaseMode message, com.coloros.mcssdk.callback.MessageCallback callback) {
        if (message == null) {
            return;
        }

        // Only type 4098 reaches the callback, cast to AppMessage; other types and a null callback are
        // ignored.
        if (message.getType() == 4098) {
            com.coloros.mcssdk.mode.AppMessage commandResult = (com.coloros.mcssdk.mode.AppMessage) message;

            if (callback != null) {
                callback.processMessage(context, commandResult);
            }
        }
    }
}
