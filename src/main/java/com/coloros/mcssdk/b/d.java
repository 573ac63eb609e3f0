package com.coloros.mcssdk.b;

import android.content.Context;

public final class d implements c {
    @Override
    public final void a(Context context, com.coloros.mcssdk.mode.BaseMode message, com.coloros.mcssdk.callback.MessageCallback callback) {
        if (message == null) {
            return;
        }

        // Only type 4103 reaches the callback, cast to SptDataMessage; other types and a null callback are
        // ignored.
        if (message.getType() == 4103) {

            com.coloros.mcssdk.mode.SptDataMessage statusMessage = (com.coloros.mcssdk.mode.SptDataMessage) message;

            if (callback != null) {
                callback.processMessage(context, statusMessage);
            }
        }
    }
}
