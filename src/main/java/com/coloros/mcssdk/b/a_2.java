package com.coloros.mcssdk.b;

import android.content.Context;

public final class a_2 implements c {
    @Override
    public final void a(Context context, com.coloros.mcssdk.e.c message, com.coloros.mcssdk.d.a_2 callback) {
        com.coloros.mcssdk.e.c command = message;

        if (command == null) {
            return;
        }

        // Only type 4098 reaches the callback, cast to e.a_2; other types and a null callback are
        // ignored.
        if (command.b() == 4098) {
            com.coloros.mcssdk.e.a_2 commandResult = (com.coloros.mcssdk.e.a_2) command;

            if (callback != null) {
                callback.a(context, commandResult);
            }
        }
    }
}
