package com.coloros.mcssdk.b;

import android.content.Context;

public final class a_2 implements c {
    @Override
    public final void a(Context context, com.coloros.mcssdk.mode.BaseMode message, com.coloros.mcssdk.callback.MessageCallback callback) {
        com.coloros.mcssdk.mode.BaseMode command = message;

        if (command == null) {
            return;
        }

        // Only type 4098 reaches the callback, cast to AppMessage; other types and a null callback are
        // ignored.
        if (command.getType() == 4098) {
            com.coloros.mcssdk.mode.AppMessage commandResult = (com.coloros.mcssdk.mode.AppMessage) command;

            if (callback != null) {
                callback.processMessage(context, commandResult);
            }
        }
    }
}
