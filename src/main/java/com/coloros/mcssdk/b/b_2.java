package com.coloros.mcssdk.b;

import android.content.Context;

public final class b_2 implements c {
    @Override
    public final void a(Context context, com.coloros.mcssdk.mode.BaseMode message, com.coloros.mcssdk.callback.MessageCallback callback) {
        if (message == null) {
            return;
        }

        // Only type 4105 reaches the callback, cast to CommandMessage; other types and a null callback are
        // ignored.
        if (message.getType() == 4105) {

            com.coloros.mcssdk.mode.CommandMessage pushMessage = (com.coloros.mcssdk.mode.CommandMessage) message;

            if (callback != null) {
                callback.processMessage(context, pushMessage);
            }
        }
    }
}
